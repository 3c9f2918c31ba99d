package com.bytedance.ttgame.framework.module.spi;

/**
 * Marker of a service that ModuleManager hands out (registered in assets g/services/<interface>).
 */
public interface IService {
}
