package unnamed;

import android.view.View;

/**
 * An item click handled under the name onItemSelected.
 */
public interface ItemSelectListener extends ItemClickListener {
    void onItemSelected(View view, int position, boolean isLongClick);

    @Override
    default void onItemClick(View view, int position, boolean isLongClick) {
        onItemSelected(view, position, isLongClick);
    }
}
