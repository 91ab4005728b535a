/*
 * File helpers: create a folder under external storage or the app's files directory, build a file
 * name from the current time, and delete a path if it exists.
 */
package com.torrario.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 在外部存储根目录下创建文件夹（未挂载时用内部目录），与 MyApplication 的分享图片同在 torrario/ 下
	 *
	 * @param folderName 文件夹相对路径，如 "torrario/img/"
	 * @return 文件夹的绝对路径（末尾不带"/"）
	 */
	public static String createFolder(Context context, String folderName) {
		File root = context.getFilesDir();
		// External storage is used only when it is mounted and its root exists; otherwise the
		// folder goes under getFilesDir().
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().exists()) {
			root = Environment.getExternalStorageDirectory();
		}
		File folder = new File(root, folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	/**
	 * 用当前时间生成文件名，如 20170305142530123.png
	 *
	 * @param suffix 后缀，如 ".png"
	 */
	public static String curTimeToFileName(String suffix) {
		// The name has millisecond precision, so two calls within the same millisecond produce the
		// same name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
		return format.format(new Date()) + suffix;
	}

	/**
	 * 删除文件
	 */
	public static void delFile(String path) {
		// A null path is ignored instead of throwing; a path that does not exist is also skipped.
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
