package com.velreria.lakshmipuja;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands the app's images to other apps.
 */
public class ImageManager {

	/**
	 * Copies the named asset into the external cache folder, where another app may read it, and
	 * returns that file's Uri, or null where the copy fails.
	 */
	public static Uri getLocalBitmapUri(String assetName, Context context) {
		File file = new File(context.getExternalCacheDir(), assetName);
		try (InputStream in = context.getAssets().open(assetName);
			 OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}
}
