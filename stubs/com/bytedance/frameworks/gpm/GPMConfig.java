// Stand-in for the GPM performance monitor's config (com.bytedance.frameworks.gpm): the app id,
// the region the data belongs to, which metrics to take, where uploads go and who hears of scenes.
package com.bytedance.frameworks.gpm;

public class GPMConfig {
    public enum REGION {
        CHINA, AMERICAN, SINGAPORE
    }

    /** Receives each record the monitor would upload, as JSON text. */
    public interface Uploader {
        void upload(String json);
    }

    int aid;
    REGION region;
    boolean fpsSwitch;
    boolean cpuSwitch;
    boolean memorySwitch;
    Uploader uploader;
    ISceneNotifier sceneNotifier;

    public void setAID(int aid) {
        this.aid = aid;
    }

    public void setRegion(REGION region) {
        this.region = region;
    }

    public void setFPSSwitch(boolean on) {
        this.fpsSwitch = on;
    }

    public void setCPUSwitch(boolean on) {
        this.cpuSwitch = on;
    }

    public void setMemorySwitch(boolean on) {
        this.memorySwitch = on;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    public void setSceneNotifier(ISceneNotifier sceneNotifier) {
        this.sceneNotifier = sceneNotifier;
    }
}
