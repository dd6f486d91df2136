/*
 * Keeps one shared loader that looks up resources by name in the package of whichever Context was
 * passed last. It then uses the ids it finds to inflate layouts, find views and set backgrounds.
 */
package com.mellario.appui.ppml.v1001.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 插件没有自己的R类：按名称在宿主应用的包里查找布局、id和图片
 */
public class XMLLoader {

	private static XMLLoader mInstance;
	private Context mContext;

	private XMLLoader() {
	}

	//总是使用最近一次传入的context
	public static synchronized XMLLoader getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new XMLLoader();
		}
		mInstance.mContext = context;
		return mInstance;
	}

	/**
	 * Returns 0 when no resource with this name and type exists in the context's package, and
	 * callers pass that 0 straight on.
	 */
	private int getIdentifier(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public View loadXmlLayout(String name, String type) {
		return LayoutInflater.from(mContext).inflate(getIdentifier(name, type), null);
	}

	public View findViewById(View root, String name) {
		return root.findViewById(getIdentifier(name, "id"));
	}

	//找到tag为该名称的view（包括root自身），背景设为同名图片
	public void setBackgroundByTag(View root, String tag) {
		// findViewWithTag returns null when no view has the tag, and this line then throws
		// NullPointerException.
		root.findViewWithTag(tag).setBackgroundResource(getIdentifier(tag, "drawable"));
	}
}
