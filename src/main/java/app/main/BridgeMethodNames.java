/*
 * Gathers the string names of bridge methods and events, grouped into nested interfaces by area:
 * views, app info, networking, media, system calls and speech-recognition events. Interface fields
 * are implicitly public static final, so each name is a compile-time constant. Values are kept
 * exactly as written. Some carry a dotted prefix such as "view." or "network." and others are
 * bare, and the case varies, so two related names can differ in prefix or capitalisation.
 */
package app.main;

/**
 * Method and event name constants.
 */
public interface BridgeMethodNames {

    /**
     * Special parameter name for all parameters.
     */
    String ALL_PARAMS = "__all_params__";

    /**
     * UI-related methods.
     */
    interface ViewMethods {
        /**
         * The three audio event names carry the "view." prefix, while START_PLAY_AUDIO and
         * STOP_PLAY_AUDIO in MediaMethods are bare and capitalised.
         */
        String ON_START_PLAY_AUDIO = "view.onStartPlayAudio";
        String ON_COMPLETE_PLAY_AUDIO = "view.onCompletePlayAudio";
        String ON_ERROR_PLAY_AUDIO = "view.onErrorPlayAudio";
        /**
         * OPEN and CLOSE are bare words with no prefix, unlike most later view names.
         */
        String OPEN = "open";
        String CLOSE = "close";
        String SET_BACK_BUTTON_STYLE = "setBackButtonStyle";
        String SET_STATUS_BAR_STYLE = "setStatusBarStyle";
        String SET_TITLE = "setTitle";
        /**
         * Enabling and disabling swipe are two separate names rather than one name with a flag;
         * the nav bar setters below follow the same pattern.
         */
        String SET_SWIPE_ENABLED = "setSwipeEnabled";
        String SET_SWIPE_DISABLED = "setSwipeDisabled";
        String DISABLE_HISTORY = "disableHistory";
        String HIDE_STATUS_BAR = "hideStatusBar";
        String HIDE_NAVIGATION_BAR = "hideNavigationBar";
        String ON_PAGE_VISIBLE = "onPageVisible";
        String ON_PAGE_INVISIBLE = "onPageInvisible";
        String ON_PAGE_STATE_CHANGE = "onPageStateChange";
        String ON_NAV_BAR_VISIBLE = "view.onNavBarVisible";
        String SET_NAV_BAR_VISIBLE = "view.setNavBarVisible";
        String SET_NAV_BAR_INVISIBLE = "view.setNavBarInvisible";
        String SHOW_EDITOR = "view.showEditor";
        String ENABLE_TITLE_BAR = "view.enableTitleBar";
        String ENABLE_NAV_BAR = "view.enableNavBar";
        String SET_ORIENTATION = "view.setOrientation";
        String OPEN_BY_OUT_BROWSER = "view.openByOutBrowser";
        /**
         * These view-prefixed ASR names sit apart from the ASR_INIT to ASR_UN_INIT calls in
         * MediaMethods, which have no prefix and start with capitals.
         */
        String ON_ASR_START = "view.onASRStart";
        String ON_ASR_STOP = "view.onASRStop";
        String ON_ASR_ERROR = "view.onASRError";
        String ON_ASR_PARTIAL_RESULT = "view.onASRPartialResult";
        String ON_ASR_FINAL_RESULT = "view.onASRFinalResult";
    }

    /**
     * Application information methods.
     */
    interface AppMethods {
        String GET_APP_INFO = "getAppInfo";
        String SEND_LOG_V3 = "sendLogV3";
        String REGISTER_EXPERIMENTS = "registerExperiments";
        String GET_EXPERIMENT_VALUE = "getExperimentValue";
        String TRACK_HEADER = "trackHeader";
        String SHARE = "share";
        String GALLERY =  "gallery";
    }

    /**
     * Network-related methods.
     */
    interface NetworkMethods {
        /**
         * The four request names are bare, while the three result names below carry the "network."
         * prefix.
         */
        String GET_INFO = "getInfo";
        String RESOLVE_HOST_NAME = "resolveHostName";
        String PING_METHOD = "pingMethod";
        String DOWNLOAD_SPEED = "downloadSpeed";
        String ON_PING_RESULT = "network.onPingResult";
        String ON_DOWNLOAD_SPEED_RESULT = "network.onDownloadSpeedResult";
        String ON_RESOLVE_HOST_NAME_RESULT = "network.onResolveHostNameResult";
    }

    /**
     * Media-related methods.
     */
    interface MediaMethods {
        String PLAY_VIDEO = "playVideo";
        String PLAY_NATIVE_VIDEO = "playNativeVideo";
        String TAKE_PHOTO = "takePhoto";
        String CONFIRM_UPLOAD_PHOTO = "confirmUploadPhoto";
        String SAVE_IMAGE = "saveImage";
        /**
         * These values begin with a capital letter, unlike the camel-case names in the other
         * groups.
         */
        String ASR_INIT = "ASRInit";
        String ASR_START = "ASRStart";
        String ASR_STOP = "ASRStop";
        String ASR_UN_INIT = "ASRUnInit";
        String START_PLAY_AUDIO = "StartPlayAudio";
        String STOP_PLAY_AUDIO = "StopPlayAudio";
    }

    /**
     * System-related methods.
     */
    interface SystemMethods {
        String SET_CLIPBOARD_DATA = "setClipboardData";
        String GET_STATUS_BAR_INFO = "getStatusBarInfo";
    }

    /**
     * ASR (Automatic Speech Recognition) events.
     */
    interface AsrEvents {
        /**
         * Event values mix capitalised words and underscores, for example "Engine_Start" beside
         * "PartialResult", and are kept exactly as written.
         */
        String ASR_STATUS = "ASR_status";
        String ENGINE_START = "Engine_Start";
        String ENGINE_STOP = "Engine_Stop";
        String ENGINE_ERROR = "Engine_Error";
        String ERROR = "Error";
        String PARTIAL_RESULT = "PartialResult";
        String ASR_RESULT = "ASR_Result";
        String FINAL_RESULT_SUCCESS = "FinalResultSuccess";
        String FINAL_RESULT_FAILED = "FinalResultFailed";
        String VOICE_ID = "Voice_Id";
    }

    /**
     * Empty group of method names.
     */
    interface PlaceholderMethods {

    }
}
