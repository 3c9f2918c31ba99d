// Stand-in for the ad module over an ad mediation SDK (the project's IAdService): no ad network is
// asked. A load makes an ad ready at once; a show puts it over the activity it was loaded with for
// a few seconds (a tap on it is a click), and a rewarded ad rewards once its "video" has run.
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.module.ad.api.AdInitializationListener;
import com.bytedance.ttgame.module.ad.api.IAdService;
import com.bytedance.ttgame.module.ad.api.InterstitialAdListener;
import com.bytedance.ttgame.module.ad.api.RewardedAdListener;

public class AdMediationService implements IAdService {
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_NO_UNIT_ID = -2;
    public static final int ERROR_NOT_READY = -3;
    public static final int ERROR_NO_ACTIVITY = -4;
    /** How long an ad (a rewarded ad's video) is shown. */
    public static final long AD_DURATION_MS = 5000;
    /** consentDialogState: the consent dialog applies to the user (no consent given yet), or not. */
    public static final int CONSENT_DIALOG_APPLIES = 1;
    public static final int CONSENT_DIALOG_DOES_NOT_APPLY = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private InterstitialAdListener interstitialListener;
    private RewardedAdListener rewardedListener;
    private final Ad interstitial = new Ad();
    private final Ad rewarded = new Ad();
    private boolean hasUserConsent;
    private boolean ageRestrictedUser;
    private boolean doNotSell;
    private String[] dataProcessingOptions = new String[0];

    /** One ad of a kind: loaded for a unit with an activity to show on. */
    private static class Ad {
        String unitId;
        Activity activity;
        boolean ready;
    }

    @Override
    public void init(Activity activity, AdInitializationListener listener) {
        initialized = true;
        listener.onSdkInitialized(hasUserConsent ? CONSENT_DIALOG_DOES_NOT_APPLY : CONSENT_DIALOG_APPLIES);
    }

    @Override
    public void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialListener = listener;
    }

    @Override
    public void setRewardedAdListener(RewardedAdListener listener) {
        rewardedListener = listener;
    }

    @Override
    public void loadInterstitialAd(String unitId, Activity activity) {
        load(interstitial, unitId, activity, interstitialListener);
    }

    @Override
    public boolean isInterstitialAdReady() {
        return interstitial.ready;
    }

    @Override
    public void showInterstitialAd(String placement) {
        show(interstitial, placement, interstitialListener);
    }

    @Override
    public void loadRewardedAd(String unitId, Activity activity) {
        load(rewarded, unitId, activity, rewardedListener);
    }

    @Override
    public boolean isRewardedAdReady() {
        return rewarded.ready;
    }

    @Override
    public void showRewardAd(String placement) {
        show(rewarded, placement, rewardedListener);
    }

    private void load(Ad ad, String unitId, Activity activity, InterstitialAdListener listener) {
        int error = !initialized ? ERROR_NOT_INITIALIZED : TextUtils.isEmpty(unitId) ? ERROR_NO_UNIT_ID : 0;
        ad.unitId = unitId;
        ad.activity = activity;
        ad.ready = error == 0;
        if (listener == null) {
            return;
        } else if (error != 0) {
            listener.onAdLoadFailed(unitId, error);
        } else {
            listener.onAdLoaded(unitId);
        }
    }

    private void show(Ad ad, String placement, InterstitialAdListener listener) {
        String unitId = ad.unitId;
        Activity activity = ad.activity;
        int error = !ad.ready ? ERROR_NOT_READY : activity == null || activity.isFinishing() ? ERROR_NO_ACTIVITY : 0;
        ad.ready = false;
        if (error != 0) {
            if (listener != null) {
                listener.onAdDisplayFailed(unitId, error);
            }
            return;
        }
        mainHandler.post(() -> {
            TextView view = new TextView(activity);
            view.setText("Ad " + unitId + (TextUtils.isEmpty(placement) ? "" : " (" + placement + ")"));
            view.setBackgroundColor(Color.BLACK);
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(unitId);
                }
            });
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdDisplayed(unitId);
            }
            if (listener instanceof RewardedAdListener) {
                ((RewardedAdListener) listener).onRewardedVideoStarted(unitId);
            }
            mainHandler.postDelayed(() -> {
                if (listener instanceof RewardedAdListener) {
                    RewardedAdListener rewardedAdListener = (RewardedAdListener) listener;
                    rewardedAdListener.onRewardedVideoCompleted(unitId);
                    rewardedAdListener.onUserRewarded(unitId, TextUtils.isEmpty(placement) ? "reward" : placement, 1);
                }
                root.removeView(view);
                if (listener != null) {
                    listener.onAdHidden(unitId);
                }
            }, AD_DURATION_MS);
        });
    }

    @Override
    public void setHasUserConsent(boolean hasUserConsent, Context context) {
        this.hasUserConsent = hasUserConsent;
    }

    @Override
    public void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        this.ageRestrictedUser = isAgeRestrictedUser;
    }

    @Override
    public void setDoNotSell(boolean doNotSell, Context context) {
        this.doNotSell = doNotSell;
    }

    @Override
    public void setDataProcessingOptions(String[] options, int country, int state) {
        this.dataProcessingOptions = options;
    }

    public boolean hasUserConsent() {
        return hasUserConsent;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }

    public String[] getDataProcessingOptions() {
        return dataProcessingOptions;
    }
}
