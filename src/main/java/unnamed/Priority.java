package unnamed;

/**
 * How soon an ImageLoader request is wanted.
 */
public enum Priority {
    IMMEDIATE,
    HIGH
}
