package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts an image resource into an ImageView.
 */
public class ImageLoader {
    public final Context context;
    public int resId;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * Resources load at once, so the options (placeholder, priority) change nothing.
     */
    public ImageLoader apply(ImageOptions options) {
        return this;
    }

    public void into(ImageView imageView) {
        imageView.setImageResource(resId);
    }
}
