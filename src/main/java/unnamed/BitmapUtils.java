package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns image bytes into a bitmap and saves bitmaps as JPEG files.
 */
public class BitmapUtils {

	/** Null when the bytes are no image. */
	public static Bitmap decodeBitmapByArray(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Writes dir/name, making the folder if needed; a failure is logged and leaves no file. */
	public static void saveBitmap2jpg(String dir, String name, Bitmap bitmap) {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
	}
}
