package com.solmeza.multi.util;

import android.os.Environment;

/**
 * Folder on external storage that holds the band layer's log files; sendLog zips it.
 */
public class Constant {

	public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/solmeza_multi";
}
