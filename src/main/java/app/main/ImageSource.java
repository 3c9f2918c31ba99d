package app.main;

import java.io.InputStream;

/**
 * Where an image's bytes come from: each call opens a new stream, or returns null when it can't.
 */
public interface ImageSource {
    InputStream openStream();

    /** Called once all streams are read. */
    void release();
}
