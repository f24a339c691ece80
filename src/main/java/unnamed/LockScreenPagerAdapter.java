/*
 * Fills the lock screen's ViewPager with the two page layouts, inflating each page when the pager
 * asks for it. Any of the known buttons a page holds are wired to the click listener, and its
 * unlock bar to the dismiss and touch callbacks. Each page then gets the clock, date, address and
 * current weather drawn into it. Live pages are kept in pages, so refresh can reload the cached
 * forecast through WeatherDataHelper and redraw them. release drops the three callbacks, after
 * which clicks and slides do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.customview.UnlockBar;

import java.util.TimeZone;

/**
 * The lock screen's two pages: the clock with the current weather and the slide-to-unlock bar,
 * then today's details with share and rate. Button clicks go to the ViewClickListener; a full
 * slide of the bar dismisses through the Listener.
 */
public class LockScreenPagerAdapter extends PagerAdapter {
    public static final int[] PAGE_LAYOUTS = {R.layout.lock_screen_page_main, R.layout.lock_screen_page_details};
    /**
     * Not every layout has every button; ids that a page lacks are skipped.
     */
    public static final int[] BUTTON_IDS = {R.id.tvDoneLock, R.id.iv_share_details_lock, R.id.iv_rate_details_lock, R.id.iv_camera_lock, R.id.iv_unlock};

    public Context context;
    public WeatherEntity weather;
    public String addressFormatted;
    public ViewClickListener clickListener;
    public Listener listener;
    public TouchCallbacks touchCallbacks;
    public WeatherDataHelper dataHelper;
    /**
     * The currently inflated page at each position; a slot is null before its page is made and
     * after it is destroyed.
     */
    public View[] pages = new View[PAGE_LAYOUTS.length];

    public interface Listener {
        void onSwipeDismissed();
    }

    public LockScreenPagerAdapter(Context context, WeatherEntity weather, String addressFormatted, ViewClickListener clickListener,
                                  Listener listener, TouchCallbacks touchCallbacks, WeatherDataHelper dataHelper, ViewPager viewPager) {
        this.context = context;
        this.weather = weather;
        this.addressFormatted = addressFormatted;
        this.clickListener = clickListener;
        this.listener = listener;
        this.touchCallbacks = touchCallbacks;
        this.dataHelper = dataHelper;
    }

    @Override
    public int getCount() {
        return PAGE_LAYOUTS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached here, because the page is added to the container by hand after binding.
        View page = LayoutInflater.from(context).inflate(PAGE_LAYOUTS[position], container, false);
        for (int id : BUTTON_IDS) {
            View button = page.findViewById(id);
            if (button != null) {
                button.setOnClickListener(v -> {
                    // Checked at click time, since release may have cleared the listener after the
                    // page was built.
                    if (clickListener != null) {
                        clickListener.onItemAction(v, false);
                    }
                });
            }
        }
        UnlockBar unlockBar = page.findViewById(R.id.unlock_bar);
        if (unlockBar != null) {
            unlockBar.setOnUnlockListener(() -> {
                if (listener != null) {
                    listener.onSwipeDismissed();
                }
            });
            // On touch down the bar stops the swipe-dismiss and the pager from taking the gesture,
            // so sliding the bar does not turn the page. Returning false leaves the touch to the
            // bar itself.
            unlockBar.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN && touchCallbacks != null) {
                    touchCallbacks.disallowSwipeIntercept();
                    touchCallbacks.disallowPagerIntercept();
                }
                return false;
            });
        }
        pages[position] = page;
        bindPage(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps refresh from drawing into a removed view.
        pages[position] = null;
    }

    /**
     * Re-reads the cached weather (LockScreen saves each fetched forecast before calling this) and
     * redraws the pages that exist.
     */
    public void refresh() {
        if (dataHelper != null) {
            WeatherEntity cached = dataHelper.loadWeather();
            // A failed or empty cache read keeps the weather already shown.
            if (cached != null) {
                weather = cached;
            }
        }
        if (weather != null && weather.getAddressFormatted() != null) {
            addressFormatted = weather.getAddressFormatted();
        }
        for (View page : pages) {
            if (page != null) {
                bindPage(page);
            }
        }
    }

    public void release() {
        clickListener = null;
        listener = null;
        touchCallbacks = null;
    }

    public final void bindPage(View page) {
        long now = System.currentTimeMillis();
        setText(page, R.id.tv_lock_time, dataHelper.formatClock());
        // The device's present offset from UTC, daylight saving included, so the date shown is the
        // local one.
        setText(page, R.id.tv_lock_date, DateFormatter.formatDate(context, TimeZone.getDefault().getOffset(now)));
        setText(page, R.id.tv_lock_address, addressFormatted == null ? "--" : addressFormatted);
        // Without current weather only the clock, date and address are drawn; the other views keep
        // their earlier text.
        if (weather == null || weather.getCurrently() == null) {
            return;
        }
        Currently currently = weather.getCurrently();
        setText(page, R.id.tv_lock_temperature, dataHelper.formatTemperature(currently.getTemperature()));
        setText(page, R.id.tv_lock_summary, WeatherFormatter.getSummaryText(currently.getSummary(), context));
        ImageView icon = page.findViewById(R.id.iv_lock_icon);
        if (icon != null) {
            icon.setImageResource(WeatherFormatter.getWeatherIconRes(currently.getIcon()));
        }
        if (weather.getDaily() != null && !weather.getDaily().getData().isEmpty()) {
            // The first entry of the daily list is taken as today.
            DataDay today = weather.getDaily().getData().get(0);
            setText(page, R.id.tv_lock_max_min, dataHelper.formatTemperature(today.getTemperatureMax()) + " / "
                    + dataHelper.formatTemperature(today.getTemperatureMin()));
        }
        // Humidity is a fraction from 0 to 1, so 0.63 shows as 63%.
        setText(page, R.id.tv_lock_humidity, Math.round(currently.getHumidity() * 100) + "%");
        setText(page, R.id.tv_lock_wind, WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed()));
    }

    public final void setText(View page, int id, String text) {
        TextView view = page.findViewById(id);
        // Ids missing from a page are skipped, since both layouts share this binder but not all of
        // its views.
        if (view != null) {
            view.setText(text);
        }
    }
}
