/*
 * Picks the BaseShareHandler branch; that handler refuses FILE with 10070.
 */
package app.base;

public enum ShareContentType {
    TEXT, IMAGE, TEXT_IMAGE, H5, VIDEO, FILE
}
