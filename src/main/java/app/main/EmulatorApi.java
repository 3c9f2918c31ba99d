package app.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.main.internal.emulator.EmulatorResponse;

/** The game server's verdict on whether this device is an emulator. */
interface EmulatorApi {
    /** addCommonParams carries no http annotation, so it is not sent. */
    @GET("gsdk/secure/emulator")
    Call<EmulatorResponse> queryEmulator(boolean addCommonParams);
}
