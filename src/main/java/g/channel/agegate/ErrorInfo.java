package g.channel.agegate;

/** A channel error with its detail error. */
public class ErrorInfo {
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
}
