/*
 * Mutable tree element that holds a name, a path string, optional text content and ordered
 * children. It offers index lookup and grouping of children by name. All members except toString
 * are package-private, so only code in this package builds or reads the tree.
 */
package com.common.library.utils.xml;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlElement {

	private ArrayList<XmlElement> children = new ArrayList<>();
	private String content;
	private String path;
	private String mName;

	XmlElement(String path, String name) {
		this.path = path;
		this.mName = name;
	}

	void addChild(XmlElement element) {
		children.add(element);
	}

	/**
	 * Content that is null, empty, or made only of spaces and newlines is ignored, and any earlier
	 * content is kept. A tab or carriage return counts as real content, so " \n" is dropped but
	 * "\t" is stored.
	 */
	void setContent(String content) {
		boolean containValidCharacter = false;
		if (content != null) {
    		for (int i = 0, length = content.length(); i < length; ++i) {
    			char c = content.charAt(i);
    			if (c != ' ' && c != '\n') {
    				containValidCharacter = true;
    				break;
    			}
    		}
		}

		if (containValidCharacter) {
			this.content = content;
		}
	}

	String getName() {
		return mName;
	}

	String getContent() {
		return content;
	}

	ArrayList<XmlElement> getChildren() {
		return children;
	}

	boolean hasChildren() {
		return this.children.size() > 0;
	}
	
	int getChildCount() {
		return this.children.size();
	}
	
	/**
	 * An index outside the list returns null instead of throwing.
	 */
	XmlElement getChild(int index) {
		if (index < 0 || index >= children.size()) {
			return null;
		}
		return children.get(index);
	}

	/**
	 * Each list keeps the children's original order, but the order of the map's keys is not
	 * defined; children with a null name are grouped under the null key.
	 */
	HashMap<String, ArrayList<XmlElement>> groupChildrenByName() {
		HashMap<String, ArrayList<XmlElement>> map = new HashMap<>();
		for (XmlElement child : children) {
			String name = child.getName();
			ArrayList<XmlElement> list = map.get(name);
			if (list == null) {
				list = new ArrayList<>();
				map.put(name, list);
			}
			list.add(child);
		}
		return map;
	}

	String getPath() {
		return path;
	}
	
	@Override
	public String toString() {
		return "Tag: " + mName + ", " + children.size()
				+ " children, Content: " + content;
	}
}
