package config;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Small course data for the course tests, written onto Robolectric's external storage in the
 * layout ExternalStorage scans (files at most one folder below the storage root).
 */
public class CourseSamples {

	/**
	 * Mounts external storage, starts the app and forgets the scan and queue of an earlier test:
	 * their singletons outlive a test in Robolectric's reused sandbox, the storage folder does not.
	 */
	public static Context freshStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		CourseFactory.destory();
		ExternalStorage.getInstance(app).destory();
		// the storage is empty now, so this only clears ResourceFactory's "initialized" mark
		ResourceFactory.initialize(app);
		ExternalStorage.getInstance(app).destory();
		return app;
	}

	public static File storage() {
		return Environment.getExternalStorageDirectory();
	}

	public static File write(File file, String text) throws IOException {
		return write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	public static File write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/** A course root in the Resource format GeneralParser reads (Course.xml of a v1 package). */
	public static String courseXml(String id, String title) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Resource><Id>" + id + "</Id><Type>Course</Type><Title>" + title
				+ "</Title><CoverImage>cover.jpg</CoverImage>\n<Resources>\n"
				+ "<Resource><Id>" + id + "-t</Id><Type>Toc</Type><Category>kcjs</Category><Title>课程介绍</Title><Resources>"
				+ "<Resource><Type>Content</Type><Content>res/intro.html</Content></Resource></Resources></Resource>\n"
				+ "</Resources></Resource>";
	}

	/**
	 * A v1 package: 4-byte little-endian header length, a JSON file table (hex offset and length
	 * counted from the data block), an 8-byte data length, then the data. paths[i] holds data[i].
	 */
	public static File writeMsfV1(File msf, String[] paths, byte[][] data) throws Exception {
		StringBuilder header = new StringBuilder("[");
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		for (int i = 0; i < paths.length; i++) {
			header.append(i == 0 ? "" : ",").append("{\"path\":\"").append(paths[i]).append("\",\"offset\":\"")
					.append(Integer.toHexString(block.size())).append("\",\"length\":\"")
					.append(Integer.toHexString(data[i].length)).append("\"}");
			block.write(data[i]);
		}
		byte[] h = header.append("]").toString().getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) h.length, (byte) (h.length >> 8), (byte) (h.length >> 16), (byte) (h.length >> 24) });
		out.write(h);
		long n = block.size();
		for (int i = 0; i < 8; i++) {
			out.write((int) (n >> (8 * i)));
		}
		block.writeTo(out);
		return write(msf, out.toByteArray());
	}

	/**
	 * An ELearning.xml tree (not under XNJDDE or QingShuPAD): one semester with a course in a
	 * folder (C1/Course.xml), one inside a v1 package (C2.msf/Course.xml), both by ReferencePath, and
	 * a reference to a course whose folder is gone (C9).
	 */
	public static File elearningTree(File dir) throws Exception {
		write(new File(dir, "C1/Course.xml"), courseXml("C1", "高等数学"));
		writeMsfV1(new File(dir, "C2.msf"), new String[] { "Course.xml", "res/intro.html" },
				new byte[][] { courseXml("C2", "大学英语").getBytes(StandardCharsets.UTF_8), "<p>intro</p>".getBytes(StandardCharsets.UTF_8) });
		return write(new File(dir, "ELearning.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Resource><Id>EL</Id><Type>ELearning</Type><Title>计算机科学与技术</Title>\n<Resources>\n"
				+ "<Resource><Id>S1</Id><Type>Semester</Type><Sequence>1</Sequence><Title>第一学期</Title><Resources>\n"
				+ "<Resource><ReferencePath>C1/Course.xml</ReferencePath></Resource>\n"
				+ "<Resource><ReferencePath>C9/Course.xml</ReferencePath></Resource>\n"
				+ "<Resource><ReferencePath>C2.msf/Course.xml</ReferencePath></Resource>\n"
				+ "</Resources></Resource>\n</Resources></Resource>");
	}

	/**
	 * An XNJDDE tree: ELearning.xml (XStream beans) and one folder per course. X1 has outline and
	 * interception videos and an Analysis.xml; X2 has an ELite.xml; X3 has no folder.
	 */
	public static File xnjdTree(File storage) throws Exception {
		File dir = new File(storage, "XNJDDE");
		write(new File(dir, "X1/Analysis.xml"), "<Analysis><Chapters><Chapter><Id>A1</Id><Title>第一章</Title><Content>a/1.html</Content>"
				+ "<Sections><Section><Id>A11</Id><Title>第一节</Title><Paragraphs><Paragraph><Id>A111</Id><Title>要点</Title>"
				+ "<Content>a/111.html</Content></Paragraph></Paragraphs></Section></Sections></Chapter></Chapters></Analysis>");
		write(new File(dir, "X2/ELite.xml"), "<ELite><Chapters><Chapter><Id>E1</Id><Title>精讲一</Title><VideoMaterials>"
				+ video("E1V", "精讲视频", "e/1.mp4") + "</VideoMaterials></Chapter></Chapters></ELite>");
		return write(new File(dir, "ELearning.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<ELearning><Id>XN</Id><CurrentSemesterID>T1</CurrentSemesterID><Major>土木工程</Major><Version>1</Version>\n"
				+ "<Semesters><Semester><Id>T1</Id><Title>第二学期</Title><Courses>\n"
				+ "<Course><Id>X1</Id><Title>结构力学</Title><CoverImage>cover.jpg</CoverImage>"
				+ "<Outline><VideoMaterials>" + video("O1", "绪论", "v/1.mp4") + "</VideoMaterials></Outline>"
				+ "<Interception><VideoMaterials>" + video("I1", "片段", "v/i1.mp4") + "</VideoMaterials></Interception></Course>\n"
				+ "<Course><Id>X2</Id><Title>工程制图</Title><CoverImage>cover.jpg</CoverImage></Course>\n"
				+ "<Course><Id>X3</Id><Title>没有文件夹</Title><CoverImage>cover.jpg</CoverImage></Course>\n"
				+ "</Courses></Semester></Semesters></ELearning>");
	}

	private static String video(String id, String description, String path) {
		return "<VideoMaterial><Id>" + id + "</Id><Description>" + description + "</Description><Path>" + path + "</Path></VideoMaterial>";
	}

	/**
	 * A course XML as the server sends it for CREATE (GeneralParserV2 format): a file table whose
	 * files are not in the package yet (no Offset), and the course resource.
	 */
	public static String courseXmlV2(String id, String title) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Course Version=\"2\"><FileSystem><Dirs><Dir Id=\"d1\" Name=\"res\">"
				+ "<Files><File Id=\"f1\" Name=\"intro.html\" Length=\"12\"/></Files></Dir></Dirs></FileSystem>\n"
				+ "<Resource><Id>" + id + "</Id><Type>Course</Type><Title>" + title + "</Title><CoverImage>cover.jpg</CoverImage>"
				+ "<Resources><Resource><Id>t1</Id><Type>Toc</Type><Category>kcjs</Category><Contains><ReferenceId>f1</ReferenceId></Contains>"
				+ "<Content>res/intro.html</Content></Resource></Resources></Resource></Course>";
	}

	/** Idles the main looper until done gives a non-null value (worker threads, timers), at most 5 s. */
	public static <T> T await(Callable<T> done) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = done.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(20);
		}
		fail("timed out");
		return null;
	}
}
