/*
 * Turns a DOM element describing a resource into a Resource object, matching each child element's
 * name case-insensitively. buildResource and BuildResources call each other, so nested Resources
 * lists are followed to whatever depth the XML has.
 */
package parser;

import config.Resource;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resource节点解析
 *
 */
public class GeneralParser {
	/**
	 * Returns null for a null element. Known names fill fixed fields. Every other child, apart
	 * from whitespace text nodes named #text, is stored through putParam with its full text
	 * content.
	 */
	public Resource buildResource(Element element) {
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
				// Integer.parseInt throws NumberFormatException when the text is not a plain
				// integer, and surrounding whitespace counts as not plain.
				r.sequence = Integer.parseInt(childContent);
			} else if (childName.equalsIgnoreCase("Title")) {
				r.title = childContent;
			} else if (childName.equalsIgnoreCase("Content")) {
				r.content = childContent;
				r.contentBackup = r.content;
			} else if (childName.equalsIgnoreCase("ReferencePath")) {
				r.referencePath = childContent;
			} else if (childName.equalsIgnoreCase("Resources")) {
				r.resources = BuildResources(child.getChildNodes());
			} else if (childName.equalsIgnoreCase("M3U8Content")) {
				r.m3u8Content = childContent;
			} else if (childName.equalsIgnoreCase("M3U8Size")) {
				r.m3u8Size = childContent;
			} else {
				if (!childName.equalsIgnoreCase("#text")) {
					r.putParam(childName, childContent);
				}
			}

		}

		return r;
	}

	/**
	 * Returns null when the node list is empty, but an empty array when it has children and none
	 * is named Resource. For example, a Resources element holding only a line break has one #text
	 * child and gives an empty array.
	 */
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
