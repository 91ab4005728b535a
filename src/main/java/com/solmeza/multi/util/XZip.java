/*
 * Writes a folder tree into one zip file, naming each entry by its path relative to the folder,
 * and then notifies the listener set through OnZip, if there is one. A plain file given as the
 * source is stored under its own name.
 */
package com.solmeza.multi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder (recursively, paths relative to it) into one file and then tells the listener.
 */
public class XZip {

	public interface Zip {
		void onFinish();
	}

	private Zip zip;

	public void OnZip(Zip zip) {
		this.zip = zip;
	}

	public void ZipFolder(String srcFilePath, String zipFilePath) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
		try {
			File src = new File(srcFilePath);
			addFile(out, src, "");
		} finally {
			out.close();
		}
		// The listener runs only after the stream is closed and only if nothing was thrown, so it
		// is not told about a partly written zip.
		if (zip != null) {
			zip.onFinish();
		}
	}

	private void addFile(ZipOutputStream out, File file, String prefix) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Subfolders add a trailing slash to the prefix, so their files become entries
					// such as "sub/a.txt". Folders get no entry of their own, so empty folders are
					// left out of the zip.
					addFile(out, child, prefix + child.getName() + (child.isDirectory() ? "/" : ""));
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(prefix.length() == 0 ? file.getName() : prefix));
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
