/*
 * Two tests share this class. The first sets SettingManager values, restarts the process and reads
 * them back from storage; it also shows that saving an empty location type or banner keeps the
 * earlier value and that cleanDeviceInfo resets device values but keeps the global config. The
 * second runs AnimUtils animations on the About screen with the Choreographer paused, and frames
 * moves the main looper on in 16 ms steps so the animations run frame by frame.
 */
package com.solviza.oiltransaction.settings;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.SettingManager;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.mine.AboutActivity;
import com.solviza.oiltransaction.utils.AnimUtils;
import com.solviza.oiltransaction.widget.MyRotateAnimation;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingAnimJobsTest extends AppTestBase {

    @Test
    public void settingValuesOutliveARestartAndCleaningDeviceInfoKeepsTheCachedPages() throws Exception {
        start(MainActivity.class); // the app is up, so AccountManager has set up the storage SettingManager uses
        SettingManager settings = SettingManager.getInstance();
        // Fresh storage gives an empty token, coordinates 39.9 and 116.38, location type "1" and a
        // first start.
        assertEquals("", settings.getAccessToken());
        assertArrayEquals(new double[]{39.9, 116.38}, settings.getLocationLatLon(), 0);
        assertEquals("1", settings.getLocationType());
        assertTrue(settings.isFirstStart());

        settings.setAccessToken("visitor-7");
        settings.saveLocationLatLon("31.23", "121.47", "上海市黄浦区");
        settings.saveLocationType("2");
        // After "2", saving "" leaves "2" in place, as the read after the restart shows; the
        // banner below behaves the same way.
        settings.saveLocationType("");
        settings.savePushSwitchState(true);
        settings.saveReceivingSwitchState(true);
        settings.savePushVoiceSwitchState(true);
        settings.saveFirstStart(false);
        settings.saveHomeBannerInfo("[{\"url\":\"a.jpg\"}]");
        settings.saveHomeBannerInfo("");
        settings.saveGlobalConfigInfo("{\"v\":2}");
        // The same SettingManager object is read after the restart, so the values below come back
        // from storage.
        restartProcess();

        assertEquals("visitor-7", settings.getAccessToken());
        assertArrayEquals(new double[]{31.23, 121.47}, settings.getLocationLatLon(), 0);
        assertEquals("上海市黄浦区", settings.getLocationAddress());
        assertEquals("2", settings.getLocationType());
        assertTrue(settings.getPushSwitchState() && settings.getReceivingSwitchState() && settings.getPushVoiceSwitchState());
        assertFalse(settings.isFirstStart());
        assertEquals("[{\"url\":\"a.jpg\"}]", settings.getHomeBannerInfo());

        // cleanDeviceInfo resets the token, address, push switch and first-start flag, but the
        // global config set before the restart survives.
        settings.cleanDeviceInfo();
        assertEquals("", settings.getAccessToken());
        assertEquals("", settings.getLocationAddress());
        assertFalse(settings.getPushSwitchState());
        assertTrue(settings.isFirstStart());
        assertEquals("{\"v\":2}", settings.getGlobalConfigInfo());
    }

    @Test
    public void animationsRaiseFadeAndTurnTheirView() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        // With the Choreographer paused, frames pass only when frames idles the looper, so the
        // animation time is set by the test.
        ShadowChoreographer.setPaused(true);

        View logo = about.findViewById(R.id.act_about_tv_version);
        logo.setVisibility(View.INVISIBLE);
        AnimUtils.startPageAnim(logo, 1000, 500);
        // The view is still INVISIBLE at 400 ms and VISIBLE with a positive translation at 704 ms,
        // so the animation starts between the two.
        frames(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, logo.getVisibility());
        frames(Duration.ofMillis(300));

        assertEquals(View.VISIBLE, logo.getVisibility());
        assertTrue(logo.getTranslationY() > 0);
        // After five more seconds the translation is back at 0, so the view ends where it was laid
        // out.
        frames(Duration.ofSeconds(5));
        assertEquals(0f, logo.getTranslationY(), 0);

        View title = about.findViewById(R.id.global_titlebar_tv_title);
        AnimUtils.alphaAnim(title, 300, 0);
        // Halfway through, at 160 ms, alpha is strictly between 0 and 1 and the view is still
        // VISIBLE; by 464 ms it is GONE.
        frames(Duration.ofMillis(150));
        assertTrue(title.getAlpha() > 0 && title.getAlpha() < 1);
        assertEquals(View.VISIBLE, title.getVisibility());
        frames(Duration.ofMillis(300));
        assertEquals(View.GONE, title.getVisibility());

        View back = about.findViewById(R.id.global_titlebar_iv_left);
        AnimUtils.rotateAnim(back);
        // The layout request makes the view go through a traversal in the frames below, while the
        // view's animation is read.
        back.requestLayout();
        frames(Duration.ofMillis(50));
        Animation turn = back.getAnimation();
        assertTrue(turn instanceof MyRotateAnimation);
        // The rotation lasts 600 ms and keeps its end state through fillAfter.
        assertEquals(600, turn.getDuration());
        assertTrue(turn.getFillAfter());
    }

    /**
     * Lets the given time pass frame by frame, as the screen would.
     */
    private static void frames(Duration time) {
        // Steps of 16 ms until the requested time is reached or passed, so 400 ms runs 25 steps
        // and 150 ms runs 10 steps, which is 160 ms.
        for (long t = 0; t < time.toMillis(); t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
