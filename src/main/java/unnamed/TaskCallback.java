package unnamed;

/**
 * The request callback under another name.
 */
public interface TaskCallback extends ResultCallback {
}
