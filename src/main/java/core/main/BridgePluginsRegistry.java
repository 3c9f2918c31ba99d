package core.main;

import app.base.BridgeRegisterCenter;
import app.main.GameInfoBridge;
import app.main.PageLifecycleCallbacks;

/**
 * Registers the bridge handlers that serve every page besides the modules of
 * app.main.BridgeModuleRegistry: the app info, analytics and A/B calls, and the page lifecycle
 * hooks.
 */
public class BridgePluginsRegistry {
    private static final BridgePluginsRegistry INSTANCE = new BridgePluginsRegistry();

    private BridgePluginsRegistry() {
    }

    public static BridgePluginsRegistry getInstance() {
        return INSTANCE;
    }

    public void registerPlugins() {
        BridgeRegisterCenter.INSTANCE.registerBridgeModule(new GameInfoBridge());
        BridgeRegisterCenter.INSTANCE.registerBridgeModule(new PageLifecycleCallbacks());
    }
}
