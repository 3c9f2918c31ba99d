package g.channel.agegate;

/** The body of a 200 answer, or the failure. */
public interface PipoResponseCallback {
    void onResponse(String body);

    void onFailed(PipoError error);
}
