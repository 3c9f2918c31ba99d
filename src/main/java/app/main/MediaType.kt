package app.main

/**
 * mimeType selects the image or video collection, and is stored on the new entry when its display
 * name's extension gives no type.
 */
enum class MediaType(val mimeType: String) {
    MIME_TYPE_IMAGE("image/*"),
    MIME_TYPE_VIDEO("video/*"),
}
