// Stands in for xUtils 2's RequestParams: the files of a multipart body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, File> files = new LinkedHashMap<>();

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	/** The parts, for HttpUtils. */
	public Map<String, File> getFiles() {
		return files;
	}
}
