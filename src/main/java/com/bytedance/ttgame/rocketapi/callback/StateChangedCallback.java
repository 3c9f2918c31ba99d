/*
 * Receives a changed state as a single boolean.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface StateChangedCallback {
    void stateChanged(boolean state);
}
