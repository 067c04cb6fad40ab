/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): the parameters of a
 * request. Query parameters go in the URL, body parameters in a form body (in the URL for GET), and a file part makes
 * the body multipart.
 */
package com.welvaren.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	final List<String[]> queryParams = new ArrayList<String[]>();
	final List<String[]> bodyParams = new ArrayList<String[]>();
	final List<Object[]> fileParams = new ArrayList<Object[]>();
	final List<String[]> headers = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}
}
