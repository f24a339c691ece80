package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.torvinix.arc.weather.models.location.Address;

import java.util.ArrayList;

/**
 * Shows the selected page's address and background. Page 0 repeats the last entry, so the pager
 * jumps from it to the last page, which shows the same entry, to loop.
 */
public class AddressPageListener implements ViewPager.OnPageChangeListener {
    public final ViewPager viewPager;
    public final AddressPagerAdapter adapter;
    public final ArrayList<Address> addresses;

    public AddressPageListener(ViewPager viewPager, AddressPagerAdapter adapter, ArrayList<Address> addresses) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        this.addresses = addresses;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        adapter.updateBackground(page);
        adapter.refreshPage(page);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() == 0 && addresses.size() >= 2) {
            viewPager.setCurrentItem(addresses.size(), false);
        }
    }
}
