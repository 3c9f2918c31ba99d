/*
 * Fetches settings from the SDK server in one blocking call and turns the reply into a settings
 * Response. request() builds a Retrofit client on the channel server URL and reads the open id and
 * create time from the A/B test service. It then executes the call on the calling thread and
 * passes a successful body to toResponse, which parses its settings and vid info strings into JSON
 * objects. A thrown exception or an unsuccessful or missing body yields a Response whose success
 * is false.
 */
package app.main;

import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.abtest.impl.ABTestService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用于发起 AbTest Settings 的请求。
 */
public class AbTestRequestService implements RequestService {

    @Override
    public Response request() {

        IRetrofitService retrofitService = ModuleManager
                .INSTANCE.getService(IRetrofitService.class);
        IRetrofit retrofit = retrofitService
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);

        // 发起请求
        AbTestResponse abTestResponse = null;
        AbTestApi abTestApi = retrofit.create(AbTestApi.class);

        // The cast is outside the try block, so a service registered under IABTestService that is
        // not ABTestService throws ClassCastException out of request().
        ABTestService abTestService = (ABTestService)ModuleManager.INSTANCE
                .getService(IABTestService.class);
        Call<AbTestResponse> call = abTestApi.requestSettings(true,
                abTestService.getSdkOpenId(), abTestService.getCreateTime());

        // 同步获取处理结果
        try {
            // execute() blocks until the call ends; body() can be null, which falls to the failure
            // Response below, even though the success line is still logged.
            abTestResponse = call.execute().body();
            Timber.tag("{IABTestService}").i("perfrom request abtest settings success.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (abTestResponse != null && abTestResponse.isSuccess()) {
            // 请求成功，将结果做转换
            return toResponse(abTestResponse);
        }

        Response errResponse = new Response();
        errResponse.success = false;
        return errResponse;

    }

    private Response toResponse(AbTestResponse abTestResponse) {

        // With no data this returns null rather than a failed Response, so request() can return
        // null even when the server reported success.
        if (abTestResponse.data == null) {
            return null;
        }

        Response response = new Response();
        // A parse failure is only printed and the partly filled response is still returned; fields
        // assigned after the failing step keep their defaults.
        try {
            JSONObject payload = null;
            if (abTestResponse.data.settings != null) {
                payload = new JSONObject(abTestResponse.data.settings);
            } else {
                // Absent settings become an empty object, so SettingsData is never built from a
                // null payload.
                payload = new JSONObject();
            }
            response.success = abTestResponse.isSuccess();
            response.settingsData = new SettingsData(payload, null);


            if (abTestResponse.data.vidInfo != null) {
                response.vidInfo = new JSONObject(abTestResponse.data.vidInfo);
            } else {
                response.vidInfo = new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

}
