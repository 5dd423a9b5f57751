// Replaces com.lidroid.xutils.http.RequestParams: the named values (text or file) of a request, in the order added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
	final List<Map.Entry<String, Object>> params = new ArrayList<>();

	public void addBodyParameter(String name, String value) {
		params.add(new AbstractMap.SimpleEntry<>(name, value));
	}

	/** A file makes the request multipart/form-data. */
	public void addBodyParameter(String name, File file) {
		params.add(new AbstractMap.SimpleEntry<>(name, file));
	}
}
