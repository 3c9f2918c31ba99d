package g.channel.agegate;

import java.util.Map;

/** How the pay library talks to its server. */
public interface PipoHttpClient {
    void get(String url, PipoResponseCallback callback);

    void post(String url, Map<String, String> params, PipoResponseCallback callback);
}
