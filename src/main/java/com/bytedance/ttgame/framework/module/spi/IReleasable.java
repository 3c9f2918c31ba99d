package com.bytedance.ttgame.framework.module.spi;

/** A service that holds resources until its module is released. */
public interface IReleasable {
    void onRelease();
}
