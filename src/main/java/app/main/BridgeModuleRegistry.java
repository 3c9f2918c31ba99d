/*
 * Registers the JS bridge modules with BridgeRegisterCenter: the clipboard and image bridges
 * always, and the share, speech-recognition and network-diagnosis bridges only when the matching
 * service interface can be loaded. Class.forName serves as a presence probe, so a missing module
 * surfaces as a caught exception that is logged and skips that bridge. A single instance is
 * reached through getInstance.
 */
package app.main;

import com.bytedance.ttgame.module.bridge.base.type.NetDiagnoseBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.ShareBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.SpeechRecognitionBridgeModule;

import app.base.BridgeRegisterCenter;

import timber.log.Timber;

public class BridgeModuleRegistry implements BridgeModuleLoader {

    private BridgeModuleRegistry(){

    }

    public static final BridgeModuleRegistry getInstance(){
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void registerModules() {
        //Default modules
        BridgeRegisterCenter.INSTANCE.registerBridgeModule(new ClipboardBridge());
        BridgeRegisterCenter.INSTANCE.registerBridgeModule(new ImageBridge());

        //Optional modules
        Class shareImp = null;
        try {
            // If this lookup throws, shareImp stays null and the check below skips the share
            // bridge.
            shareImp = Class.forName("com.bytedance.ttgame.module.share.api.IShareService");
        } catch (Exception e) {
            Timber.tag("gsdk_bridge").d("share module not exist");
            e.printStackTrace();
        }
        if (shareImp != null) {
            //打开分享功能
            Timber.tag("gsdk_bridge").d("share module exist");
            BridgeRegisterCenter.INSTANCE.registerBridgeModule(new ShareBridgeModule());
        }

        try {
            // Registration sits after the probe in the same try, so it runs only when the class
            // was found.
            Class.forName("com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService");
            BridgeRegisterCenter.INSTANCE.registerBridgeModule(new SpeechRecognitionBridgeModule());
        } catch (Exception e) {
            String localizedMsg = e.getMessage();
            Timber.tag("gsdk_bridge").d("voice module not exist ==>" + localizedMsg);
        }

        try {
            Class.forName("com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService");
            BridgeRegisterCenter.INSTANCE.registerBridgeModule(new NetDiagnoseBridgeModule());
            Timber.tag("gsdk_bridge").d("netdiagnose module exist");
        } catch (Exception e) {
            String localizedMsg = e.getMessage();
            Timber.tag("gsdk_bridge").d("netdiagnose module not exist ==>" + localizedMsg);
        }

    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the instance
     * lazily and, through JVM class-initialisation locking, only once.
     */
    static class SingletonHolder {
        public static BridgeModuleRegistry INSTANCE = new BridgeModuleRegistry();

        private SingletonHolder() {
        }
    }
}
