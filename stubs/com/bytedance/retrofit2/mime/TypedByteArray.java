// Stand-in for mime.TypedByteArray of the maker's retrofit fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2.mime;

/** Bytes sent as a request body as they are, with their MIME type. */
public class TypedByteArray {
    private final String mimeType;
    private final byte[] bytes;

    public TypedByteArray(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
