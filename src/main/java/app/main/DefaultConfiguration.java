package app.main;

/**
 * The transform a {@link TouchBaseImageView} starts with: the image fitted to the view.
 */
public class DefaultConfiguration extends FitMatrixTransform {
}
