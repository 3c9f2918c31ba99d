// Stand-in for the game server's web view endpoints (part of the game's server, see GameServer):
// the domain whitelist whose pages may call protected JS bridge methods.
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class WebViewEndpoints {
    /** The hosts this server serves pages from, which its whitelist lets in. */
    static final String[] WHITE_LIST = {"127.0.0.1", "localhost"};

    private WebViewEndpoints() {
    }

    static void register() {
        GameServer.handle("GET", "/gsdk/web/whitelist", request -> new JSONObject()
                .put("code", 0)
                .put("message", "success")
                .put("data", new JSONObject().put("white_list", new JSONArray(WHITE_LIST))));
    }
}
