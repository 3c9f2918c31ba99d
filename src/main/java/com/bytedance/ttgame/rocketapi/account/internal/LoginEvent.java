package com.bytedance.ttgame.rocketapi.account.internal;

/** Posted on the EventBus when a login has been verified by the game server. */
public class LoginEvent {
}
