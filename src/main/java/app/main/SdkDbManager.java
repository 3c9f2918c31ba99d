package app.main;

import android.content.Context;

import androidx.room.Room;

import com.bytedance.ttgame.module.database.api.SdkDatabase;

/**
 * Opens the SDK's one Room database (request_cloud, user_info, fusion_userinfo) once per process.
 */
public class SdkDbManager {
    private static final String DB_NAME = "gsdk_database.db";

    private static volatile SdkDbManager instance;

    private final SdkDatabase sdkDatabase;

    /** The context is the application itself: at attachBaseContext it has no application context yet. */
    private SdkDbManager(Context context) {
        sdkDatabase = Room.databaseBuilder(context, SdkDatabase.class, DB_NAME).build();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (SdkDbManager.class) {
                if (instance == null) {
                    instance = new SdkDbManager(context);
                }
            }
        }
    }

    public static SdkDbManager getInstance() {
        return instance;
    }

    public SdkDatabase getSdkDatabase() {
        return sdkDatabase;
    }
}
