// Stand-in for the GPM performance monitor's scene listener (com.bytedance.frameworks.gpm).
package com.bytedance.frameworks.gpm;

public interface ISceneNotifier {
    /** A scene began; sceneJson holds its "name". */
    void notifySceneStart(String sceneJson);

    void notifySceneEnd();
}
