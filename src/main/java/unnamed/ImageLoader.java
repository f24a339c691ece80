package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts an image resource into an ImageView.
 */
public class ImageLoader {
    public int resId;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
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
