/*
 * Plain holder of the app's id, name, versions and i18n flag, filled through setters. Only aid has
 * a getter here.
 */
package g.channel.agegate;

/** The app's identity for the pay server. */
public class AppInfo {
    private int aid;
    private String appName;
    private String appVersion;
    private String updateVersionCode;
    private boolean i18n;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setI18n(boolean i18n) {
        this.i18n = i18n;
    }

}
