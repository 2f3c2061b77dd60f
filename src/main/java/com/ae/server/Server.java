/*
 * Two static helpers that are used together. requestGet opens a GET connection and returns its
 * body stream, and inputStreamToString drains and closes that stream, then decodes it as UTF-8.
 * Both block on the network.
 */
package com.ae.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the tasks that talk to the server off the main thread.
 */
public class Server {
	public static InputStream requestGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		// For an HTTP error status, getInputStream throws an IOException instead of returning a
		// stream.
		return connection.getInputStream();
	}

	public static String inputStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		try {
			while ((length = is.read(buffer)) > 0) out.write(buffer, 0, length);
		} finally {
			// Closed even if a read fails, so the caller does not close the stream itself.
			is.close();
		}
		return out.toString("UTF-8");
	}
}
