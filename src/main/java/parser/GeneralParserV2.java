/*
 * Reads a course package descriptor from an XML stream into a Course: the root element's Version
 * attribute, a FileSystem subtree turned into FSDir and FSFile objects, and a Resource subtree
 * turned into the Course's resource tree. buildDir and buildDirs recurse into each other, and each
 * directory passes itself down so that its children can prefix their paths with its path.
 * buildFiles applies the same pattern to files. buildResource and BuildResources recurse the same
 * way for the Resource tree.
 */
package parser;

import config.Course;
import config.CourseManager;
import config.FSDir;
import config.FSFile;
import config.FileSystem;
import config.Resource;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * FileSystem节点解析
 *
 */
public class GeneralParserV2 {
	/**
	 * Returns null when the document has no root element. Parse errors from the DocumentBuilder
	 * propagate to the caller.
	 */
	public Course buildCourse(InputStream is) throws Exception {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities in the parsed document
		try {
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(is);
		Element element = doc.getDocumentElement();
		if (element != null) {
			Course course = new Course();
			// The root must carry a Version attribute holding a decimal number; without it,
			// getNamedItem returns null and this line throws.
			double version = Double.parseDouble(element.getAttributes().getNamedItem("Version").getTextContent());
			FSDir dir = null;
			NodeList nl = element.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node child = nl.item(i);
				String childName = child.getNodeName();
				// Names are matched case-sensitively here. If several Resource children appear,
				// the last one decides the Course. With none, the empty Course built above is
				// returned with only version and fileSystem set.
				if (childName.equals("FileSystem")) {
					dir = buildDir(null, (Element) child);
				} else if (childName.equals("Resource")) {
					Resource resource = buildResource((Element) child);
					course = new Course(resource);
				}
			}
			course.version = version;
			// dir stays null when there is no FileSystem child, and the FileSystem is then built
			// around null.
			course.fileSystem = new FileSystem(dir);
			return course;
		}
		return null;
	}

	/**
	 * Only an element named Dir gets an id, name and path. The FileSystem root leaves them unset,
	 * so its direct children get a path with no prefix. Example: FileSystem > Dir Name=a > Dir
	 * Name=b yields the paths a and a/b.
	 */
	private FSDir buildDir(FSDir parent, Element element) {
		
		if (element == null)
			return null;

		FSDir dir = new FSDir();
		if (element.getNodeName().equals("Dir")) {
			dir.id = element.getAttributes().getNamedItem("Id").getTextContent();
			dir.name = element.getAttributes().getNamedItem("Name").getTextContent();
			dir.path = ((parent != null && parent.path != null) ? (parent.path + "/") : "") + dir.name;
		}
		
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			String childName = child.getNodeName();
			if (childName.equals("Dirs")) {
				dir.dirs = buildDirs(dir, child.getChildNodes());
			} else if (childName.equals("Files")) {
				dir.files = buildFiles(dir, child.getChildNodes());
			}

		}
		return dir;
	}

	/**
	 * Returns null for an empty node list. Otherwise it returns an array of the built Dir
	 * children, which is empty when the list holds only whitespace text.
	 */
	private FSDir[] buildDirs(FSDir parent, NodeList nl) {
		if (nl == null || nl.getLength() == 0)
			return null;
		ArrayList<FSDir> dirs = new ArrayList<FSDir>();

		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			if (child.getNodeName().equalsIgnoreCase("Dir")) {
				Element e = (Element) child;
				FSDir dir = buildDir(parent, e);
				if (dir != null)
					dirs.add(dir);
			}
		}
		return dirs.toArray(new FSDir[dirs.size()]);
	}

	private FSFile[] buildFiles(FSDir parent, NodeList nl) {
		if (nl == null || nl.getLength() == 0)
			return null;

		ArrayList<FSFile> files = new ArrayList<FSFile>();
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			if (child.getNodeName().equalsIgnoreCase("File")) {
				Element e = (Element) child;
				FSFile file = buildFile(parent, e);
				if (file != null)
					files.add(file);
			}
		}
		return files.toArray(new FSFile[files.size()]);
	}

	private FSFile buildFile(FSDir parent, Element element) {
		if (element == null)
			return null;
		FSFile file = null;
		if (element.getNodeName().equals("File")) {
			file = new FSFile();
			file.id = element.getAttributes().getNamedItem("Id").getTextContent();
			file.name = element.getAttributes().getNamedItem("Name").getTextContent();
			// Offset is optional and, when absent, file.offset keeps whatever default FSFile gives
			// it. Id, Name and Length are required.
			Node offset = element.getAttributes().getNamedItem("Offset");
			if(offset!=null){
				file.offset = Long.valueOf(offset.getTextContent());
			}
			file.length = Long.valueOf(element.getAttributes().getNamedItem("Length").getTextContent());
			// An offset of -1 carries through as index -1. Any other offset is shifted by the two
			// CourseManager sizes; for example, offset 100 gives 100 + CHECKIN_INFO_SIZE +
			// COURSE_SIZE.
			if(file.offset==-1){
				file.index= -1;
			}else{
				// data starts after a 4-byte header and the 4 MB manifest block
				file.index =file.offset + CourseManager.CHECKIN_INFO_SIZE + CourseManager.COURSE_SIZE;
			}
			// Joins the parent directory's path and the file name, e.g. a/b/c.mp4 for file c.mp4
			// inside directory a/b.
			file.path = ((parent != null && parent.path != null) ? (parent.path + "/") : "") + file.name;
		}
		return file;
	}

	private Resource buildResource(Element element) {
		if (element == null)
			return null;
		Resource r = new Resource();

		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			String childName = child.getNodeName();
			String childContent = child.getTextContent();
			if (childName.equalsIgnoreCase("Id")) {
				r.id = childContent;
			} else if (childName.equalsIgnoreCase("Type")) {
				r.resourceType = childContent;
			} else if (childName.equalsIgnoreCase("Sequence")) {
				r.sequence = Integer.parseInt(childContent);
			} else if (childName.equalsIgnoreCase("Title")) {
				r.title = childContent;
			} else if (childName.equalsIgnoreCase("Content")) {
				r.content = childContent;
				r.contentBackup = r.content;
			} else if (childName.equalsIgnoreCase("ReferencePath")) {
				r.referencePath = childContent;
			} else if (childName.equalsIgnoreCase("Contains")) {
				r.referenceIds = new ArrayList<String>();
				NodeList cNodeList = child.getChildNodes();
				for (int j = 0; j < cNodeList.getLength(); j++) {
					Node cNode = cNodeList.item(j);
					if (cNode.getNodeName().equals("ReferenceId")) {
						String referenceId = cNode.getTextContent();
						r.referenceIds.add(referenceId);
					}
				}
			}
			else if (childName.equalsIgnoreCase("Resources")) {
				r.resources = BuildResources(child.getChildNodes());
			} else {
				if (!childName.equalsIgnoreCase("#text")) {
					r.putParam(childName, childContent);
				}
			}

		}

		return r;
	}

	private Resource[] BuildResources(NodeList nl) {
		if (nl == null || nl.getLength() == 0)
			return null;
		ArrayList<Resource> l = new ArrayList<Resource>();
		int nlLength = nl.getLength();
		for (int i = 0; i < nlLength; i++) {
			Node node = nl.item(i);
			if (node.getNodeName().equalsIgnoreCase("Resource")) {
				Element e = (Element) node;
				Resource r = buildResource(e);
				if (r != null)
					l.add(r);
			}
		}
		return l.toArray(new Resource[l.size()]);
	}
}
