/*
 * Starts the demo and checks that SDK init read GameId 1001 and ChannelId 1 from the config, and
 * that the demo's buttons toast these values and the SDK version. A second test rebuilds the SDK
 * singleton around a context whose asset access fails, and expects the toast asking for a GameId.
 */
package com.galveren.demo;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.galveren.WqyxSDK;
import com.galveren.stub.Host;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** SDK start from the demo, and the demo's sdk version, game id and channel id buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Host mHost = new Host();

    @Test
    public void initReadsTheConfigFileAndTheButtonsToastIt() {
        mHost.launch();
        mHost.pump();
        assertEquals("1001", WqyxSDK.getInstance().getGameId());
        assertEquals("1", WqyxSDK.getInstance().getChannelId());

        mHost.click("btn_sdk_version");
        // The toasts use a full-width colon, so a plain colon would not match.
        assertEquals("sdkVersion：1.0.7", ShadowToast.getTextOfLatestToast());
        mHost.click("btn_game_id");
        assertEquals("gameId：1001", ShadowToast.getTextOfLatestToast());
        mHost.click("btn_channel_id");
        assertEquals("channelId：1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initWithoutGameIdAsksForIt() throws Exception {
        // Clearing sInstance by reflection makes getInstance build a new SDK, so init runs again
        // instead of reusing the one set up by an earlier launch.
        Field instance = WqyxSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The wrapper returns itself as its application context, so utilities that store
        // getApplicationContext keep this wrapper. Its failing getAssets then makes the config
        // read fail.
        WqyxSDK.getInstance().init(new ContextWrapper(app) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                // LoadConfigUtil catches this exception and returns null, leaving no GameId.
                throw new IllegalStateException("no config file");
            }
        });
        assertEquals("请前往配置文件填写GameId", ShadowToast.getTextOfLatestToast());
    }
}
