/*
 * File helpers for the app: existence, size, delete, rename, copy, recursive clearing of a
 * directory, path-name splitting, and unzipping either a zip file or the APK's bundled zip.zip
 * into a folder. Copying and both unzip paths share copyStream, which writes one stream to a file
 * in 4 KB chunks. unzipStream adds a canonical-path check that keeps every extracted entry inside
 * the target folder. myCopyFile only logs its failures, while the unzip methods throw IOException
 * to their callers.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 檔案工具：記錄、檢查、改名、複製、刪除與解壓縮
 */
public class FileUtils {

	// type 為 e、i、d、v，其他類別記為 d
	public static void myLog(String type, String str) {
		if (type.equals("e")) {
			MyLog.e(str);
		} else if (type.equals("i")) {
			MyLog.i(str);
		} else if (type.equals("v")) {
			MyLog.v(str);
		} else {
			MyLog.d(str);
		}
	}

	public static boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	public static void toDeleteFile(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void renameFile(String oldName, String newName) {
		File newFile = new File(newName);
		// An existing target is deleted first so the rename can take its place; with equal names
		// it is kept, since deleting it would remove the only copy.
		if (!oldName.equals(newName) && newFile.exists()) {
			newFile.delete();
		}
		new File(oldName).renameTo(newFile);
	}

	public static void myCopyFile(String oldPath, String newPath) {
		try {
			InputStream in = new FileInputStream(oldPath);
			try {
				copyStream(in, new File(newPath));
			} finally {
				// Closes the input even when the copy throws.
				in.close();
			}
		} catch (IOException e) {
			myLog("e", "複製失敗：" + oldPath);
		}
	}

	// 刪除目錄下所有檔案及目錄，目錄本身保留
	public static void myDeleteAllDir(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Emptying the subdirectory first lets the delete below succeed, because
				// File.delete does not remove a directory that still has entries.
				myDeleteAllDir(f);
			}
			f.delete();
		}
	}

	// URL 或路徑的最後一段，如 http://a/b/c.mp4 得 c.mp4
	public static String myGetFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	// 不含副檔名的檔名，如 /a/b/A01.zip 得 A01
	public static String myGetFileMianName(String path) {
		String name = myGetFileName(path);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a leading-dot name whole, e.g. ".nomedia" stays ".nomedia", and only the
		// last extension is dropped: "A01.tar.gz" gives "A01.tar".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static long getFileSize(String fileName) {
		return new File(fileName).length();
	}

	// 解壓縮 zipFile 到 toPath (以分隔符結尾)
	public static void Unzip(String zipFile, String toPath) throws IOException {
		unzipStream(new FileInputStream(zipFile), toPath);
	}

	// 解開 APK assets 中的 zip.zip 到 OBB 目錄
	public static boolean unAssetZip(Context context) throws IOException {
		String obbPath = new LoadImageWay().getOBBPath(context);
		new File(obbPath).mkdirs();
		unzipStream(context.getAssets().open("zip.zip"), obbPath);
		// True when the unpacked tree holds assets/www/offlineplayer as a directory.
		return new File(obbPath + "assets/www/offlineplayer").isDirectory();
	}

	private static void unzipStream(InputStream in, String toPath) throws IOException {
		File base = new File(toPath).getCanonicalFile();
		ZipInputStream zin = new ZipInputStream(in);
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(base, entry.getName()).getCanonicalFile();
				// Entries resolving outside base are skipped. Example: with base /x/obb, the entry
				// "../a.txt" resolves to /x/a.txt and is skipped. An entry resolving to /x/obb
				// itself is skipped too, because of the added separator.
				if (!out.getPath().startsWith(base.getPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					// copyStream reads zin only to the end of the current entry and does not close
					// it, so the next getNextEntry call still works.
					copyStream(zin, out);
				}
			}
		} finally {
			zin.close();
		}
	}

	private static void copyStream(InputStream in, File out) throws IOException {
		// Opening the FileOutputStream truncates any existing file at out.
		FileOutputStream fs = new FileOutputStream(out);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				fs.write(buffer, 0, n);
			}
		} finally {
			fs.close();
		}
	}
}
