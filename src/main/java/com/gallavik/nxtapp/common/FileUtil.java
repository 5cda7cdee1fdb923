package com.gallavik.nxtapp.common;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	public static File createFile(String dir, String name) {
		File d = new File(dir);
		d.mkdirs();
		File f = new File(d, name);
		try {
			f.createNewFile();
		} catch (IOException e) {
			LogUtil.LogE("FileUtil", e.toString());
		}
		return f;
	}
}
