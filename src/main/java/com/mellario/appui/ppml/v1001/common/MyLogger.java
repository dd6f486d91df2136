/*
 * Wraps android.util.Log so that each info message is written under the tag given when the logger
 * was made.
 */
package com.mellario.appui.ppml.v1001.common;

import android.util.Log;

/**
 * 日志输出，以类名作为tag
 */
public class MyLogger {

	private String mTag;

	private MyLogger(String tag) {
		mTag = tag;
	}

	public static MyLogger getLogger(String name) {
		return new MyLogger(name);
	}

	public void info(String msg) {
		Log.i(mTag, msg);
	}
}
