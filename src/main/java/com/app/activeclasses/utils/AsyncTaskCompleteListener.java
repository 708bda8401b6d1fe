/*
 * Single-method callback that receives the path of a finished download.
 */
package com.app.activeclasses.utils;

public interface AsyncTaskCompleteListener {
	public void onTaskCompleted(String pdfPath);
}
