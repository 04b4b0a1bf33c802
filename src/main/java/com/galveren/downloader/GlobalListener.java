/*
 * Shared download listener that every task started by TasksManager reports to. Each lifecycle
 * callback logs a value and posts the task through TaskBus so subscribers can refresh their view
 * of that download. The error and warn callbacks also show a toast, using the task tag, which
 * holds the game name.
 */
package com.galveren.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.galveren.utils.ToastUtil;
import com.galveren.utils.log.KLog;

import java.math.BigDecimal;

/**
 * @desc 全局下载监听
 */
public class GlobalListener extends FileDownloadListener {

    private static GlobalListener instance;

    /**
     * Builds the instance on first use; the null test repeated inside the lock stops a thread that
     * waited there from replacing an instance another thread just made.
     */
    public static GlobalListener getImpl() {
        if (instance == null) {
            synchronized (GlobalListener.class) {
                instance = instance == null ? new GlobalListener() : instance;
            }
        }
        return instance;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        KLog.e(soFarBytes + "");
        TaskBus.eventDownloadTask(task);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Logs the percentage rounded to two places, e.g. 512 of 2048 bytes gives 0.25 * 100 =
        // 25.0.
        KLog.e(new BigDecimal((double)soFarBytes*1.0/totalBytes * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        TaskBus.eventDownloadTask(task);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        KLog.e(task.getStatus());
        TaskBus.eventDownloadTask(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        KLog.e(soFarBytes);
        TaskBus.eventDownloadTask(task);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        KLog.e(e.toString());
        TaskBus.eventDownloadTask(task);
        // The tag is the game name set in TasksManager.startDownload, so the toast names the
        // interrupted game.
        ToastUtil.show(task.getTag() + "下载中断");
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        KLog.e(task.toString());
        TaskBus.eventDownloadTask(task);
        ToastUtil.show("已在下载队列中");
    }
}
