/*
 * FileProvider subclass with no changes, serving files through content URIs.
 */
package com.app.activeclasses.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
