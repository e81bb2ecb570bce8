/*
 * Sets up the reader application at process start and holds the global settings that other modules
 * read. onCreate first stores two device identifiers in static fields, then creates the home
 * folder with a .nomedia marker. When external storage is mounted, it unpacks bundled resource
 * archives into that folder on a background thread, and only after that registers the scholarship
 * and bookshelf callbacks. The static init() fills ConstantModule with action names and content
 * URIs built from ConstantModule.packageName and homeFolder, so both must be set before it runs.
 * The unpacked resource version is kept in a text file named version under the resources folder
 * and compared with the resources_version string resource.
 */
package com.zenlevex.lib.sdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elnoren.ReaderApplication;
import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.core.ResourceUtil;
import com.elnoren.other.util.ConstantModule;
import com.gartetor.imagecache.util.PathUtil;
import com.gartetor.scholarship.ScholarshipActionCallback;
import com.gartetor.scholarship.ScholarshipManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

import unnamed.AppConfig;

public  class BaseRoboApplication extends ReaderApplication implements Thread.UncaughtExceptionHandler {

	/**
	 * Built once at class load from the device model, SDK level and release, so it differs from
	 * ConstantModule.USER_AGENT, which init() sets without device details.
	 */
	public static final String USER_AGENT = "ZENLEVEX/3.9.4.2010_ANDROID_2.2(" + Build.MODEL + "," + Build.VERSION.SDK
			+ "," + Build.VERSION.RELEASE + ")";
	
	/**
	 * Zero until onCreate runs; after that it is the stored random value from getHDDInfo, which is
	 * never zero.
	 */
	public static int HDD_INFO;
	/**
	 * Decimal text of a string hash, so it can be negative, for example "-123".
	 */
	public static String UNIQUE_ID;
	

	@Override
	public void onCreate() {
		super.onCreate();
		// Identifiers are filled first so the static fields are ready before any later step or
		// callback reads them.
		initModulesGlobalVariables();
		// The home folder is created before the unpack step, which writes its files inside that
		// folder.
		initHomeFolder();
		unZipFontFile();
        //设置资源接口回调
        ScholarshipActionCallback scholarshipActionCallback = new ResourceCallbackImpl(this);
        ScholarshipManager.getInstance().setScholarshipActionCallback(scholarshipActionCallback);
        
        //设置书架回调
        DefaultBookshelfCallback bookShelfActionCallback = new DefaultBookshelfCallback();
        BookShelfManager.getInstance().setCallBack(bookShelfActionCallback);
	}

	/**
	 * Static and not called from onCreate; ConstantModule.homeFolder must be non-null here or
	 * getAbsolutePath throws a NullPointerException.
	 */
	public static void init() {
		ConstantModule.provider_package_name = ConstantModule.packageName + ".dao";
		ConstantModule.isLibrary = false;
		ConstantModule.USER_AGENT = "ZENLEVEX/3.9.4.2010_ANDROID_2.6";
		ConstantModule.SS_VER = "android2.2_ZENLEVEX/4.0.0.0001";

		ConstantModule.oneUserDb = true;
		ConstantModule.BookShelfAction= ConstantModule.packageName+".BookShelf";
		AppConfig.password = ConstantModule.packageName + ".ResourceActivity";
		ConstantModule.ReaderExAction = ConstantModule.packageName + ".ReaderEx";
		PathUtil.homeFolerPath = ConstantModule.homeFolder.getAbsolutePath();

		// Ends with a separator so a child folder name can be appended directly.
		ConstantModule.USER_ROOT_DIR = ConstantModule.homeFolder.getAbsolutePath() + "/Users/";
		ConstantModule.BOOK_DOWNLOADED_ACTION = ConstantModule.packageName + ".bookdetail.downloaded";
		ConstantModule.PathRequestActivityAction = ConstantModule.packageName + ".PathRequestActivity";
		ConstantModule.HttpServerAction = ConstantModule.packageName
				+ ".HttpAsyncService";
		ConstantModule.BookDownloadManagerAction = ConstantModule.packageName + ".ZenlevexBookDownloadManager";
		ConstantModule.HostActivityAction = ConstantModule.packageName + ".HostActivity";

		ConstantModule.BooksProviderModel_BOOK_BY_PATH_URI = Uri
				.parse("content://" + ConstantModule.provider_package_name + "/bookpath");
		ConstantModule.BooksProviderModel_ALL_BOOKS_URI = Uri.parse("content://" + ConstantModule.provider_package_name
				+ "/books");
		ConstantModule.BooksProviderModel_BOOK_BY_ID_URI = Uri.parse("content://" + ConstantModule.provider_package_name
				+ "/book/");
		
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S = Uri.parse("content://" + ConstantModule.provider_package_name
				+ "/shelf/simple/books");
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S = Uri.parse("content://" + ConstantModule.provider_package_name
				+ "/shelf/simple/book/");
		
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI = Uri
				.parse("content://" + ConstantModule.provider_package_name + "/shelf/books");
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI = Uri
				.parse("content://" + ConstantModule.provider_package_name + "/shelf/book/");
	}

	private void initHomeFolder() {
		// The result of mkdirs is not checked; a failure shows up later when files are created
		// inside the folder.
		if (!ConstantModule.homeFolder.exists()) {
			ConstantModule.homeFolder.mkdirs();
		}
		// 新建.nomedia文件
		File nomedia = new File(ConstantModule.homeFolder, ".nomedia");
		// The Android media scanner skips folders that contain a .nomedia file; if creating it
		// fails, the error is only logged.
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initModulesGlobalVariables() {
		HDD_INFO = getHDDInfo();
		UNIQUE_ID = getDeviceUniqueId();
	}

	/**
	 * Prefers the Wi-Fi MAC address and falls back to the telephony device ID only when the MAC is
	 * null or empty; if both are empty, the hash of an empty string is used.
	 */
	public String getDeviceUniqueId() {
		String uniqueId = "";
		String mac = getLocalMacAddress();
		if (null == mac || mac.length() <= 0) {
			String devId = getDeviceId_2();
			if (null != devId && devId.length() > 0) {
				uniqueId = devId;
			}
		} else {
			uniqueId = mac;
		}
		return Integer.toString(uniqueId.hashCode());
	}

	/**
	 * 返回一个从当前系统时间取种子且持久固定的随机码。
	 * 
	 * @return
	 */
	private int getHDDInfo() {
		// Zero is the marker for "not stored yet", which is why the loop below draws again
		// whenever the random value is zero.
		SharedPreferences preferences = getSharedPreferences("zenlevex", MODE_PRIVATE);
		int HDDINFO = preferences.getInt("HDDINFO", 0);
		if (HDDINFO == 0) {
			Random r = new Random(System.nanoTime());
			while (HDDINFO == 0) {
				HDDINFO = r.nextInt();
			}
			// commit writes synchronously, so the same value is returned on every later start.
			preferences.edit().putInt("HDDINFO", HDDINFO).commit();// 固化这个随机数。
		}
		return HDDINFO;
	}

	/**
	 * 直接获取到mac.
	 */
	private String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		String s;
		// An empty string here makes getDeviceUniqueId use the device ID instead.
		if (wifi == null) {
			return "";
		}
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null) {
			s = "";
		} else {
			// May be null; getDeviceUniqueId checks for both null and empty.
			s = info.getMacAddress();
		}
		return s;
	}

	/**
	 * 直接获取到deviceid
	 */
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// May return null, which the caller checks.
		return tm.getDeviceId();
	}

	/**
	 * 写数据到sd卡
	 */
	public int writeFileSdcard(String fileName, String msg) {
		// Overwrites the whole file and returns 0 on success or -1 on any exception; msg is
		// encoded with the platform default charset.
		int rtValue = -1;
		try {
			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] bytes = msg.getBytes();
			fout.write(bytes);
			fout.close();
			rtValue = 0;
		} catch (Exception e) {
			rtValue = -1;
			e.printStackTrace();
		}
		return rtValue;
	}

	/**
	 * 从SD卡读数据
	 */
	public String readFileSdcard(String fileName) {
		String res = "";
		try {
			// Reads available() bytes in a single read and decodes them as UTF-8; returns "" if
			// any exception occurs, for example when the file is missing.
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void exit() {
		// Services are stopped after the parent exit; a name that does not resolve to a class is
		// logged and skipped, and the remaining names are still processed.
		super.exit();
		for (String serviceName : serviceNamePool) {
			try {
				stopService(new Intent(this, Class.forName(serviceName)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		Log.e("GarteTorRoboApplication", "error:", ex);
		// Once this handler is installed on a thread, any uncaught throwable is logged and then
		// ends the whole process.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}


	private void unZipFontFile() {
		boolean sdCardExist = Environment
				.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			final File configFileDir = new File(ConstantModule.homeFolder,
					"resources");
			File skinFileDir = new File(ConstantModule.homeFolder, "skin_res");
			// Integer.valueOf throws NumberFormatException if the string resource is not a plain
			// integer.
			int newVersion = Integer.valueOf(getResources().getString(
					ResourceUtil.getResourceId(getContext(), "string",
							"resources_version")));
			int localVer = 0;
			if (configFileDir.exists() && configFileDir.isDirectory()) {
				localVer = getLocalResVersion(configFileDir.getAbsolutePath());
			}
			// Unpacks when either folder is missing or the stored version is lower; for example, a
			// resource value of 5 and a stored "3" trigger it, while a stored "5" does not.
			if (!configFileDir.exists() || !configFileDir.isDirectory()
					|| !skinFileDir.exists() || !skinFileDir.isDirectory()
					|| localVer < newVersion) {

				Thread thread = new Thread() {

					@Override
					public void run() {
						// 获取raw 中保存的源文件
						InputStream dataSource = getResources()
								.openRawResource(
										ResourceUtil.getResourceId(
												getContext(), "raw",
												"resources"));

						// The version is written only after unzip succeeds. If extraction fails or
						// the process dies mid-extraction, the next start extracts again.
						if (dataSource != null && unzip(dataSource,
								ConstantModule.homeFolder.getAbsolutePath())) {
							// The version file is written only after the resources archive has
							// unpacked completely.
							setLocalResVersion(configFileDir.getAbsolutePath(),
									newVersion);
						}
						// Runs even when the resources unzip failed, so the skin archive is
						// unpacked every time this thread runs.
						copyDefaultReadBk();
					}
				};
				// Unpacking runs alongside the rest of startup, so the files may not be in place
				// yet when onCreate returns.
				thread.start();
			}
		}
	}

	/**
	 * 获取当前地址下面的version文件的版本
	 * 
	 * @param resDir
	 * @return
	 */
	private int getLocalResVersion(String resDir) {
		int rtVer = 0;
		String conDir = resDir + "/version";
		File configFile = new File(resDir, "version");

		// Creating an empty file here means the first run reads "" and reports version 0.
		if (!configFile.exists() || !configFile.isFile()) {
			try {
				configFile.createNewFile();

			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		if (configFile.exists() && configFile.isFile()) {
			// 获取资源包信息
			String sVer = readFileSdcard(conDir);
			if (!sVer.equals("")) {
				// Expects plain digits with no whitespace, which is what setLocalResVersion
				// writes.
				rtVer = Integer.valueOf(sVer);

			} else {
				rtVer = 0;
			}
		}

		return rtVer;
	}

	/**
	 * 解压raw下面的文件
	 * 
	 * @param zipStream
	 * @param outputDirectory
	 */
	private boolean unzip(InputStream zipStream, String outputDirectory) {
		// Each entry is written to outputDirectory plus its entry name. Files are created without
		// creating parent folders, so the archive must list each directory entry before the files
		// inside it. Returns false when any entry could not be written.
		try (ZipInputStream in = new ZipInputStream(zipStream)) {
			File file = new File(outputDirectory);
			if (!file.exists()) {
				// mkdir creates only the last path level.
				file.mkdir();
			}
			ZipEntry entry;

			entry = in.getNextEntry();
			while (entry != null) {

				if (!entry.isDirectory()) {
					File tempFile = new File(outputDirectory + File.separator
							+ entry.getName());
					// The return value is ignored; the FileOutputStream below creates or truncates
					// the file either way.
					tempFile.createNewFile();
					try (FileOutputStream out = new FileOutputStream(tempFile)) {
						int len;
						byte[] buffer = new byte[1024];
						// The ZipInputStream returns -1 at the end of the current entry, so this
						// copies exactly one entry.
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					}
				} else {
					String name = entry.getName();
					// Directory entry names end in a slash, which is removed, so "skin/" becomes
					// "skin".
					name = name.substring(0, name.length() - 1);
					File temp = new File(outputDirectory + File.separator
							+ name);
					temp.mkdir();
				}

				entry = in.getNextEntry();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException; the try-with-resources has already closed the zip
		// stream and, through it, the raw resource stream.
		return false;
	}

	/**
	 * 设置资源更新版本文件version中的内容
	 * 
	 * @param resDir
	 *            配置文件地址
	 * @param newVer
	 *            当前版本
	 * @return 写入成功返回0，失败返回-1
	 */
	private int setLocalResVersion(String resDir, int newVer) {
		int rtVer = 0;
		String conDir = resDir + "/version";
		File configFile = new File(resDir, "version");

		if (!configFile.exists() || !configFile.isFile()) {
			try {
				configFile.createNewFile();

			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		if (configFile.exists() && configFile.isFile()) {
			// 获取资源包信息
			rtVer = writeFileSdcard(conDir, String.valueOf(newVer));

		}

		return rtVer;
	}

	/**
	 * 拷贝默认的背景图片
	 */
	private void copyDefaultReadBk() {
		// 获取raw 中保存的源文件
		InputStream dataSource = getResources().openRawResource(
				ResourceUtil.getResourceId(getContext(), "raw", "skin_res"));

		if (dataSource != null) {
			// The unzip result is ignored here, and no version is recorded for the skin files.
			unzip(dataSource, ConstantModule.homeFolder.getAbsolutePath());
		}
	}
}
