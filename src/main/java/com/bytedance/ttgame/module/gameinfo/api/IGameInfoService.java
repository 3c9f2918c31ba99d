/*
 * Game info service contract; it declares nothing beyond IService.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IGameInfoService extends IService {
}
