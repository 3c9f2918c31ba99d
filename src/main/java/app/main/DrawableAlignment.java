package app.main;

/**
 * How a thumbnail sits in the image's bounds (see {@link MatrixFactory}).
 */
public enum DrawableAlignment {
    NONE, CENTER, TOP
}
