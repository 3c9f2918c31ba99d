package core.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.module.bridge.model.WhiteListInfo;

/**
 * The game server's list of web domains whose pages may call protected bridge
 * methods, at the path the caller gives. The first parameter is not sent.
 */
public interface WhiteListApi {
    @GET
    Call<WhiteListInfo> getWhiteList(boolean addCommonParams, @Url String path);
}
