package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image files, whole or sampled down towards a requested size; null when the file is
 * missing, not an image or too big for memory.
 */
public class BitmapDecoder {

	public static Bitmap getLocalBitmap(File file) {
		return getLocalBitmap(file.getAbsolutePath());
	}

	public static Bitmap getLocalBitmap(String path) {
		return decode(path, 1);
	}

	/** Samples by the largest power of two that keeps both sides at least the requested size. */
	public static Bitmap getScaledLocalBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(path, bounds);
		int sampleSize = 1;
		while (bounds.outWidth / (sampleSize * 2) >= reqWidth && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return decode(path, sampleSize);
	}

	/** The same with a square of scaledSize. */
	public static Bitmap getScaledLocalBitmap(String path, int scaledSize) {
		return getScaledLocalBitmap(path, scaledSize, scaledSize);
	}

	private static Bitmap decode(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		try {
			return decode(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(path));
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
