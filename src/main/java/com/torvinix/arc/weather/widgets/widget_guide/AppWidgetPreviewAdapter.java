/*
 * Shows a list of WidgetPreview entries as cards in a RecyclerView, each with a name, a widget
 * image and a background image. onCreateViewHolder inflates item_app_widgets into a ViewHolder
 * whose views ButterKnife fills in. onBindViewHolder hands the position to the holder's bind,
 * which reads the entry from the shared widgets list. A tap on any card calls the single
 * OnWidgetCardClickListener without saying which card was tapped.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.pro.R;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.Logger;
import unnamed.Priority;
import unnamed.WidgetPreview;

public class AppWidgetPreviewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The constructor stores the caller's list reference, so entries the owner adds show up here;
     * getItemCount reads its size directly.
     */
    public List<WidgetPreview> widgets;
    public Context context;
    public OnWidgetCardClickListener listener;

    public AppWidgetPreviewAdapter(Context context, List<WidgetPreview> widgets, OnWidgetCardClickListener listener) {
        this.context = context;
        this.widgets = widgets;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * The resource id is passed both as the image and as its placeholder. Any exception raised
     * while starting the load is logged rather than rethrown, so one bad resource does not break
     * binding of the row.
     */
    public void loadImage(Context context, int resId, ImageView imageView) {
        try {
            ImageLoader.with(context)
                    .load(resId)
                    .apply(ImageOptions.create()
                            .placeholder(resId)
                            .priority(Priority.IMMEDIATE))
                    .into(imageView);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_widgets, parent, false));
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    public class ViewHolder extends BaseViewHolder {

        public CardView cardView;
        public AppCompatImageView ivBackgroundPreview;
        public AppCompatImageView ivWidgetPreview;
        public TextView tvWidgetName;

        public ViewHolder(View itemView) {
            super(itemView);
            // bind relies on this having set all four view fields through the generated ViewHolder
            // binding.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            WidgetPreview widget = widgets.get(position);
            tvWidgetName.setText(widget.name);
            loadImage(context, widget.widgetImage, ivWidgetPreview);
            loadImage(context, widget.backgroundImage, ivBackgroundPreview);

            // A new listener replaces the previous one on every bind. The listener field is read
            // at click time, so when it is null a tap does nothing.
            cardView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWidgetCardClick();
                }
            });
        }

        /**
         * Nothing is released on recycle; the next bind overwrites the text, both images and the
         * click listener.
         */
        @Override
        public void onViewRecycled() {

        }
    }

    public interface OnWidgetCardClickListener {
        void onWidgetCardClick();
    }
}
