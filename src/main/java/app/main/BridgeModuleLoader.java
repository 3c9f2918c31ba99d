package app.main;

/** Registers the bridge modules that serve every page. */
public interface BridgeModuleLoader {
    void registerModules();
}
