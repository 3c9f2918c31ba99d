package com.bytedance.ttgame.module.share.api.entity;

/** What is shared: text, an image, both, a web page (H5), a video or a file. */
public enum TTShareContentType {
    TEXT, IMAGE, TEXT_IMAGE, H5, VIDEO, FILE
}
