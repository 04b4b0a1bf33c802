/*
 * Builds the storage paths used by the downloader and measures free space. The download directory
 * depends on SilasProperty's write-permission flag. Without that permission, files go to the
 * app-specific external files directory, which needs the context given to initContext. With it,
 * files go to a shared folder under the SD card root. The path getters create their directory
 * before returning it.
 */
package com.galveren.downloader;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * @desc SD卡读写
 */
public class SDCardUtil {

    /**
     * Only read by getDownloadDirPath when write permission is missing, so initContext must run
     * before then.
     */
    private static Context context;
    public static void initContext(Context context) {
        SDCardUtil.context = context;
    }

    private SDCardUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
	 * @return SD卡是否挂载
	 */
	public static boolean isSDCardEnable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getSDCardPath(){
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static String getFilePath(Context context){
		return context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
	}

	public static String getCachePath(Context context){
		return context.getCacheDir().getAbsolutePath() + File.separator;
	}

	public static String getExternalCachePath(Context context) {
		// sdcard/Android/data/<application package>/cache
		if(isSDCardEnable()) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null)
				return externalCacheDir.getAbsolutePath() + File.separator;
		}
		// An empty string means the card is not mounted or there is no external cache directory,
		// so callers must test for it before building a path.
		return "";
	}

	private final static String SILAS_ROOT="Silas";
	private final static String SILAS_LOG_ROOT="Log";
	private final static String SILAS_DOWNLOAD_ROOT="Download";

	public static String getCompanyRoot(){
		String path = getSDCardPath()+SILAS_ROOT+File.separator;
		FileUtil.createDir(path);
		return path;
	}

	public static String getDownloadDirPath(){
		String path ;
		// Falls back to the app's own external files directory when write permission is not
		// flagged, because that directory needs no storage permission.
		if(!SilasProperty.getImpl().hasWritePms()) {
			path = getFilePath(context);
		}else{
			path=getCompanyRoot()+SILAS_DOWNLOAD_ROOT+File.separator;
		}
		FileUtil.createDir(path);
		return path;
	}

	public static String getDownloadFilePath(String name){
		return getDownloadFilePath(name,false);
	}

	public static String getLogDirPath(){
		String path=getCompanyRoot()+SILAS_LOG_ROOT+File.separator;
		FileUtil.createDir(path);
		return path;
	}

	/**
	 * For example, name "a.apk" with isTemp true resolves to the download directory plus
	 * "a.apk.temp".
	 */
	public static String getDownloadFilePath(String name,boolean isTemp){
		String fileName=name;
		if(isTemp){
			fileName = name + ".temp";
		}
		return getDownloadDirPath()+fileName;
	}
	/**
	 * @return 当前SD卡的可用容量 单位 Byte，未挂载时为 0
	 */
	public static long getSDCardAvailableSize() {
		if (isSDCardEnable()) {
			StatFs stat = new StatFs(getSDCardPath());
			// 获取空闲的数据块的数量
			long availableBlocks = (long) stat.getAvailableBlocks() - 4;
			// 获取单个数据块的大小（byte）
			return stat.getBlockSize() * availableBlocks;
		}
		return 0;
	}

	/**
	 * @param dirPath 检测路径
	 * @return 根据路径检测当前用户使用的剩余空间
	 */
	public static long getFreeBytes(String dirPath) {
		// A path under the SD card root is measured on the card; any other path is measured on the
		// data partition.
		String path = (dirPath.startsWith(getSDCardPath()) ? getSDCardPath() : Environment.getDataDirectory().getAbsolutePath()) ;
		StatFs stat = new StatFs(path);
		// 获取空闲的数据块的数量
		long availableBlocks = (long) stat.getAvailableBlocks() - 4;
		// 获取单个数据块的大小（byte）
		return stat.getBlockSize() * availableBlocks;
	}

}
