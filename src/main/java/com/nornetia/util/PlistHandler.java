package com.nornetia.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SAX handler for a property-list (plist) XML file. With a top-level dict, each entry's value goes
 * into the array result in file order and its key maps to that position; with a top-level array,
 * the array is the result. dict becomes a (Linked)HashMap, array a List, string/date/data a String,
 * integer a Long, real a Double, true/false a Boolean.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PlistHandler extends DefaultHandler {

	private HashMap mMapResult = new HashMap();

	private List mArrayResult = new ArrayList();

	/** Open dicts and arrays, innermost first. */
	private LinkedList<Object> mContainers = new LinkedList<Object>();

	/** The key each open container will be stored under in its parent. */
	private LinkedList<String> mContainerKeys = new LinkedList<String>();

	private String mKey;

	private StringBuilder mText = new StringBuilder();

	public HashMap getMapResult() {
		return mMapResult;
	}

	public List getArrayResult() {
		return mArrayResult;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		mText.setLength(0);
		if (qName.equals("dict") || qName.equals("array")) {
			mContainerKeys.addFirst(mKey);
			mContainers.addFirst(qName.equals("dict") ? new LinkedHashMap() : new ArrayList());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String text = mText.toString().trim();
		mText.setLength(0);
		if (qName.equals("key")) {
			mKey = text;
		} else if (qName.equals("dict") || qName.equals("array")) {
			Object container = mContainers.removeFirst();
			mKey = mContainerKeys.removeFirst();
			if (mContainers.isEmpty()) {
				setResult(container);
			} else {
				add(container);
			}
		} else if (qName.equals("integer")) {
			add(Long.valueOf(text));
		} else if (qName.equals("real")) {
			add(Double.valueOf(text));
		} else if (qName.equals("true") || qName.equals("false")) {
			add(Boolean.valueOf(qName));
		} else if (!qName.equals("plist")) {
			add(text);
		}
	}

	private void add(Object value) {
		Object parent = mContainers.peekFirst();
		if (parent instanceof Map) {
			((Map) parent).put(mKey, value);
		} else if (parent != null) {
			((List) parent).add(value);
		}
	}

	private void setResult(Object root) {
		if (root instanceof List) {
			mArrayResult = (List) root;
			return;
		}
		for (Object o : ((Map) root).entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			mMapResult.put(entry.getKey(), mArrayResult.size());
			mArrayResult.add(entry.getValue());
		}
	}
}
