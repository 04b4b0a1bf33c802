/*
 * Game record whose fields default to empty strings. From the name and download URL it derives the
 * APK file name, the full download path and the downloader task id. The rest of the package uses
 * these derived values to find the file and its progress.
 */
package com.galveren.downloader;

import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class TaskInfo {

    private String game_id = "";//游戏ID
    private String pic_url = "";//图标
    private String game_name = "";//游戏名称
    private String app_package = "";//包名
    private String  game_size = "";//游戏大小
    private String  type = "";//游戏类型
    private String  upload_url = "";//下载地址
    private String  upload_num ="";//游戏下载总数
    private String  game_intro ="";//游戏描述

    /**
     * The id depends on both the URL and the path. If the game name or URL changes, the id changes
     * too, and lookups no longer find the earlier download's progress.
     */
    public int getFileDownloadId() {
        return FileDownloadUtils.generateId(getAppDownloadUrl(), getDownloadPath());
    }

    public String getDownloadPath() {
        return SDCardUtil.getDownloadFilePath(getAppNameInPath());
    }

    /**
     * Keeps only the last path segment of the name and guarantees an ".apk" ending. For example,
     * "foo/bar" becomes "bar.apk" and "x.apk" stays "x.apk". An empty name falls back to a file
     * name generated from the URL, plus ".apk".
     */
    public String getAppNameInPath() {
        String gameTitle = getGameName();
        if (!TextUtils.isEmpty(gameTitle)) {
            gameTitle = new File(gameTitle).getName();
        }
        if (TextUtils.isEmpty(gameTitle)) {
            gameTitle = FileDownloadUtils.generateFileName(getAppDownloadUrl()) + ".apk";
        }
        if (!gameTitle.endsWith(".apk")) {
            gameTitle += ".apk";
        }
        return gameTitle;
    }

    /**
     * Returns the same field as getUploadUrl.
     */
    public String getAppDownloadUrl() {
        return upload_url;
    }

    public String getGameId() {
        return game_id;
    }

    public String getPicUrl() {
        return pic_url;
    }

    public String getGameName() {
        return game_name;
    }

    public String getAppPackage() {
        return app_package;
    }

    public String getGameSize() {
        return game_size;
    }

    public String getType() {
        return type;
    }

    public String getUploadUrl() {
        return upload_url;
    }

    public String getUploadNum() {
        return upload_num;
    }

    public String getGameIntro() {
        return game_intro;
    }

    @Override
    public String toString() {
        return "TaskInfo{" +
                "game_id='" + game_id + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", game_name='" + game_name + '\'' +
                ", app_package='" + app_package + '\'' +
                ", game_size='" + game_size + '\'' +
                ", type='" + type + '\'' +
                ", upload_url='" + upload_url + '\'' +
                ", upload_num='" + upload_num + '\'' +
                ", game_intro='" + game_intro + '\'' +
                '}';
    }
}
