/*
 * Game info module service; its only behaviour is to log one line when it is released.
 */
package com.bytedance.ttgame.module.gameinfo;

import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;

import timber.log.Timber;

public class GameInfoService implements IGameInfoService {
    public void onRelease() {
        Timber.tag("GameInfoService").i("game info module released");
    }
}
