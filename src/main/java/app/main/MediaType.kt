package app.main

/**
 * mimeType is stored on the new entry and also selects the image or video collection.
 */
enum class MediaType(val mimeType: String) {
    MIME_TYPE_IMAGE("image/*"),
    MIME_TYPE_VIDEO("video/*"),
}
