/*
 * Holds one store call's result code and message; the purchase steps treat any code other than 0
 * as a failure and pass that code on as the error's detail.
 */
package g.channel.agegate;

/** The store's answer code (0 is OK) and message. */
public class BillingResult {
    public int mResultCode;
    public String mResultMessage;

    public BillingResult(int resultCode, String resultMessage) {
        mResultCode = resultCode;
        mResultMessage = resultMessage;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultMessage() {
        return mResultMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{code=" + mResultCode + ", message='" + mResultMessage + "'}";
    }
}
