/*
 * RecyclerView holder base whose bind and onViewRecycled hooks do nothing unless a subclass
 * overrides them.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
    }

    public void onViewRecycled() {
    }
}
