/*
 * Clicks the demo's report buttons and checks what reaches the stub server and what its listeners
 * log. Reports are recorded in click order with an upgrade or chat_info prefix, and each listener
 * logs the parsed answer. With the server down, each report logs 网络异常 under onFail.
 */
package com.galveren.model;

import com.galveren.stub.Host;
import com.galveren.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: report upgrade and report chat log from the demo's buttons, and their listeners. */
@RunWith(RobolectricTestRunner.class)
public class ReportModelTest {

    private final Host mHost = new Host();
    /**
     * This is the same shared server instance that the host talks to.
     */
    private final PlatformServer mServer = Host.server();

    @Before
    public void setUp() {
        mHost.launch();
        mHost.pump();
    }

    @After
    public void tearDown() {
        // The server is brought back up so that the down state does not leak into other tests.
        mServer.setDown(false);
    }

    @Test
    public void reportsReachTheServerAndTheListenersGetItsAnswer() {
        // Counting from the current size keeps the check valid when earlier reports are already
        // recorded.
        int before = mServer.reports().size();
        mHost.click("btn_report_upgrade");
        mHost.click("btn_report_chat_log");

        assertEquals(before + 2, mServer.reports().size());
        // Reports are recorded in click order, so the upgrade report comes first and the chat log
        // report second.
        assertTrue(mServer.reports().get(before).startsWith("upgrade"));
        assertTrue(mServer.reports().get(before + 1).startsWith("chat_info"));
        assertEquals("ReportBean{err=0, errMsg='上报成功'}", lastLog("onCreateRoleListener"));
        assertEquals("ReportBean{err=0, errMsg='上报成功'}", lastLog("onChatLogListener"));
    }

    @Test
    public void withTheServerDownTheListenersGetNetworkError() {
        mServer.setDown(true);
        mHost.click("btn_report_upgrade");
        assertEquals("网络异常", lastLog("onFail"));
        // Clearing the log ensures the second check reads a new onFail entry, not the one left by
        // the first click.
        ShadowLog.clear();
        mHost.click("btn_report_chat_log");
        assertEquals("网络异常", lastLog("onFail"));
    }

    private static String lastLog(String tag) {
        // Returns the message of the newest log entry for the tag, and throws if the tag has no
        // entries.
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }
}
