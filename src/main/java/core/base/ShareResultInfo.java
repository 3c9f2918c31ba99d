package core.base;

/** A share's outcome as the share SDK hands it to a ShareEventHandler. */
public class ShareResultInfo {
    public int errorCode;
    public String errorMsg;

    public ShareResultInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
