package app.base;

/** The channels the share SDK has providers for. */
public enum ShareChannelType {
    FACEBOOK, MESSENGER, INSTAGRAM, KAKAO, LINE, SNAPCHAT
}
