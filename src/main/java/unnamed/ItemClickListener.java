/*
 * Callback for a clicked or long-clicked item, with its view and position.
 */
package unnamed;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, boolean isLongClick);
}
