package core.base;

/**
 * A response body kept as raw bytes, for APIs that send and read bytes rather than JSON.
 */
public class ApiResponse2 {
    private final byte[] bytes;

    public ApiResponse2(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
