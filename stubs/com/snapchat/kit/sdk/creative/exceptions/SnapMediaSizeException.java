// Stand-in for Snap Kit's media size error (com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException).
package com.snapchat.kit.sdk.creative.exceptions;

public class SnapMediaSizeException extends Exception {
    public SnapMediaSizeException(String message) {
        super(message);
    }
}
