/*
 * Callback interface through which a download reports a size as an int.
 */
package com.sj.catalogviewer.onlyfileback;

public interface DownloadProgressListener {	
	public void onDownloadSize(int size);
}
