package core.base;

/**
 * A response body kept as raw bytes, for APIs that send and read bytes rather than JSON.
 */
public class RawResponseBody {
    private final byte[] bytes;

    public RawResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
