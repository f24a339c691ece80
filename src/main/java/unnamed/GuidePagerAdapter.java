/*
 * Gives a ViewPager one guide fragment per WidgetGuide step. The page count follows the current
 * size of the list.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torvinix.arc.weather.widgets.widget_guide.PagerWidgetGuideItem;

import java.util.List;

/**
 * One PagerWidgetGuideItem page per guide step.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    public List<WidgetGuide> steps;

    public GuidePagerAdapter(FragmentManager fm, List<WidgetGuide> steps) {
        super(fm);
        this.steps = steps;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when a page's fragment is first needed, and reuses
        // that fragment afterwards.
        return PagerWidgetGuideItem.newInstance(steps.get(position));
    }

    @Override
    public int getCount() {
        return steps.size();
    }
}
