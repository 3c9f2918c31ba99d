package app.main;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置加载器
 * 负责从assets中读取config.json文件，解析
 */
public final class ConfigLoader {

    /**
     * One shared instance; Gson is thread-safe for fromJson.
     */
    private static Gson gson = new Gson();
    private static final String CONFIG_FILE_NAME = "config.json";

    /**
     * Container class for SDK configuration data.
     * Holds both app-specific and channel-specific configurations.
     */
    public class ConfigBundle {
        public SdkConfig appConfig;
        public Map<String, Object> channelConfig;
    }

    /**
     * Loads SDK configuration from assets/config.json file.
     * The config file contains both app configuration and channel-specific configurations.
     *
     * @param context Application context used to access assets
     * @return ConfigBundle containing parsed configuration data, or empty bundle if loading fails
     */
    public ConfigBundle loadConfig(Context context) {
        InputStream is = null;
        ConfigBundle configBundle = new ConfigBundle();
        try {
            is = context.getAssets().open(CONFIG_FILE_NAME);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String jsonConfigStr = new String(buffer, "UTF-8");
            // A top-level value that is not an object throws ClassCastException here. It is caught
            // below and leaves an empty bundle.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonConfigStr);

            // 解析出app的信息。
            JsonObject app = jsonObject.getAsJsonObject("app");
            // A missing "app" gives a null appConfig and the next line throws, so channelConfig is
            // then never parsed.
            configBundle.appConfig = gson.fromJson(app, SdkConfig.class);
            // rawConfig holds the whole "app" object as a JSONObject, including keys that
            // SdkConfig does not map.
            configBundle.appConfig.rawConfig = new JSONObject(app.toString());

            // 解析出channel的信息。
            JsonObject channel = jsonObject.getAsJsonObject("channel");
            Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
            // Gson reads untyped JSON numbers as Double, so 3 in the file becomes 3.0 in this map.
            configBundle.channelConfig = gson.fromJson(channel, mapType);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch(IOException ieo) {
                    ieo.printStackTrace();
                }
            }
        }
        // Never null; any failure returns a bundle whose unset fields are null.
        return configBundle;
    }

}
