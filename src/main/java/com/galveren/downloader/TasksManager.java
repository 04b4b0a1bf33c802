/*
 * Drives downloads for TaskInfo records through the downloader singleton. Progress queries first
 * look for a running task with the record's id and fall back to the downloader's stored values.
 * startTask turns a click into an action based on TaskStatus: launch, install, pause or start. The
 * optional listener is told which action ran. startDownload attaches GlobalListener, so every
 * started task reports through TaskBus.
 */
package com.galveren.downloader;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.galveren.utils.ToastUtil;
import com.galveren.utils.log.KLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TasksManager {

    private static Context sContext;
    private static TasksManager instance;

    private TasksManager() {
    }

    public static TasksManager getImpl() {
        if (instance == null) {
            synchronized (TasksManager.class) {
                if (instance == null) {
                    instance = new TasksManager();
                }
            }
        }
        return instance;
    }

    public static void initContext(Context context) {
        sContext = context;
    }

    /**
     * One listener at a time: setting a new one replaces the old, and null disables the callbacks.
     */
    private onTaskStatusListener mOnTaskStatusListener;

    public interface onTaskStatusListener {
        void pause();

        void open();

        void pending();

        void progress();

        void install();
    }

    /**
     * A running task's live byte count is preferred. Otherwise the downloader's stored count for
     * the same id is used, which is 0 when nothing was saved.
     */
    public static long getSoFar(TaskInfo info) {
        int id = info.getFileDownloadId();
        BaseDownloadTask.IRunningTask value = FileDownloadList.getImpl().get(id);
        if (value != null) {
            return value.getOrigin().getSmallFileSoFarBytes();
        }

        return FileDownloader.getImpl().getSoFar(info.getFileDownloadId());
    }

    /**
     * The remaining bytes are divided by 1024 and then by the speed, which treats speed as KB per
     * second. For example, 5,242,880 bytes left at 512 gives 5120 / 512 = 10 seconds. A speed of
     * 0, which includes any task that is not running, gives "--" and avoids dividing by zero.
     */
    public static String getRemainTime(TaskInfo info) {
        int speed = getSpeeds(info);
        if (speed != 0) {
            return DateUtil.formatRemainTime((getTotal(info) - getSoFar(info)) / 1024 / speed);
        } else {
            return "--";
        }
    }

    /**
     * Same lookup order as getSoFar: the live total first, then the stored total.
     */
    public static long getTotal(TaskInfo info) {
        int id = info.getFileDownloadId();
        BaseDownloadTask.IRunningTask value = FileDownloadList.getImpl().get(id);
        if (value != null) {
            return value.getOrigin().getSmallFileTotalBytes();
        }
        return FileDownloader.getImpl().getTotal(info.getFileDownloadId());
    }

    /**
     * Picks the largest unit that keeps the value at 1 or more, with two decimals. For example,
     * 1536 gives "1.50K" and 500 gives "500.00B". Because of the "#.00" pattern, 0 gives ".00B".
     */
    public static String convertSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Returns 0 when no task with this id is running.
     */
    public static int getSpeeds(TaskInfo info) {
        int id = info.getFileDownloadId();
        BaseDownloadTask.IRunningTask value = FileDownloadList.getImpl().get(id);
        if (value != null) {
            return value.getOrigin().getSpeed();
        }
        return 0;
    }

    /**
     * Values below 1000 are shown as-is in K/s; larger values are divided by 1024 and rounded to
     * one place. For example, 512 gives "512.0K/s", 2048 gives "2.0M/s", and 1000 gives "1.0M/s".
     */
    public static String getSpeed(TaskInfo info) {
        int id = info.getFileDownloadId();
        BaseDownloadTask.IRunningTask value = FileDownloadList.getImpl().get(id);
        double speed = 0;
        if (value != null) {
            speed = value.getOrigin().getSpeed();
        }
        KLog.e(speed);
        if (speed < 1000) {
            return speed + "K/s";
        }
        if (speed / 1024 < 1024) {
        return new BigDecimal(speed / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "M/s";
        }

        return new BigDecimal(speed / 1024 / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "G/s";
    }

    /**
     * Clears the downloader's record for this id together with the file at the download path; the
     * result is only logged.
     */
    public static void delete(TaskInfo info) {
        boolean clear = FileDownloader.getImpl().clear(info.getFileDownloadId(), info.getDownloadPath());
        KLog.e(clear + "");
    }

    /**
     * Deleting first removes the saved progress and file, so the status check in startTask sees a
     * fresh download unless the app is installed.
     */
    public static void reload(Context context, TaskInfo info) {
        TasksManager.delete(info);
        TasksManager.getImpl().startTask(context, info);
    }

    /**
     * A running or pending task is paused. Any other status, such as DOWNLOAD, PAUSE or ERROR,
     * starts the download, but only when the network is connected; otherwise a toast is shown and
     * the listener is not called.
     */
    public void startTask(Context context, TaskInfo info) {
        int taskStatus = TaskStatus.getTaskStatus(context, info);
        if (taskStatus == TaskStatus.OPEN) {
            AppUtil.launchApp(context,info.getAppPackage());
            if (mOnTaskStatusListener != null) {
                mOnTaskStatusListener.open();
            }
        } else if (taskStatus == TaskStatus.INSTALL) {
            AppUtil.installApk(context,SDCardUtil.getDownloadFilePath(info.getAppNameInPath()));
            if (mOnTaskStatusListener != null) {
                mOnTaskStatusListener.install();
            }
        } else if (taskStatus == TaskStatus.PROGRESS || taskStatus == TaskStatus.PENDING) {
            FileDownloader.getImpl().pause(info.getFileDownloadId());
            if (mOnTaskStatusListener != null) {
                mOnTaskStatusListener.pause();
            }
        } else {
            if (!NetworkUtil.isConnected()) {
                ToastUtil.show("网络异常，请查看网络设置");
            } else {
                startDownload(info);
                if (mOnTaskStatusListener != null) {
                    mOnTaskStatusListener.progress();
                }
            }
        }
    }


    public void setOnTaskStatusListener(onTaskStatusListener listener) {
        this.mOnTaskStatusListener = listener;
    }

    public void pauseTask(TaskInfo info) {
        FileDownloader.getImpl().pause(info.getFileDownloadId());
    }

    /**
     * The path and tag come from the same TaskInfo values that build the id, so later status
     * lookups match this task. The settings allow up to 10000 progress callbacks, at least 1000 ms
     * apart.
     */
    public void startDownload(TaskInfo info) {
        FileDownloader.getImpl().create(info.getAppDownloadUrl())
                .setPath(info.getDownloadPath())
                .setTag(info.getGameName())
                .setListener(GlobalListener.getImpl())
                .setCallbackProgressTimes(10000)
                .setCallbackProgressMinInterval(1000)
                .start();
    }

    /**
     * Takes a downloader status code, not a TaskStatus value.
     */
    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }

}
