/*
 * Deletes a directory with everything under it; true if it is gone.
 */
package com.sj.catalogviewer.lib;

import java.io.File;

public class MyFileFunction {

	// 刪除目錄及其下所有檔案
	public static boolean deleteDir(File dir) {
		FileUtils.myDeleteAllDir(dir);
		return dir.delete();
	}
}
