/*
 * Process-wide download monitor handed to the downloader's monitoring hook, obtained through
 * getImpl. Only the task-started and task-over events do anything, logging the task status.
 */
package com.galveren.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.galveren.utils.log.KLog;

public class GlobalMonitor implements FileDownloadMonitor.IMonitor {

    public static GlobalMonitor getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * The holder class is loaded only when getImpl first runs, so the instance is built lazily and
     * the class loader makes that thread-safe.
     */
    private static final class HolderClass {
        private static final GlobalMonitor INSTANCE = new GlobalMonitor();
    }

    /**
     * Batch and single request-start events, and task-begin, are accepted but ignored.
     */
    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {
    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {
    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {
        KLog.d(task.getStatus());
    }

    @Override
    public void onTaskOver(BaseDownloadTask task) {
        KLog.d(task.getStatus());
    }

}
