/*
 * Declares one GET to gsdk/location/ip that sends the caller's query map together with the ip and
 * type parameters.
 */
package core.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.module.loccom.model.BaseResponse;

import java.util.Map;

/** The game server's location of an IP address. */
public interface LocationIpApi {
    @GET("gsdk/location/ip")
    Call<BaseResponse> getLocation(@QueryMap Map<String, String> params, @Query("ip") String ip, @Query("type") int type);
}
