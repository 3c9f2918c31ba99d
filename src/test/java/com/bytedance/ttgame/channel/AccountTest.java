package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import testsupport.StartedSdkTest;

/** The account calls of the started program, made as the game makes them on IRocketApi. */
public abstract class AccountTest extends StartedSdkTest {
    public static final int GUEST = 1, GOOGLE = 2, FACEBOOK = 3, LINE = 4, KAKAO = 5, VK = 6, TWITTER = 7;

    /** What a call answered, and whether as a success; null until it answers. */
    public static final class Answer<T> implements IAccountCallback<T>, ISwitchCallback<T>, ICallback<T> {
        public volatile Boolean ok;
        public volatile T value;
        public volatile T loggedOut;

        public void onSuccess(T value) {
            this.value = value;
            ok = true;
        }

        public void onFailed(T value) {
            this.value = value;
            ok = false;
        }

        public void onLogout(T value) {
            loggedOut = value;
        }

        public T success() throws InterruptedException {
            return await(true);
        }

        public T failure() throws InterruptedException {
            return await(false);
        }

        private T await(boolean success) throws InterruptedException {
            idleUntil(() -> ok != null);
            assertEquals("answered as a success", success, ok);
            return value;
        }
    }

    /** The fields of a result as the game gets them (ExtraData holds no getters but the user id). */
    public static JsonObject json(Object result) {
        return new Gson().toJsonTree(result).getAsJsonObject();
    }

    public static IRocketApi api() {
        return ModuleManager.INSTANCE.getService(IRocketApi.class);
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Logs in by a login way, with no UI. */
    public static UserInfoResult login(int type) throws InterruptedException {
        Answer<UserInfoResult> answer = new Answer<>();
        api().loginNoUI(activity(), type, answer);
        return answer.success();
    }

    public static void logout() throws InterruptedException {
        if (api().isLogin()) {
            Answer<UserInfoResult> answer = new Answer<>();
            api().logout(app(), answer);
            answer.success();
        }
    }

    /** The dialog that opens after the given one (null: any dialog shown). */
    public static Dialog nextDialog(Dialog previous) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(previous, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a login way of the login, switch or bind panel. */
    public static void choose(Dialog panel, String way) {
        int item = Arrays.asList(shadowOf((AlertDialog) panel).getItems()).indexOf(way);
        shadowOf((AlertDialog) panel).clickOnItem(item);
    }
}
