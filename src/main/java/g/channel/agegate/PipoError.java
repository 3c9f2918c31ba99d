/*
 * A mutable result value whose with methods change this object and return it for chaining. One
 * instance can therefore be amended as it is passed along; UploadTokenState, for example, rewrites
 * the code of a failure before reporting it. Success depends on code alone, whatever detailCode or
 * message hold.
 */
package g.channel.agegate;

/**
 * A result of the pay library: code 0 is success. detailCode refines the code (for instance the
 * store's response code), and payType tells which kind of order it belongs to.
 */
public class PipoError {
    /**
     * Zero means success, and the no-argument constructor leaves it at zero, so a bare new
     * PipoError() reports success.
     */
    private int code;
    private int detailCode;
    private String message;
    private PipoRequest pipoRequest;
    private PayType payType;

    public PipoError() {
    }

    public PipoError(int code, int detailCode, String message) {
        this.code = code;
        this.detailCode = detailCode;
        this.message = message;
    }

    /**
     * Changes this same object, so anyone else holding the error sees the new code as well.
     */
    public PipoError withErrorCode(int code) {
        this.code = code;
        return this;
    }

    public PipoError withDetailErrorCode(int detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public PipoError withMessage(String message) {
        this.message = message;
        return this;
    }

    public PipoError withPipoRequest(PipoRequest pipoRequest) {
        this.pipoRequest = pipoRequest;
        return this;
    }

    public PipoError withPayType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getMessage() {
        return message;
    }

    public PayType getPayType() {
        return payType;
    }

    @Override
    public String toString() {
        return "PipoError{code=" + code + ", detailCode=" + detailCode + ", message='" + message
                + "', payType=" + payType + '}';
    }
}
