/*
 * Maps pager pages to address entries so that, with two or more entries, an extra page 0 mirrors
 * the last entry for looping. Fragments made by the base class are tracked by page in a sparse
 * array so that refreshPage can push an address into a live fragment. setPrimaryItem marks a newly
 * shown page, and finishUpdate refreshes it once the transaction is committed.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.fragments.HomeFragment;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

/**
 * One HomeFragment page per address. Page i + 1 shows list entry i; with two or more entries page
 * 0 shows the last entry (the advertisement page) too, so that the pager can loop.
 */
public class AddressPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Address> addresses;
    /**
     * Holds only the pages that are instantiated now; destroyItem drops them, so a lookup may
     * return null.
     */
    public final SparseArray<HomeFragment> pages = new SparseArray<>();
    /**
     * -1 until the first primary page is set, so the first page shown always counts as new.
     */
    public int currentPage = -1;
    public boolean currentPageNew;

    public AddressPagerAdapter(FragmentManager fm, ArrayList<Address> addresses) {
        super(fm);
        this.addresses = addresses;
    }

    @Override
    public Fragment getItem(int page) {
        return HomeFragment.newInstance(addresses.get(getAddressPosition(page)), false);
    }

    @Override
    public int getCount() {
        // Three entries give four pages; one entry or none gives that many pages and no loop page.
        return addresses.size() >= 2 ? addresses.size() + 1 : addresses.size();
    }

    public int getAddressPosition(int page) {
        if (addresses.size() < 2) {
            return page;
        }
        // With three entries, page 0 maps to entry 2 and pages 1 to 3 map to entries 0 to 2.
        return page == 0 ? addresses.size() - 1 : page - 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        HomeFragment fragment = (HomeFragment) super.instantiateItem(container, page);
        // The base class may hand back a fragment it already has; either way, it is recorded under
        // this page.
        pages.put(page, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        super.destroyItem(container, page, object);
        pages.remove(page);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int page, Object object) {
        super.setPrimaryItem(container, page, object);
        // Only a change of page flags a refresh, so repeated calls for the same page add no work.
        if (page != currentPage) {
            currentPage = page;
            currentPageNew = true;
        }
    }

    /**
     * A page's fragment is attached only when its transaction is committed, here; the page shown
     * gets its address then.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (currentPageNew) {
            currentPageNew = false;
            refreshPage(currentPage);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
        refreshPage(currentPage);
    }

    public void refreshPage(int page) {
        HomeFragment fragment = pages.get(page);
        // Skips pages with no live fragment and pages past the count after the list shrank; for
        // example, page 3 with two entries left fails against a count of 3.
        if (fragment != null && page < getCount()) {
            fragment.applyAddress(addresses.get(getAddressPosition(page)), false);
            fragment.showAdsPage();
        }
    }

    /**
     * The background follows the cached weather of the page's address, else the default one.
     */
    public void updateBackground(int page) {
        MainActivity activity = MainActivity.getInstance();
        Address address = addresses.get(getAddressPosition(page));
        // Addresses without geometry skip the cache lookup and get the default background.
        WeatherEntity entity = address.getGeometry() == null ? null
                : LocationCache.getInstance().getWeather(activity, LocationCache.getAddressKey(address));
        activity.setBackgroundIndex(entity == null ? R.drawable.bg1
                : WeatherFormatter.getBackgroundForIcon(entity.getCurrently().getIcon()));
    }
}
