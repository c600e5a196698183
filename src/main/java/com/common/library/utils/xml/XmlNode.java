/*
 * Mutable tree node that JsonXmlConverter builds from JSON and then serializes. It holds a name
 * (null for a root that emits no tag), ordered attributes, text content, ordered children, and the
 * JSON key path used for path-set lookups.
 */
package com.common.library.utils.xml;

import java.util.ArrayList;

class XmlNode {
	private ArrayList<Attribute> attributes = new ArrayList<>();
	private String content;
	private ArrayList<XmlNode> children = new ArrayList<>();
	private String mName;
	private String path;

	XmlNode(String name, String path) {
		this.mName = name;
		this.path = path;
	}
	
	/**
	 * Keys are not deduplicated, so adding the same key twice keeps both entries, and both are
	 * written out.
	 */
	void addAttribute(String key, String value) {
		attributes.add(new Attribute(key, value));
	}
	
	void setContent(String content) {
		this.content = content;
	}
	
	void setName(String name) {
		this.mName = name;
	}
	
	void addChild(XmlNode node) {
		children.add(node);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	ArrayList<Attribute> getAttributes() {
		return attributes;
	}
	
	String getContent() {
		return content;
	}
	
	ArrayList<XmlNode> getChildren() {
		return children;
	}
	
	String getPath() {
		return path;
	}
	
	String getName() {
		return mName;
	}
	
	class Attribute {
		String mKey;
		String mValue;

		Attribute(String key, String value) {
			this.mKey = key;
			this.mValue = value;
		}
	}
}
