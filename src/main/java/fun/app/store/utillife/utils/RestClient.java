/*
 * Collects name and value pairs, then execute URL-encodes them once. For GET they are appended to
 * the URL; for POST they are written as the request body. The whole reply is read into response as
 * UTF-8 text. Each execute overwrites response, and parameters pile up across calls because
 * nothing in this class clears the list.
 */
package fun.app.store.utillife.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request with the added parameters: in the query for GET, as a form for POST. A
 * request that fails to connect leaves the response null, so callers can fall back to saved data.
 */
public class RestClient {
	private static final String TAG = "RestClient";

	public enum RequestMethod {
		GET, POST
	}

	private final String url;
	private final List<String[]> params = new ArrayList<String[]>();
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getResponse() {
		return response;
	}

	public void execute(RequestMethod method) throws Exception {
		String query = encodeParams();
		String target = url;
		if (method == RequestMethod.GET && query.length() > 0) {
			target += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(target).openConnection();
			// 15 seconds are allowed for connecting and another 15 seconds for each read.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod(method.name());
			if (method == RequestMethod.POST) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body must be written before getResponseCode, because asking for the response
				// ends the request.
				try (OutputStream out = connection.getOutputStream()) {
					out.write(query.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Replies with status 400 or higher are read from the error stream, so the server's
			// error body still becomes the response. A null error stream gives a null response.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			response = in == null ? null : read(in);
		} catch (IOException e) {
			// I/O failures inside this block are logged and leave response null instead of
			// propagating. Other exceptions still leave through the throws clause.
			SmartLog.e(TAG, target + " ---> " + e);
			response = null;
		} finally {
			// The connection is released whether or not reading succeeded.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String encodeParams() throws IOException {
		StringBuilder builder = new StringBuilder();
		for (String[] param : params) {
			// A separator goes only between pairs, giving "a=1&b=2" with no leading or trailing &.
			if (builder.length() > 0) {
				builder.append('&');
			}
			// A null value is sent as an empty one, so ("k", null) becomes "k=".
			builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
		}
		return builder.toString();
	}

	private static String read(InputStream in) throws IOException {
		// The try-with-resources closes the stream however reading ends.
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks and decodes only once at the end, so multibyte UTF-8
			// characters split across chunks still come out whole.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = input.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
