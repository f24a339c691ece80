/*
 * Reports a tap or long press on a given view.
 */
package unnamed;

import android.view.View;

public interface ViewClickListener {
    void onItemAction(View view, boolean isLongClick);
}
