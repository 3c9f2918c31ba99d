package app.main;

import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/** The settings and the experiment ids, each as JSON text. */
class AbTestResponse extends BaseResponse {
    Data data;

    static class Data {
        String settings;
        @SerializedName("vid_info")
        String vidInfo;
    }
}
