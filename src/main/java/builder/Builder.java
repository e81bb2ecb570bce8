package builder;

import config.Course;
import config.FSDir;
import config.FSFile;
import config.Resource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Builder {

	/**
	 * Holds the document of the current buildCourse call; the helpers create every node from it,
	 * because nodes from another document cannot be appended.
	 */
	private Document doc;

	public Document buildCourse(Document document, Course course) {
		doc = document;
		Element element = doc.createElement("Course");
		element.setAttribute("Version", String.valueOf(course.version));
		if (course.fileSystem != null)
			element.appendChild(buildFileSystem(course.fileSystem));
		element.appendChild(buildResourse(course));
		// A Document holds only one root element, so calling this twice with the same document
		// throws.
		doc.appendChild(element);
		return doc;
	}

	private Element buildFileSystem(FSDir fileSystem) {
		Element element = doc.createElement("FileSystem");

		if (fileSystem.dirs != null)
			element.appendChild(buildDirs(fileSystem.dirs));
		if (fileSystem.files != null)
			element.appendChild(buildFiles(fileSystem.files));

		return element;
	}

	private Element buildDirs(FSDir[] dirs) {
		Element element = doc.createElement("Dirs");

		for (FSDir dir : dirs) {
			Element e = doc.createElement("Dir");
			e.setAttribute("Id", dir.id);
			e.setAttribute("Name", dir.name);

			// Subdirectories recurse before files, so each Dir lists its Dirs before its Files.
			if (dir.dirs != null) {
				Element child = buildDirs(dir.dirs);
				e.appendChild(child);
			}
			if (dir.files != null) {
				Element child = buildFiles(dir.files);
				e.appendChild(child);
			}

			element.appendChild(e);
		}

		return element;
	}

	private Element buildFiles(FSFile[] files) {
		Element element = doc.createElement("Files");

		for (FSFile file : files) {
			Element e = doc.createElement("File");
			e.setAttribute("Id", file.id);
			e.setAttribute("Name", file.name);
			e.setAttribute("Offset", String.valueOf(file.offset));
			e.setAttribute("Length", String.valueOf(file.length));

			element.appendChild(e);
		}

		return element;
	}

	/**
	 * Children follow the order of these checks, and nested resources recurse, so output depth
	 * matches the resource tree.
	 */
	private Element buildResourse(Resource resource) {
		Element element = doc.createElement("Resource");

		if (resource.title != null) {
			Element e = doc.createElement("Title");
			e.setTextContent(resource.title);
			element.appendChild(e);
		}
		if (resource.id != null) {
			Element e = doc.createElement("Id");
			e.setTextContent(resource.id);
			element.appendChild(e);
		}
		if (resource.resourceType != null) {
			Element e = doc.createElement("Type");
			e.setTextContent(resource.resourceType);
			element.appendChild(e);
		}
		if (resource.propertyBag != null) {
			for (String key : resource.propertyBag.keySet()) {
				// Each property-bag key becomes an element name, so every key must be a legal XML
				// name or createElement throws a DOMException.
				Element e = doc.createElement(key);
				e.setTextContent(String.valueOf(resource.getParam(key)));
				
				element.appendChild(e);
			}
		}
		if (resource.content != null) {
			Element e = doc.createElement("Content");
			e.setTextContent(resource.contentBackup);
			element.appendChild(e);
		}
		// A sequence of -1 means unset and writes no element.
		if (resource.sequence != -1) {
			Element e = doc.createElement("Sequence");
			e.setTextContent(String.valueOf(resource.sequence));
			element.appendChild(e);
		}
		if (resource.referenceIds != null) {
			Element e = doc.createElement("Contains");
			for (String str : resource.referenceIds) {
				Element childE = doc.createElement("ReferenceId");
				childE.setTextContent(str);
				e.appendChild(childE);
			}
			element.appendChild(e);
		}
		if (resource.referencePath != null) {
			Element e = doc.createElement("ReferencePath");
			e.setTextContent(String.valueOf(resource.referencePath));
			element.appendChild(e);
		}
		if (resource.resources != null) {
			Element e = doc.createElement("Resources");
			for (Resource res : resource.resources) {
				Element childE = buildResourse(res);
				e.appendChild(childE);
			}

			element.appendChild(e);
		}

		return element;
	}

}
