/*
 * Called when the ad SDK has initialized, with the consent dialog state.
 */
package com.bytedance.ttgame.module.ad.api;

public interface AdInitializationListener {
    void onSdkInitialized(int consentDialogState);
}
