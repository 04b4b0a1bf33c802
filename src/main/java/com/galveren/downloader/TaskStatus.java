/*
 * Works out which action button state a game should show. Every status constant is returned by
 * this class. The app being installed takes priority, then a finished file in the download
 * directory, then the live downloader state. Last comes any saved progress, which means the
 * download was paused.
 */
package com.galveren.downloader;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

public class TaskStatus {

    public static final int PENDING = 1;
    public static final int PROGRESS = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int INSTALL = 5;
    public static final int OPEN = 6;
    public static final int DOWNLOAD = 7;

    /**
     * The order matters: an installed app reports OPEN even if its APK still exists, and an
     * existing APK reports INSTALL without asking the downloader.
     */
    public static int getTaskStatus(Context context, TaskInfo info) {

        if (AppUtil.isApkInstalled(context, info.getAppPackage())) {
            return OPEN;
        }

        if (FileUtil.checkFileExist(SDCardUtil.getDownloadDirPath(), info.getAppNameInPath())) {
            return INSTALL;
        }

        return getUnknownStatus(info);
    }

    /**
     * With no running task, any bytes the downloader has saved for this id mean a paused download;
     * zero means nothing has started.
     */
    private static int getUnknownStatus(TaskInfo info) {
        int id = info.getFileDownloadId();
        BaseDownloadTask.IRunningTask value = FileDownloadList.getImpl().get(id);
        if (value != null) {
            return convertState(value.getOrigin().getStatus());
        }

        if (TasksManager.getSoFar(info) != 0) {
            return PAUSE;
        }
        return DOWNLOAD;
    }

    /**
     * A completed download maps to INSTALL. Connected, progress, block-complete and any unlisted
     * state all map to PROGRESS.
     */
    public static int convertState(int status) {
        switch (status) {
            case FileDownloadStatus.connected:
            case FileDownloadStatus.progress:
            case FileDownloadStatus.blockComplete:
                return PROGRESS;
            case FileDownloadStatus.error:
                return ERROR;
            case FileDownloadStatus.paused:
                return PAUSE;
            case FileDownloadStatus.completed:
                return INSTALL;
            case FileDownloadStatus.pending:
                return PENDING;
            default:
				return PROGRESS;
        }
    }
}
