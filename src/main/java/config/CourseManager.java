/*
 * Writes a Course to an XML file and reads courses back from package files. A package starts with
 * a 4-byte little-endian length followed by a header of that length. load tries the header first
 * as a JSON file table that locates Course.xml inside the package (loadMsf), then as course XML
 * parsed directly (loadMsf2). updateMsf writes the second layout: the length, the XML bytes, then
 * zero padding up to COURSE_SIZE.
 */
package config;

import builder.Builder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

import parser.GeneralParserV2;

public class CourseManager {

	/**
	 * Deletes any existing file, builds a DOM with Builder and serializes it; returns true only
	 * when the transform completes and the writer reports no error, false on any exception.
	 */
	public static boolean createCourseXml(Course course, String path) {
		boolean b = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}

			// 创建一个xml的解析工厂
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			doc = new Builder().buildCourse(doc, course);
			// 创建TransFormerFactory对象
			TransformerFactory tff = TransformerFactory.newInstance();
			// 并使用transformerFactory的newTransformer方法创建Transformer对象
			Transformer tf = tff.newTransformer();
			// 使用Transformer的transform()方法将DOM树转换成XML
			DOMSource source = new DOMSource(doc);
			// 获得一个流对象
			PrintWriter pw = new PrintWriter(new FileOutputStream(file));
			StreamResult result = new StreamResult(pw); // 表示将xml文件输入到哪个文件
			tf.transform(source, result);
			pw.close();

			b = !pw.checkError();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public static Course load(String path) {
		Course course = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			byte[] b = new byte[4];
			fis.read(b);
			int headerLength = byteArray2int(b);
			// The header length is bounded to 0..COURSE_SIZE (4 MiB) before the array is
			// allocated.
			if (headerLength < 0 || headerLength > CourseManager.COURSE_SIZE) {
				fis.close();
				return null;
			}
			b = new byte[headerLength];
			fis.read(b);

			fis.close();

			course = CourseManager.loadMsf(path, b);

			// A JSON file table that loadMsf could not read is no course XML, and loadMsf2 would
			// delete the file.
			if (course == null && !new String(b).startsWith("[")) {
				course = CourseManager.loadMsf2(path, b);
			}

			return course;
		} catch (Exception e) {

			return null;
		}
		
		
	}

	private static Course loadMsf(String path, byte[] b) {
		try {
			int offset = b.length;

			FileSystem fileSystem = new FileSystem();
			List<FSFile> fsFiles = new ArrayList<FSFile>();
			JSONArray jsonArray = new JSONArray(new String(b));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FSFile fsFile = new FSFile();
				// Lengths and offsets are stored as hexadecimal strings.
				fsFile.length = Integer.valueOf(jsonObject.getString("length"), 16);
				fsFile.offset = Long.valueOf(jsonObject.getString("offset"), 16);
				// Offsets count from the end of the header: e.g. offset 0x10 with a 100-byte
				// header gives 16 + 4 + 100 + 8 = 128.
				fsFile.index = (fsFile.offset + CourseManager.CHECKIN_INFO_SIZE + offset + CourseManager.FILE_LENGTH_INFO_SIZE);
				fsFile.path = jsonObject.getString("path");
				fsFile.name = fsFile.path;
				fsFiles.add(fsFile);
			}
			fileSystem.files = fsFiles.toArray(new FSFile[fsFiles.size()]);

			FSFile file = fileSystem.findFileByPath("Course.xml");
			FileInputStream fis = new FileInputStream(path);
			fis.skip(file.index);
			// A length below zero or above the package size is rejected before the array is
			// allocated.
			if (file.length < 0 || file.length > new File(path).length()) {
				fis.close();
				return null;
			}
			b = new byte[(int) file.length];
			fis.read(b);
			fis.close();
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			Resource resource = ResourceFactory.loadResource(bis);
			bis.close();

			Course course = new Course(resource);
			// Courses read through the JSON table are marked version 1.0.
			course.version = 1.0f;
			course.fileSystem = fileSystem;
			course.absolutePath = path;

			return course;
		} catch (Exception e) {
		}
		return null;
	}

	public static Course loadMsf2(String path, byte[] b) {
		Course course = null;
		try {
			InputStream is = new ByteArrayInputStream(b);
			GeneralParserV2 generalParserV2 = new GeneralParserV2();
			course = generalParserV2.buildCourse(is);
			is.close();

			course.absolutePath = path;

		} catch (Exception e) {
			// A header that does not parse as a course causes the package file itself to be
			// deleted.
			File file = new File(path);
			file.delete();
		}
		return course;
	}

	public static void updateMsf(String path, String targetPath) {
		File msf = new File(path);
		File xml = new File(targetPath);
		try {
			FileInputStream fis = new FileInputStream(xml);

			int xmlLength = fis.available();
			// XML larger than COURSE_SIZE throws into the catch, leaving both files untouched.
			if (xmlLength > CourseManager.COURSE_SIZE) {
				fis.close();
				throw new Exception();
			}
			byte[] lengthBytes = int2byteArray(xmlLength);

			byte[] courseByte = new byte[xmlLength];
			// Padding fills the reserved area to exactly COURSE_SIZE, e.g. 1000 bytes of XML get
			// COURSE_SIZE - 1000 zero bytes, so bytes after offset 4 + COURSE_SIZE in an existing
			// package are not overwritten.
			byte[] padding = new byte[CourseManager.COURSE_SIZE - xmlLength];

			fis.read(courseByte);
			fis.close();

			if (!msf.exists()) {
				msf.createNewFile();
			}

			RandomAccessFile rf = new RandomAccessFile(msf, "rw");

			rf.write(lengthBytes);
			rf.write(courseByte);
			rf.write(padding);

			rf.close();

			// The temporary XML is deleted only after the whole block has been written.
			xml.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final int COURSE_SIZE = 4 * 1024 * 1024;
	public static final int CHECKIN_INFO_SIZE = 4;
	public static final int FILE_LENGTH_INFO_SIZE = 8;

	// 包含头值 int + mcourse + 长度值 long

	private static int byteArray2int(byte[] bb) {
		// Little-endian: bb[0] is the lowest byte, e.g. {0x10, 0, 0, 0} gives 16.
		return (bb[3] & 0xff) << 24 | (bb[2] & 0xff) << 16 | (bb[1] & 0xff) << 8 | (bb[0] & 0xff) << 0;
	}

	/**
	 * Inverse of byteArray2int, lowest byte first.
	 */
	private static byte[] int2byteArray(int num) {
		byte[] result = new byte[4];
		result[0] = (byte) num;
		result[1] = (byte) (num >> 8);
		result[2] = (byte) (num >> 16);
		result[3] = (byte) (num >> 24);
		return result;
	}

}
