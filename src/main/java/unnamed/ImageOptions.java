package unnamed;

/**
 * Options of an ImageLoader request.
 */
public class ImageOptions {
    public int placeholder;
    public Priority priority;

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public ImageOptions placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }
}
