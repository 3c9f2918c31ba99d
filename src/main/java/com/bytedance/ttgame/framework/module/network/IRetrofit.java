package com.bytedance.ttgame.framework.module.network;

/**
 * Builds implementations of API interfaces whose relative paths resolve against one base URL.
 */
public interface IRetrofit {
    <T> T create(Class<T> service);
}
