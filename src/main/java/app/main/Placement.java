package app.main;

/**
 * The turn at which a {@link MatrixTransform} lays the image out in the view.
 */
public enum Placement {
    ROTATE_NORMAL(0);

    /** Clockwise turn in degrees about the view's center. */
    final float degrees;

    Placement(float degrees) {
        this.degrees = degrees;
    }
}
