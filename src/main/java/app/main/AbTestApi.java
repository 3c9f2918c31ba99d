package app.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

/** The game server's A/B test settings for a user. */
interface AbTestApi {
    /** addCommonParams carries no http annotation, so it is not sent. */
    @GET("gsdk/abtest/settings")
    Call<AbTestResponse> requestSettings(boolean addCommonParams,
                                         @Query("sdk_open_id") String sdkOpenId,
                                         @Query("create_time") String createTime);
}
