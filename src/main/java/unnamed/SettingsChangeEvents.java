/*
 * Holds one shared list of fragments and five ready-made hubs, one per setting; notifyChanged on a
 * hub walks the list and calls that hub's hook on each fragment. The list is static and shared by
 * all hubs, so every fragment in it hears every kind of change. notifyTimeFormatChanged bypasses
 * the hub's own hook and calls onTimeFormatChanged whichever hub it is called on.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings change notices. Each hub calls its hook on every fragment whose view is up.
 */
public abstract class SettingsChangeEvents {
    /**
     * Copy-on-write: a loop walks a snapshot, so a fragment may join or leave the list during a
     * dispatch without a ConcurrentModificationException.
     */
    static final List<BaseFragment2> listeners = new CopyOnWriteArrayList<>();

    public static final SettingsChangeEvents temperature = new SettingsChangeEvents() {
        @Override
        void dispatch(BaseFragment2 fragment) {
            fragment.onTemperatureUnitChanged();
        }
    };
    public static final SettingsChangeEvents dateTime = new SettingsChangeEvents() {
        @Override
        void dispatch(BaseFragment2 fragment) {
            fragment.onDateFormatChanged();
        }
    };
    public static final SettingsChangeEvents windSpeed = new SettingsChangeEvents() {
        @Override
        void dispatch(BaseFragment2 fragment) {
            fragment.onWindSpeedUnitChanged();
        }
    };
    public static final SettingsChangeEvents pressure = new SettingsChangeEvents() {
        @Override
        void dispatch(BaseFragment2 fragment) {
            fragment.onPressureUnitChanged();
        }
    };
    public static final SettingsChangeEvents precipitation = new SettingsChangeEvents() {
        @Override
        void dispatch(BaseFragment2 fragment) {
            fragment.onPrecipitationUnitChanged();
        }
    };

    abstract void dispatch(BaseFragment2 fragment);

    public void notifyChanged() {
        for (BaseFragment2 fragment : listeners) {
            dispatch(fragment);
        }
    }

    public void notifyTimeFormatChanged() {
        for (BaseFragment2 fragment : listeners) {
            fragment.onTimeFormatChanged();
        }
    }
}
