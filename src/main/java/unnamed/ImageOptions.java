/*
 * Chainable request options; placeholder and priority store nothing and return the same instance.
 */
package unnamed;

/**
 * Options of an ImageLoader request.
 */
public class ImageOptions {

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public ImageOptions placeholder(int placeholder) {
        return this;
    }

    public ImageOptions priority(Priority priority) {
        return this;
    }
}
