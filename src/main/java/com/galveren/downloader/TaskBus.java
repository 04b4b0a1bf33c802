/*
 * Posts a download task to bus subscribers through the inherited postWhat.
 */
package com.galveren.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class TaskBus extends BusProxy {

    private TaskBus() {
    }

    public static void eventDownloadTask(BaseDownloadTask task) {
        postWhat(task);
    }
}
