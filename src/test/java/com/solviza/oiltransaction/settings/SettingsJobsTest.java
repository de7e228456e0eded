/*
 * A file of 1.5 MiB in the cache's image_cache folder makes the 清除缓存 row of the settings screen
 * read "1.5M". Cancelling the confirm dialog keeps the file, while confirming empties the whole
 * cache directory and the row then reads "0.0M". The second row shows the version and opens the
 * About screen, which shows the same version.
 */
package com.solviza.oiltransaction.settings;

import android.support.v7.widget.RecyclerView;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.mine.AboutActivity;
import com.solviza.oiltransaction.ui.activities.mine.SystemSetActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsJobsTest extends AppTestBase {

    @Test
    public void settingsShowTheCacheSizeClearItOnConfirmAndOpenAboutWithTheVersion() throws Exception {
        MainActivity main = start(MainActivity.class);
        File images = new File(main.getCacheDir(), "image_cache");
        images.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(images, "0.cnt"), "rw")) {
            // 1536 × 1024 = 1,572,864 bytes, which is exactly 1.5 MiB; setLength gives the file
            // that size without writing any data.
            file.setLength(1536 * 1024);
        }

        SystemSetActivity.startActivity(main);
        SystemSetActivity settings = (SystemSetActivity) openStarted(main);
        RecyclerView rows = settings.findViewById(R.id.act_system_set_rv);
        // idle lets the screen finish showing the cache size before the rows are read.
        idle();
        assertEquals("清除缓存", text(rows.getChildAt(0), R.id.b_item_tv_title));
        assertEquals("1.5M", text(rows.getChildAt(0), R.id.b_item_tv_desc));
        assertEquals("关于我们", text(rows.getChildAt(1), R.id.b_item_tv_title));
        assertEquals("版本号 V1.0.0", text(rows.getChildAt(1), R.id.b_item_tv_desc));

        rows.getChildAt(0).performClick();
        CommonDialog2 ask = showing(CommonDialog2.class);
        assertEquals("确认是否清除缓存?", text(ask, R.id.dialog_common2_tv_content));
        // The left button cancels, so the folder must still exist.
        ask.findViewById(R.id.dialog_common2_btn_left).performClick();
        assertTrue(images.exists());
        rows.getChildAt(0).performClick();
        ask.findViewById(R.id.dialog_common2_btn_right).performClick();
        assertFalse(ask.isShowing());
        // Confirming empties the whole cache directory, not only the image_cache folder.
        assertEquals(0, main.getCacheDir().list().length);
        idle();
        assertEquals("0.0M", text(rows.getChildAt(0), R.id.b_item_tv_desc));

        rows.getChildAt(1).performClick();
        AboutActivity about = (AboutActivity) openStarted(settings);
        assertEquals("关于我们", text(about, R.id.global_titlebar_tv_title));
        assertEquals("版本号 V1.0.0", text(about, R.id.act_about_tv_version));
    }
}
