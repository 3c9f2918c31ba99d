package app.main;

/**
 * The single step of {@link FitMatrixTransform}.
 */
public class DefaultStep implements TransformStep {
}
