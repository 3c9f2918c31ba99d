package app.main;

import org.jetbrains.annotations.NotNull;

/**
 * A bridge module that asks its dispatcher whether the calling page may use protected methods.
 */
public abstract class BaseBridgeHandler {
    protected final BridgeDispatcher dispatcher;

    protected BaseBridgeHandler(@NotNull BridgeDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
