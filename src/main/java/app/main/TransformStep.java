package app.main;

/**
 * One step of a {@link MatrixTransform} (see {@link MatrixTransform#getSteps()}).
 */
public interface TransformStep {
}
