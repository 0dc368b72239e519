/*
 * Reads and writes UTF-8 text files in one folder on external storage, and offers two small
 * checks: whether a network is connected and whether a string is blank. saveFile creates the
 * folder when needed and replaces any earlier content. getFileUTF8 throws when the file is
 * missing, and getStringFromFile turns that into null.
 */
package fun.app.store.utillife.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files saved for offline use live in FOLDER on external storage.
 */
public class Utils {
	public static final String FOLDER = "/UtilLife/";

	private static File getFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER, fileName);
	}

	public static void saveFile(String content, String fileName) throws IOException {
		File file = getFile(fileName);
		// The mkdirs result is ignored; if the folder cannot be made, opening the stream throws.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static String getFileUTF8(String fileName) throws IOException {
		return new String(Files.readAllBytes(getFile(fileName).toPath()), StandardCharsets.UTF_8);
	}

	/** Returns null when the file was never saved or cannot be read. */
	public static String getStringFromFile(String fileName) {
		try {
			return getFileUTF8(fileName);
		} catch (IOException e) {
			// Only the exception message is logged; SmartLog turns a null message into "null".
			SmartLog.e("Utils", e.getMessage());
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null info, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean checkNullOrEmpty(String value) {
		// Whitespace counts as empty: "  " returns true, and " a " returns false.
		return value == null || value.trim().length() == 0;
	}
}
