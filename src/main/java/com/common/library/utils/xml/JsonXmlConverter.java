/*
 * Turns a JSONObject into an XML string. Builder collects four sets of slash-separated key paths
 * (attribute, text, flatten, exclude) and passes them, together with the JSON, to a converter.
 * convertObject and convertArray build an XmlNode tree in which each node carries the path of its
 * JSON key, starting from "" at the root, so a top-level key "a" has the path "/a". writeXml then
 * serializes the tree, and formatXml parses that output again with a Transformer to indent it. The
 * JSON and the path sets are held by reference and read each time a string is produced.
 */
package com.common.library.utils.xml;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class JsonXmlConverter {
	private static final int DEFAULT_INDENT = 3;
	/**
	 * The pattern "0" starts with no fraction digits. convertObject raises the limit to 20 the
	 * first time it formats a non-whole double; because the field is static, that change stays for
	 * every later conversion in the process. Separators follow the default locale.
	 */
	private static final DecimalFormat NUMBER_FORMAT = new DecimalFormat(
			"0",
			DecimalFormatSymbols.getInstance(Locale.getDefault()));

	private JSONObject json;
	private HashSet<String> attributePaths;
	private HashSet<String> textPaths;
	private HashSet<String> flattenPaths;
	private HashSet<String> excludePaths;

	private JsonXmlConverter(
			@NonNull JSONObject json,
			@NonNull HashSet<String> attributePaths,
			HashSet<String> textPaths,
			HashSet<String> flattenPaths,
			HashSet<String> excludePaths) {
		this.json = json;
		this.attributePaths = attributePaths;
		this.textPaths = textPaths;
		this.flattenPaths = flattenPaths;
		this.excludePaths = excludePaths;
	}

	@Override
	public String toString() {
		return toString(null);
	}

	public String toString(String rootName) {
		// A null rootName gives a nameless root that writeNode does not emit, so the top-level
		// keys become sibling top-level elements.
		XmlNode doc = new XmlNode(rootName, "");
		convertObject(doc, json);
		return writeXml(doc);
	}

	public String toXmlString() {
		return formatXml(DEFAULT_INDENT, null);
	}

	public String toXmlStringWithRoot(String rootName) {
		return formatXml(DEFAULT_INDENT, rootName);
	}

	public String toXmlStringWithIndent(@IntRange(from = 0) int indent) {
		return formatXml(indent, null);
	}

	/**
	 * Any failure in the transform, including output the parser cannot read, is rethrown wrapped
	 * in a RuntimeException.
	 */
	public String formatXml(@IntRange(from = 0) int indent, String rootName) {
		String xml = toString(rootName);
		String resultXml;
		try {
			Source xmlInput = new StreamSource(new StringReader(xml));
			StreamResult xmlOutput = new StreamResult(new StringWriter());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The width is set through an implementation-specific property name because OutputKeys
			// has no key for it; the int is passed as a string such as "3".
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", indent + "");
			transformer.transform(xmlInput, xmlOutput);
			resultXml = xmlOutput.getWriter().toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return resultXml;
	}

	private String writeXml(XmlNode doc) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			writeNode(xmlSerializer, doc);
			xmlSerializer.endDocument();
			return writer.toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the start tag, then the attributes, then the node's own text, then each child
	 * recursively, then the end tag; a node with a null name contributes only its children.
	 */
	private void writeNode(XmlSerializer xmlSerializer, XmlNode node) throws IOException {
		String tagName = node.getName();
		if (tagName != null) {
			xmlSerializer.startTag("", tagName);
			for(XmlNode.Attribute attribute : node.getAttributes()) {
				xmlSerializer.attribute("", attribute.mKey, attribute.mValue);
			}
			
			String content = node.getContent();
			if (node.getContent() != null) {
				xmlSerializer.text(content);
			}
		}

		for(XmlNode child: node.getChildren()) {
			writeNode(xmlSerializer, child);
		}
		
		if (tagName != null) {
			xmlSerializer.endTag("", tagName);
		}
	}

	private void convertObject(XmlNode parent, JSONObject jsonObject) {
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// opt returns null only for an absent key; JSON null is JSONObject.NULL, which falls
			// through to the scalar branch and becomes the text "null".
			Object value = jsonObject.opt(key);
			if (value != null) {
				if (value instanceof JSONObject) {
					JSONObject jsonObject1 = (JSONObject) value;
					String currentPath = parent.getPath() + "/" + key;
					// Exclude is checked before flatten, so a path in both sets is dropped. A
					// flattened object's keys get paths as if they sat directly under the parent;
					// flattening "/b/bb" gives its key bba the path "/b/bba".
					if (excludePaths.contains(currentPath)) {
						continue;
					} else if (flattenPaths.contains(currentPath)) {
						convertObject(parent, jsonObject1);
					} else {
						XmlNode node = new XmlNode(key, currentPath);
						parent.addChild(node);
						convertObject(node, jsonObject1);
					}
				} else if (value instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) value;
					// Arrays skip the exclude and flatten checks here, because convertArray
					// applies them to the array's own path.
					convertArray(parent, key, jsonArray);
				} else {
					String currentPath = parent.getPath() + "/" + key;
					if (excludePaths.contains(currentPath)
							|| flattenPaths.contains(currentPath)) {
						continue;
					}

					String content;
					if (value instanceof Double) {
						// 将Double型数字格式化，解决科学计数法的问题
						Double doubleValue = (Double) value;
						// Whole numbers within long range are written without a decimal point,
						// e.g. 3.0 becomes "3". Larger whole values such as 1e20, and all
						// fractions, go through NUMBER_FORMAT, which avoids the exponent form that
						// Double.toString would produce.
						if (doubleValue % 1 == 0 && Math.abs(doubleValue) < Long.MAX_VALUE) {
							// 整数数字
							content = Long.toString(doubleValue.longValue());
						} else {
							// 浮点数字
							if (NUMBER_FORMAT.getMaximumFractionDigits() == 0) {
								NUMBER_FORMAT.setMaximumFractionDigits(20);
							}
							content = NUMBER_FORMAT.format(doubleValue);
						}
					} else {
						content = value.toString();
					}

					// An attribute path takes precedence over a text path, and both take
					// precedence over a child element. A text path overwrites the parent's
					// content, so when two text keys share one parent, the last one iterated wins.
					if (isAttributePath(currentPath)) {
						parent.addAttribute(key, content);
					} else if (isTextPath(currentPath)) {
						parent.setContent(content);
					} else {
						// This leaf is given the parent's path instead of its own; it never gets
						// children, so that path is not read again.
						XmlNode node = new XmlNode(key, parent.getPath());
						node.setContent(content);
						parent.addChild(node);
					}
				}
			}
		}
	}

	private void convertArray(
			XmlNode parent,
			String arrayName,
			JSONArray jsonArray) {
		int length = jsonArray.length();
		// All items share the array key's path and element name, so [1,2] under the key "p" yields
		// two sibling elements named p.
		String currentPath = parent.getPath() + "/" + arrayName;
		if (excludePaths.contains(currentPath)) {
			return;
		}

		for (int i = 0; i < length; i++) {
			XmlNode node = new XmlNode(arrayName, currentPath);

			Object value = jsonArray.opt(i);
			if (value != null) {
				if (value instanceof JSONObject) {
					JSONObject object = (JSONObject) value;
					// With the array path flattened, an object item's keys go straight into the
					// parent, and no per-item element is added.
					if (flattenPaths.contains(currentPath)) {
						convertObject(parent, object);
					} else {
						convertObject(node, object);
					}
				} else if (value instanceof JSONArray) {
					JSONArray tempJsonArray = (JSONArray) value;
					if (flattenPaths.contains(currentPath)) {
						// Nested arrays reuse the outer array's name. Without flattening, the
						// inner items nest inside the outer item element, whose path is the array
						// path, so the inner path becomes e.g. "/p/p".
						convertArray(parent, arrayName, tempJsonArray);
					} else {
						convertArray(node, arrayName, tempJsonArray);
					}
				} else {
					String content = value.toString();
					node.setName(arrayName);
					node.setContent(content);
				}
			}

			// The item node is attached only here, so in a flattened array only object and array
			// items reach the output.
			if (!flattenPaths.contains(currentPath)) {
				parent.addChild(node);
			}
		}
	}

	private boolean isAttributePath(String key) {
		return attributePaths.contains(key);
	}

	private boolean isTextPath(String key) {
		return textPaths.contains(key);
	}

	public static class Builder {
		private HashSet<String> attributePaths = new HashSet<>();
		private HashSet<String> textPaths = new HashSet<>();
		private HashSet<String> flattenPaths = new HashSet<>();
		private HashSet<String> excludePaths = new HashSet<>();
		private JSONObject json;

		public Builder(String sourceJson) {
			try {
				// On malformed JSON the error is printed and rethrown unchecked.
				json = new JSONObject(sourceJson);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}

		public Builder(@NonNull JSONObject json) {
			this.json = json;
		}
		
		/**
		 * The whole stream is read as text, with lines joined without separators, before parsing.
		 */
		public Builder(@NonNull InputStream is) {
			this(AssetUtils.readStreamText(is));
		}

		/**
		 * 添加一条JSON Key作为XML属性
		 *<p>
		 * 示例：<br>
		 * JSON：<br>
		 * {"a": "aa", "b": {"ba": "baa", "bb": {"bba": "bbaa"}}}<br>
		 * .addAttributePath("/b/ba")<br>
		 * XML：<br>
		 * &lt;a&gt;aa&lt;/a&gt;<br>
		 * &lt;b ba="baa"&gt;...&lt;/b&gt;<br>
		 * @param attributePath 路径字符串，以/分隔JSON中key，如"/paramList/param"
		 */
		public Builder addAttributePath(String attributePath) {
			attributePaths.add(attributePath);
			return this;
		}

		public Builder addTextPath(String textPath) {
			textPaths.add(textPath);
			return this;
		}

		/**
		 * 添加一条需要扁平化显示的路径，该节点的内容直接并入上一级节点
		 *<p>
		 * 示例：<br>
		 * JSON：<br>
		 * {"a": "aa", "b": {"ba": "baa", "bb": {"bba": "bbaa"}}}<br>
		 * .addFlattenPath("/b/bb")<br>
		 * XML：<br>
		 * &lt;a&gt;aa&lt;/a&gt;<br>
		 * &lt;b&gt;&lt;ba&gt;baa&lt;/ba&gt;&lt;bba&gt;bbaa&lt;/bba&gt;&lt;/b&gt;
		 * @param flattenPath 路径字符串，以/分隔JSON中key，如"/paramList/param"
		 */
		public Builder addFlattenPath(@NonNull String flattenPath) {
			flattenPaths.add(flattenPath);
			return this;
		}

		/**
		 * 不转换该路径节点
		 * @param skipPath 路径字符串，以/分隔JSON中key，如"/paramList/param"
		 */
		public Builder addExcludePath(@NonNull String skipPath) {
			excludePaths.add(skipPath);
			return this;
		}

		/**
		 * The sets are passed on without copying, so paths added to this builder after build()
		 * also affect the converter it built.
		 */
		public JsonXmlConverter build() {
			return new JsonXmlConverter(
					json, attributePaths, textPaths, flattenPaths, excludePaths);
		}
	}

}
