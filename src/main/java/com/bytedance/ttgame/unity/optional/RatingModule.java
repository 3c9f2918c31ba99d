/*
 * Bridges the rating prompt between the game and the IRatingService component.
 * requestShowRatingView reads a JSON config and goes one of two ways. Either the service draws its
 * default dialog with texts from the game, or a custom-UI hook is installed that captures the
 * service's dialog callback and sends the game a show event. The game then reports its own
 * dialog's actions through the customView methods, which forward them to that captured callback.
 * Feedback requests from the service reach the game as a separate event through RatingConfig.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.Context;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RatingModule implements BaseModule {

    /**
     * Set only when the service asks for the custom dialog. Every customView bridge method
     * dereferences it, so none of them may be called before that show event has arrived.
     */
    private IRatingDialogCallback mPraiseDialogCallback;
    private GameApplication mGameApplication;
    /**
     * Event names sent to the game: one tells it to draw its own rating UI, the other reports a
     * feedback request from the service.
     */
    private static final String CUSTOMER_VIEW_SHOW = "requestCPAPPRateUIShowEvent";
    private static final String FEEDBACK_CLICK = "requestFeedbackBtnClickResult";


    public RatingModule (GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    @UNBridgeMethod(
            callName = "requestShowRatingView"
    )
    public void showPraiseView(@UNBridgeParam(value = "configInfo") JSONObject config,
        @UNBridgeParam UNBridgeContext unBridgeContext) {

        SdkLog.v("SdkInteraction", "showPraiseView");
        IRatingService ratingService = ComponentsHelper.getComponent(IRatingService.class);

        // optBoolean supplies the defaults for missing keys: the default dialog is used and
        // serverJudge is off unless the config says otherwise.
        boolean useDialog = config.optBoolean("useDefaultUI", true);

        boolean useServerJudge = config.optBoolean("serverJudge", false);

        RatingUIConfig uiConfig = null;

        if (useDialog) {

            // optString returns an empty string for absent keys, so any text the game omits
            // reaches the dialog as empty rather than null.
            String title = config.optString("title");
            String secondTitle = config.optString("secondTitle");
            String positiveBtnText = config.optString("positiveBtnText");
            String negativeBtnText = config.optString("negativeBtnText");

            uiConfig = new RatingUIConfig(title, secondTitle, positiveBtnText, negativeBtnText);

        } else {
            // cp uses its own dialog: when it should show, the dialog callback is taken
            // and a show event is sent to the game side
            UNBridge.registerEvent(CUSTOMER_VIEW_SHOW);
            // Runs when the service decides to show the prompt in custom mode. The callback is
            // stored first because customViewShow, called next, forwards onDialogShow through it.
            // Only then is the game told, with code 0, to draw its UI.
            ratingService.setCustomUICallback(new ICustomRatingDialog() {
                @Override
                public void onCustomRatingShow() {
                    mPraiseDialogCallback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                    customViewShow();
                    JSONObject jsonObject = new JSONObject();
                    BaseModule.add(jsonObject, "code", 0);
                    BaseModule.add(jsonObject, "message", "show cp app rate ui");
                    UNBridge.sendEvent(CUSTOMER_VIEW_SHOW, jsonObject);
                }
            });
        }

        // Registered in both modes because the feedback listener is attached to RatingConfig
        // whatever useDialog is.
        UNBridge.registerEvent(FEEDBACK_CLICK);
        // uiConfig stays null in custom mode. The listener turns the service's goToFeedback into a
        // FEEDBACK_CLICK event with code 0 and a fixed message.
        RatingConfig ratingConfig = new RatingConfig(useDialog, useServerJudge, uiConfig, new IFeedbackListener() {
            @Override
            public void onFeedbackClick(String packageName) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "feedback click");
                UNBridge.sendEvent(FEEDBACK_CLICK, jsonObject);
            }
        });

        // The prompt attaches to whichever activity GameApplication reports as current at the
        // moment of this call.
        ratingService.showRatingView(mGameApplication.getCurrentActivity(), ratingConfig);
    }

    @UNBridgeMethod(
            callName = "customViewShow"
    )
    public void customViewShow() {
        SdkLog.v("SdkInteraction", "customViewShow");
        mPraiseDialogCallback.onDialogShow();
    }


    @UNBridgeMethod(
            callName = "customViewDismiss"
    )
    public void customViewDismiss() {
        SdkLog.v("SdkInteraction", "customViewDismiss");
        mPraiseDialogCallback.onDialogDismiss();
    }


    @UNBridgeMethod(
            callName = "customViewPraise"
    )
    public void customViewPraise() {
        SdkLog.v("SdkInteraction", "customViewPraise");
        mPraiseDialogCallback.onPraiseBtnClick();
    }


    @UNBridgeMethod(
            callName = "customViewFeedback"
    )
    public void customViewFeedback() {
        SdkLog.v("SdkInteraction", "customViewFeedback");
        mPraiseDialogCallback.onFeedbackBtnClick();
    }


    /**
     * Sends the same onDialogDismiss as customViewDismiss, so the service receives an identical
     * call for cancel and dismiss.
     */
    @UNBridgeMethod(
            callName = "customViewCancel"
    )
    public void customViewCancel() {
        SdkLog.v("SdkInteraction", "customViewCancel");
        mPraiseDialogCallback.onDialogDismiss();
    }


    /**
     * Links RatingConfig.goToFeedback to the bridge event, so showPraiseView can supply the
     * event-sending code on each call.
     */
    private interface IFeedbackListener {
        void onFeedbackClick(String packageName);
    }

    /**
     * Holds the four default-dialog texts given at construction and returns them unchanged from
     * the getters.
     */
    private class RatingUIConfig extends IRatingUIConfig{
        private String mTitle;
        private String mSecondTitle;
        private String mPositiveBtnText;
        private String mNegativeBtnText;
        public RatingUIConfig(String title, String secondTitle, String positiveBtnText, String negativeBtnText) {
            mTitle = title;
            mSecondTitle = secondTitle;
            mPositiveBtnText = positiveBtnText;
            mNegativeBtnText = negativeBtnText;
        }

        @Override
        public String getMainTitleString() {
            return mTitle;
        }

        @Override
        public String getSecondTitleString() {
            return mSecondTitle;
        }

        @Override
        public String getPositiveBtnText() {
            return mPositiveBtnText;
        }

        @Override
        public String getNegativeBtnText() {
            return mNegativeBtnText;
        }
    }

    /**
     * Answers the service's queries from the values captured in showPraiseView. Being an inner
     * class, it reads the package name from the enclosing module's GameApplication each time
     * packageName is called.
     */
    private class RatingConfig implements IRatingConfig {
        private boolean mUseDefaultUI;
        private boolean mServerJudge;
        private RatingUIConfig mRatingUIConfig;
        private IFeedbackListener mListener;

        public RatingConfig(boolean useDefaultUI, boolean serverJudge, RatingUIConfig ratingUIConfig,
            IFeedbackListener iFeedbackListener) {
            mUseDefaultUI = useDefaultUI;
            mServerJudge = serverJudge;
            mRatingUIConfig = ratingUIConfig;
            mListener = iFeedbackListener;
        }

        @Override
        public void goToFeedback(@NotNull Context context, @NotNull String packageName) {
            mListener.onFeedbackClick(packageName);
        }

        @Override
        public boolean needShowDefaultDialog() {
            return mUseDefaultUI;
        }

        @NotNull
        @Override
        public IRatingUIConfig defaultUIConfig() {
            return mRatingUIConfig;
        }

        @Override
        public boolean serverJudge() {
            return mServerJudge;
        }

        @NotNull
        @Override
        public String packageName() {
            return mGameApplication.getPackageName();
        }
    }
}
