package app.main;

/**
 * 构建配置常量
 *
 */
public final class BuildInfo {

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    /** 版本代码，当前构建的版本 */
    public static final int VERSION_CODE = 1;

    /** 版本名,当前构建的版本名称*/
    public static final String VERSION_NAME = "2.10.0";

    /** 是否是debug版本 */
    public static final boolean DEBUG = false;

    /** 包名 */
    public static final String WEBVIEW_PACKAGE = "com.example.webview_impl";

    /** 构建风味 */
    public static final String FLAVOR = "i18n";
}
