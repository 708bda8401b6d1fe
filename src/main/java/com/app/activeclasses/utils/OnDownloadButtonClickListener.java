/*
 * Single-method callback given a title and file URL, returning a boolean.
 */
package com.app.activeclasses.utils;

public interface OnDownloadButtonClickListener {
    boolean DownloadThisFile(String title, final String fileUrl);
}
