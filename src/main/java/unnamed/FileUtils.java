package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * Title:文件操作类
 * </p>
 *
 * @详细：提供读写文件的方法
 */
public class FileUtils {

	/**
	 *
	 * <p>Title: saveFile</p>
	 * <p>Description: 保存文件的方法</p>
	 * @param saveFile 要保存的文件
	 * @param data 文件的内容
	 * @return 是否保存成功
	 */
	public static boolean saveFile(File saveFile, byte[] data) {
		// For a bare file name getParentFile() returns null, so the path must include a directory.
		File parentFile = saveFile.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs() ;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(saveFile);
			fos.write(data);
			return true;
		} catch (Exception e) {
			// Errors are printed and reported as false.
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 *
	 * <p>Title: readFile</p>
	 * <p>Description: 读取文件的方法</p>
	 * @param file 要读取的文件对象
	 * @return byte数组形式的文件内容
	 * 
	 */
	public static byte[] readFile(File file) {
		// Stays null for a path that is missing or is a directory, and is reset to null on a read
		// error.
		byte[] data = null;
		if (file.isFile()) {
			FileInputStream fis = null;
			// The buffer is sized from length() cast to int.
			data = new byte[(int) file.length()];
			try {
				fis = new FileInputStream(file);
				fis.read(data);
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}
}
