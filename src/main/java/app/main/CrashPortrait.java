package app.main;

/**
 * The description of a known crash that may be kept from ending the process. A field left null
 * (or 0 for the numbers) matches anything.
 */
public class CrashPortrait {
    public String processName;
    public String className;
    public String methodName;
    public String threadName;
    public String appVersion;
    public int updateVersion;
    public String message;
    public String throwableClassName;
    public int osVersion;

    @Override
    public String toString() {
        return "CrashPortrait{" +
                "processName='" + processName + '\'' +
                ", className='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                ", threadName='" + threadName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", updateVersion=" + updateVersion +
                ", message='" + message + '\'' +
                ", throwableClassName='" + throwableClassName + '\'' +
                ", osVersion=" + osVersion +
                '}';
    }
}
