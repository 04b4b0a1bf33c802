/*
 * Opens the user centre, FloatActivity, by logging in through try-play and touching the floating
 * logo. Pages are read from Host.screen(), which renders views as "[id] text" lines and records
 * intents that leave the app. Tabs are picked by their labels, and work done off the main thread
 * is awaited with waitFor. The download tests swap FileDownloader's output stream so that a
 * download fails, or is held after its first write until mGate opens. The @After method restores
 * the library's default because that set-up is static.
 */
package com.galveren.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.service.SDKServiceTest;
import com.galveren.stub.Host;
import com.galveren.utils.SharedPreferencesUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.stream.FileDownloadOutputStream;
import com.liulishuo.filedownloader.stream.FileDownloadRandomAccessFile;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user centre's tabs, gifts, customer service and more games. */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    private final Host mHost = new Host();

    private void openUserCentre() throws Exception {
        // Logs in as a new try-play user; touching the logo at (0, 0) then opens the user centre
        // on its account page.
        SDKServiceTest.tryPlay(mHost);
        mHost.touchLogo(0, 0);
    }

    /** Pumps, letting real time pass for work off the main thread, until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each advancing the clock 500 ms and sleeping 50 ms of real time.
        // That gives about 5 s of real time and 50 s of clock before the final assert fails the
        // test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            mHost.pump(500);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void tabsSwitchPagesAndASwipeDoesNot() throws Exception {
        openUserCentre();
        assertTrue(mHost.screen().contains("[tv_bind_phone] 未绑定"));

        View pager = mHost.find("view_pager");
        long down = SystemClock.uptimeMillis();
        float y = 5; // above the rows, which take a touch as a click
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Five events 20 ms apart: down at 90% of the width, moves to 70%, 50% and 30%, and up
            // at 10%. This is a leftward swipe across most of the pager.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, pager.getWidth() * (0.9f - 0.2f * i), y, 0));
        }
        mHost.pump();
        // The pager stays on its first page, so only the tab labels change pages.
        assertEquals(0, ((ViewPager) pager).getCurrentItem());
        assertTrue(mHost.screen().contains("[tv_bind_phone] 未绑定"));

        mHost.click("礼包");
        String screen = mHost.screen();
        assertTrue(screen.contains("[tv_title] 新手礼包"));
        // The gift page replaces the account page's rows rather than adding to them.
        assertFalse(screen.contains("tv_bind_phone"));
        mHost.click("客服");
        assertTrue(mHost.screen().contains("[tv_qq] 客服QQ：800012345"));
        mHost.click("更多游戏");
        assertTrue(mHost.screen().contains("[tv_name] 星河远征"));
        mHost.click("账号");
        assertTrue(mHost.screen().contains("[tv_bind_phone] 未绑定"));
    }

    @Test
    public void giftsListedAndCopyPutsTheCardNumberOnTheClipboard() throws Exception {
        openUserCentre();
        mHost.click("礼包");
        String screen = mHost.screen();
        assertTrue(screen.contains("[tv_title] 新手礼包\n[tv_content] 金币x1000，体力药水x5\n[tv_copy] 复制"));
        assertTrue(screen.contains("[tv_title] 手机绑定礼包"));

        // The copy button puts that gift's card number on the system clipboard as the first item
        // of the primary clip.
        mHost.click("tv_copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XS2026A7K9M3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请到游戏中领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftsRefusedShowNoData() throws Exception {
        SDKServiceTest.tryPlay(mHost);
        SharedPreferencesUtil.save("pass", "changed-elsewhere"); // the saved password no longer signs in
        mHost.touchLogo(0, 0);
        mHost.click("礼包");
        // The refused request leaves the no-data image visible and shows no gift rows.
        assertTrue(mHost.find("iv_no_data").isShown());
        assertFalse(mHost.screen().contains("[tv_title]"));
    }

    @Test
    public void customerServiceShowsQqPhoneAndWechatAndOpensThem() throws Exception {
        openUserCentre();
        mHost.click("客服");
        String screen = mHost.screen();
        assertTrue(screen.contains("[tv_qq] 客服QQ：800012345\n[tv_phone] 客服电话：400-800-1234"));
        // The image arrives off the main thread, so the test waits until the view has a drawable.
        waitFor(() -> ((ImageView) mHost.find("iv_wechat")).getDrawable() != null);

        // Both rows open outside the app: tv_qq sends a VIEW intent built from its number, and
        // tv_phone sends a DIAL intent. Host lists both on the screen.
        mHost.click("tv_qq");
        mHost.click("tv_phone");
        screen = mHost.screen();
        assertTrue(screen.contains("opened outside the app: android.intent.action.VIEW mqqwpa://im/chat?chat_type=wpa&uin=800012345"));
        assertTrue(screen.contains("opened outside the app: android.intent.action.DIAL tel:400-800-1234"));
    }

    /** The download's writes after the first wait for this gate, so that its progress can be seen. */
    private final CountDownLatch mGate = new CountDownLatch(1);

    /** Downloads are written to storage that fails, or that is held at mGate after the first write. */
    private void useStorage(final boolean failing) {
        // Replaces FileDownloader's output stream creator. When failing is true, every file fails
        // on opening; otherwise the stream is wrapped by gated.
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication()).outputStreamCreator(
                new FileDownloadHelper.OutputStreamCreator() {
                    public FileDownloadOutputStream create(File file) throws IOException {
                        if (failing) {
                            throw new IOException("storage failed");
                        }
                        return gated(file);
                    }

                    public boolean supportSeek() {
                        return true;
                    }
                });
    }

    /** FileDownloader's set-up is static: back to its own storage for later tests. */
    @After
    public void defaultStorage() {
        // Opening the gate first frees any download thread still waiting in gated's write, for
        // instance when a test fails before releasing it.
        mGate.countDown();
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
    }

    private FileDownloadOutputStream gated(File file) throws IOException {
        // The actual writing is left to the library's random-access file stream; the wrapper only
        // adds the wait.
        final FileDownloadOutputStream out = new FileDownloadRandomAccessFile.Creator().create(file);
        return new FileDownloadOutputStream() {
            private boolean mWritten;

            public void write(byte[] bytes, int offset, int length) throws IOException {
                try {
                    // The first write goes through at once and later ones wait for mGate, so the
                    // download stops partway after reporting some progress.
                    if (mWritten) {
                        mGate.await();
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait becomes an IOException, the only checked exception write
                    // may throw.
                    throw new IOException(e);
                }
                mWritten = true;
                out.write(bytes, offset, length);
            }

            public void flushAndSync() throws IOException {
                out.flushAndSync();
            }

            public void close() throws IOException {
                out.close();
            }

            public void seek(long offset) throws IOException, IllegalAccessException {
                out.seek(offset);
            }

            public void setLength(long length) throws IOException, IllegalAccessException {
                out.setLength(length);
            }
        };
    }

    @Test
    public void moreGamesDownloadShowsProgressThenInstalls() throws Exception {
        openUserCentre();
        mHost.click("更多游戏");
        assertTrue(mHost.screen().contains("[tv_name] 星河远征\n[tv_game_type] 策略\n[tv_game_size] 200KB"));
        final TextView button = (TextView) mHost.find("btn_download");
        assertEquals("下载", button.getText().toString());

        mHost.click("btn_download");
        // Without storage permission, the first press only asks for it; granting it lets the next
        // press start the download.
        assertEquals("请打开存储空间权限，以便下载游戏", ShadowToast.getTextOfLatestToast());
        mHost.answerPermission(true);

        // Storage is swapped before the press, because create is called when the download opens
        // its file.
        useStorage(false);
        mHost.click("btn_download");
        // While held after its first write, the button shows a decimal percentage such as 12.5%.
        waitFor(() -> button.getText().toString().matches("\\d+\\.\\d+%"));
        mGate.countDown();
        // Opening the gate lets the rest be written, and the finished download turns the button
        // into install.
        waitFor(() -> button.getText().toString().equals("安装"));

        mHost.click("btn_download");
        // (?s) lets .* cross lines; the screen must hold a VIEW intent for a file URI whose path
        // ends in .apk at the end of a line.
        assertTrue(mHost.screen().matches("(?s).*opened outside the app: android.intent.action.VIEW file:/\\S*\\.apk\n.*"));
    }

    @Test
    public void downloadFailureNamesTheGame() throws Exception {
        openUserCentre();
        // Permission is granted before the page opens, so the first press starts the download at
        // once.
        mHost.answerPermission(true);
        mHost.click("更多游戏");
        useStorage(true);
        mHost.click("btn_download");
        // The failure arrives off the main thread, so the test waits for the toast naming the
        // game; the button then reverts to download.
        waitFor(() -> "星河远征下载中断".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载", ((TextView) mHost.find("btn_download")).getText().toString());
    }

    @Test
    public void storagePermissionDeniedPointsToSettingsAndDownloadAsksForIt() throws Exception {
        openUserCentre();
        mHost.answerPermission(false);
        // Denying the permission shows a toast and opens the demo package's settings page outside
        // the app.
        assertEquals("请打开存储空间权限，以便下载更多游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(mHost.screen().contains("opened outside the app: android.settings.APPLICATION_DETAILS_SETTINGS package:com.galveren.demo"));
        mHost.click("更多游戏");
        mHost.click("btn_download");
        // The download button still asks for the permission rather than starting.
        assertEquals("请打开存储空间权限，以便下载游戏", ShadowToast.getTextOfLatestToast());
    }
}
