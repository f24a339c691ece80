/*
 * Callback that receives the new Address through onAddressChanged.
 */
package unnamed;

import com.torvinix.arc.weather.models.location.Address;

public interface AddressView {
    void onAddressChanged(Address address);
}
