/*
 * Delivers a typed result on success or a PipoError on failure.
 */
package g.channel.agegate;

public interface PipoCallback<T> {
    void onSuccess(T result);

    void onFailed(PipoError error);
}
