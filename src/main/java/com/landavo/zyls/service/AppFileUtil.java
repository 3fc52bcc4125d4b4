/*
 * Builds the path for a downloaded update package in a folder on external storage, creating the
 * folder first; for example, version 2.1 maps to zyls/zyls_2.1.apk.
 */
package com.landavo.zyls.service;

import android.os.Environment;

import java.io.File;

/**
 * 升级包的保存位置
 */
public class AppFileUtil {

	public String createFile(String versionName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "zyls");
		dir.mkdirs();
		return new File(dir, "zyls_" + versionName + ".apk").getPath();
	}
}
