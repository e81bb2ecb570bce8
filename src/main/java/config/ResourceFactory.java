/*
 * Static helpers that load course and resource trees through one shared in-process MSFServer, and
 * that write files into .msf packages. initialize needs a non-empty storage paths map; it then
 * calls runMsfServer, which creates or clears the server and schedules a one-shot start.
 * loadResource reads a config through loadFile. It parses the config with XNJDParser for the old
 * folder layout and with DOM plus GeneralParser otherwise, and initPath then resolves relative
 * paths against the config's directory. addFilesToMsf appends file bytes to a package and records
 * their offsets. It then rewrites Course.xml, and createMsf re-registers the course with the
 * server. Any method that touches server needs runMsfServer to have run first.
 */
package config;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import msf.MSFServer;
import msf.NanoHTTPD;

import org.w3c.dom.Document;

import parser.GeneralParser;
import parser.XNJDParser;

public class ResourceFactory {

	/**
	 * 配置文件名
	 */
	protected final static String CONFIG_FILE_NAME = "ELearning.xml";

	/**
	 * 配置文件目录名
	 */
	protected final static String CONFIG_FOLDER_NAME_MSF_V2 = "QingShuCache";
	protected final static String CONFIG_FOLDER_NAME_NEW = "QingShuPAD";
	protected final static String CONFIG_FOLDER_NAME_OLD = "XNJDDE";

	/**
	 * msf临时服务器
	 */
	protected static MSFServer server;

	/**
	 * 定时器
	 */
	private static Timer timer;

	/**
	 * 缓存路径
	 */
	public static final String BASE_PATH_ON_SDCARD = Environment.getExternalStorageDirectory() + "/" + CONFIG_FOLDER_NAME_MSF_V2;

	/**
	 * @param path
	 * @return
	 */
	public static boolean isMSFResource(String path) {
		// The test is a substring match anywhere in the path, so "/a/b.msf/x" counts as an MSF
		// resource.
		if (path == null)
			return false;

		if (path.contains(".msf"))
			return true;

		return false;
	}

	public static String getLocalHost() {
		return server.getHost();
	}

	public static String getHost(String url) {
		if (server != null) {
			// replaceAll treats the host as a regular expression. Example: host "H" and url
			// "H//a/b" give "//a/b", then "a/b" after the loop, then "H/a/b".
			String t = url.replaceAll(server.getHost(), "");
			while (t.startsWith("/"))
				t = t.substring(1);
			return server.getHost() + "/" + t;
		}
		return "";
	}

	public static String replaceHost(String url) {
		// Returns the url unchanged when no server exists, so callers get a usable string before
		// the server is running.
		return server != null ? url.replaceAll(server.getHost(), "") : url;
	}

	public synchronized static final Course createMsf(Course course, String xmlPath) {
		if (course.absolutePath == null) {
			// Without a path, the package name is built from the title and id, e.g. title "Math"
			// and id "7" give BASE_PATH_ON_SDCARD + "/Math_7.msf".
			course.absolutePath = BASE_PATH_ON_SDCARD + "/" + course.title + "_" + course.id + ".msf";
		}
		CourseManager.updateMsf(course.absolutePath, xmlPath);
		// The course returned by the server replaces the caller's object, so callers must use the
		// return value.
		course = server.initCourseToMap(course.absolutePath);
		return course;
	}

	public synchronized static final Course translateOldCourseFileSystemToNewCourseFileSystem(Course course, String oldCourseXmlPath) {
		try {
			FileInputStream in = new FileInputStream(oldCourseXmlPath);
			// For a file stream, available() gives the remaining size, so the whole old XML is
			// read in one buffer.
			byte[] bb = new byte[in.available()];
			in.read(bb);
			in.close();

			Course fakeNewCourse = CourseManager.loadMsf2(course.absolutePath, bb);

			// The new XML is written over the old XML path, and the package is rebuilt only when
			// that write succeeds. On any exception the course passed in is returned unchanged.
			boolean hasCreated = CourseManager.createCourseXml(fakeNewCourse, oldCourseXmlPath);
			if (hasCreated) {
				course = createMsf(fakeNewCourse, oldCourseXmlPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return course;
	}

	public synchronized static final Course addFileToMsf(Course course, File file) {
		return addFilesToMsf(course, new File[] { file });
	}

	public synchronized static final Course addFilesToMsf(Course course, File[] fileList) {
		try {
			for (File filePart : fileList) {
				// The file name serves as the id looked up in course.fileSystem, so an entry with
				// that id must exist or the assignment below throws.
				String referenceId = filePart.getName();
				RandomAccessFile f = new RandomAccessFile(course.absolutePath, "rw");
				// The package is reopened for each file and writing starts at its current end, so
				// each file is appended after the previous one.
				long fOffset = f.length();
				f.seek(fOffset);
				FileInputStream in = new FileInputStream(filePart);

				long total = in.available();
				byte[] data = new byte[65536];
				int count;

				while ((count = in.read(data)) > 0) {
					f.write(data, 0, count);
				}

				in.close();
				f.close();

				FSFile fssFile = course.fileSystem.findFileById(referenceId);
				// index keeps the absolute byte position; offset subtracts the two CourseManager
				// size constants from it.
				fssFile.offset = fOffset - CourseManager.CHECKIN_INFO_SIZE - CourseManager.COURSE_SIZE;
				fssFile.index = fOffset;
			}

			// After all files are appended, the course XML is regenerated in the cache folder and
			// folded back into the package.
			String xmlPath = course.getCachePath() + "/Course.xml";
			if (CourseManager.createCourseXml(course, xmlPath)) {
				createMsf(course, xmlPath);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return course;
	}

	public static Resource loadELearning(final Context context) {
		if (!sInitialized) {
			initialize(context);
		}

		HashMap<String, List<String>> map = ExternalStorage.getInstance(context).getPathsMap();
		List<String> list = null;
		// Only the first key present, in the order MSF_ELEARNING, RES_ELEARNING, XNJD_ELEARNING,
		// is used. Within its list, the first path that yields a non-null root wins.
		if (map.containsKey("MSF_ELEARNING")) {
			list = map.get("MSF_ELEARNING");
		} else if (map.containsKey("RES_ELEARNING")) {
			list = map.get("RES_ELEARNING");
		} else if (map.containsKey("XNJD_ELEARNING")) {
			list = map.get("XNJD_ELEARNING");
		}
		if (list != null) {
			for (String path : list) {
				Resource root = loadResource(path);
				if (root != null) {
					return root;
				}
			}
		}

		return null;
	}

	/**
	 * 分析所有课程
	 * 
	 * @param context
	 * @return
	 */
	public static List<Course> loadCourses(final Context context) {
		if (!sInitialized) {
			initialize(context);
		}

		List<Course> list = null;

		HashMap<String, List<String>> map = ExternalStorage.getInstance(context).getPathsMap();
		if (map.containsKey("MSF")) {
			list = new ArrayList<Course>();
			list.addAll(getCoursesByMSF(map.get("MSF")));
			// Callers get null rather than an empty list when there is no MSF key or no course was
			// found.
			if (list.size() == 0)
				list = null;
		}

		return list;
	}

	/**
	 * 通过并分析所有MSF包(使用Server)
	 * 
	 * @param list
	 * @return
	 */
	private static List<Course> getCoursesByMSF(List<String> list) {
		List<Course> courseList = new ArrayList<Course>();
		for (String path : list) {
			// Paths that the server has not registered in its map return null and are skipped.
			Course course = server.getCourseFromMap(path);
			if (course != null)
				courseList.add(course);
		}
		return courseList;
	}

	/**
	 * 资源装载
	 * 
	 * @param path Resource/Course.xml路径
	 * @return
	 */
	public static Resource loadResource(String path) {

		File configFile = new File(path);
		try {
			InputStream in = loadFile(configFile.getPath());

			Resource root = null;

			// 处理旧版本资源解析
			if (path.contains(CONFIG_FOLDER_NAME_OLD)) {
				root = new XNJDParser().buildResource(configFile.getPath(), in);
			} else {
				root = loadResource(in);
			}
			in.close();

			// 增加Resource路径
			root = initPath(root, configFile.getParentFile().getPath());

			return root;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * MsfServer从URL路径加载获得输入流后，解析该配置文件
	 * 
	 * @param in
	 * @return
	 */
	public static Resource loadResource(InputStream in) {
		Resource resource = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止加载外部实体(解析器不支持时忽略)
			try {
				// A parser that rejects these features is still used, because the exception is
				// swallowed.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			resource = new GeneralParser().buildResource(doc.getDocumentElement());
		} catch (Exception e) {
		}
		return resource;
	}

	/**
	 * 增加路径
	 * 
	 * @param root
	 * @param parent
	 * @return
	 */
	public static Resource initPath(Resource root, String parent) {
		if (root == null)
			return null;

		
		if(root.resourceType != null && root.resourceType.equals("Course")){
			String coverImage = root.getParam("CoverImage");
			// Example: id "42", parent "/sd/Q" and CoverImage "c.jpg" give "/sd/Q/42/c.jpg". The
			// id prefix is skipped inside .msf packages, or when the image or parent already
			// carries the id.
			if(!(parent.contains(".msf") || coverImage.startsWith(root.id) || parent.endsWith(root.id)))
				coverImage = root.id + "/" + coverImage;

			root.putParam("CoverImage", parent + "/" + coverImage);
		}
		
		if (root.referencePath == null) {
			root.content = getPath(parent, root.content);
			if (root.resources != null)
				for (int i = 0; i < root.resources.length; i++) {
					Resource child = root.resources[i];
					
					// Presentation or Content children of a Toc that have no id inherit the Toc's
					// id before being resolved against the same parent.
					if (root.resourceType.equals("Toc") && child.id == null && child.resourceType != null
                            && (child.resourceType.equals("Presentation") || child.resourceType.equals("Content"))) {
                        child.id = root.id;
                    }
					
					Resource resource = initPath(child, parent);
					root.resources[i] = resource;
				}

		} else {
			// TOC中地址已经更改包中地址，故此处直接引用路径即可(不能再次添加父地址)
			if (root.referencePath.endsWith("resentation.xml")) {
				root.referencePath = getPath(parent, root.referencePath);
			} else {
				// 既需要添加Resource也需要添加Course父地址(相对于当次进入Resource或Course)
				root = loadResource(getPath(parent, root.referencePath));
			}
		}

		return root;
	}

	/**
	 * @Description:构造完整访问路径
	 * @param parent
	 * @param path
	 * @return
	 */
	protected static String getPath(String parent, String path) {
		String result = null;
		if (path == null || path.equals("")) {
			return null;
		}

		if (path.startsWith("file://")) {
			return path.replace("file://", "");
		}

		if (path.startsWith(parent)) {
			path = path.replace(parent, "");
		}

		// Each "../" drops one directory from parent, e.g. parent "/sd/c/res" and "../img/a.png"
		// give "/sd/c/img/a.png".
		while (path.startsWith("../")) {
			path = path.substring(3);
			parent = new File(parent).getParentFile().getPath();
		}

		while (path.startsWith("./")) {
			// replace removes every "./" in the path, not only the leading one, e.g. "./a/./b"
			// becomes "a/b".
			path = path.replace("./", "");
		}

		// A slash is inserted only when neither side supplies one.
		if (!parent.endsWith("/") && !path.startsWith("/")) {
			parent = parent + "/";
		}

		result = parent + path;
		return result;
	}

	private static boolean sInitialized = false;

	/**
	 * 扫描并初始化
	 * 
	 * @param context
	 */
	public static void initialize(final Context context) {
		// The flag is cleared first, so an empty paths map leaves it false and the next load
		// retries initialization.
		sInitialized = false;

		if (ExternalStorage.getInstance(context).getPathsMap().size() == 0)
			return;

		sInitialized = true;

		runMsfServer();
	}

	/**
	 * 运行融合型本地资源服务
	 */
	public static void runMsfServer() {
		if (server == null) {
			server = new MSFServer(0);
		} else {
			// An existing server is reused, and its course map is emptied so that courses are
			// registered afresh.
			server.map.clear();
		}

		if (timer == null) {
			timer = new Timer();
		}

		// The task runs once with no delay and no period. A port changed in the catch block only
		// takes effect when runMsfServer is called again.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					if (!server.isAlive()) {
						server.start();
					}
				} catch (IOException e) {
					if (server.myPort < 65535)
						server.myPort++;
					else
						server.myPort = 1025;
					e.printStackTrace();
				}
			}
		}, 0);

	}

	/**
	 * 清理资源
	 */
	public static void destory() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// server is nulled afterwards, so runMsfServer must run again before any method that uses
		// it.
		server.stop();
		server = null;
	}

	/**
	 * 通过服务返回FSFile移动光标（TV空间）
	 * 
	 * @param url
	 * @return
	 */
	public static FSFile getFSFile(String url) {
		// Removing the host leaves the path the server's map expects.
		String path = url.replace(server.getHost(), "");
		return server.initFSFile(path);
	}

	/**
	 * 通过服务加载文件输入流
	 * 
	 * @param url
	 * @return
	 */
	public static InputStream loadFile(String url) {
		String path = url.replace(server.getHost(), "");

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("getType", "All");

		// The request is served by calling serve directly in-process, not over a socket, with the
		// header getType set to "All".
		NanoHTTPD.Response response = server.serve(path, NanoHTTPD.Method.GET, headers, null, null);
		return response.getData();
	}

	public static boolean copyFile(String longUrl, String savePath) {
        try {
            InputStream in = loadFile(longUrl);
            // The output file is opened in append mode, so existing bytes stay and the copy is
            // added after them. Any exception gives false.
            FileOutputStream out = new FileOutputStream(new File(savePath), true);
            byte[] data = new byte[65536];
            int count = -1;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
}
