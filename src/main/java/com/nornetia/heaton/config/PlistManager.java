/*
 * Parses a plist-style XML stream through PlistHandler into a list of entries and a
 * key-to-position index, then returns whole entries or single field values by key or by position.
 * InitData must succeed before any lookup, because the lookups read the stored list and index
 * directly.
 */
package com.nornetia.heaton.config;

import com.nornetia.util.PlistHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PlistManager {
	private PlistHandler mPlistHandler = null;
	private List mList = null;
	private HashMap mIndex = null;
	
	public PlistManager()
	{
		
	}
	
	/**
	 * Returns true only when parsing completes; on any exception it closes the stream, returns
	 * false, and leaves the index and list as they were.
	 */
	public boolean InitData(InputStream is)
	{
		boolean result = false;
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			mPlistHandler = new PlistHandler();
			parser.parse(is, mPlistHandler);	
			is.close();
			
			mIndex = mPlistHandler.getMapResult();
			mList = mPlistHandler.getArrayResult();
			result = true;
		} catch (Exception e) {
			try {
				is.close();
			} catch (Exception closeError) {
			}
		}

		return result;
	}
	
	public boolean checkItemByKey(String key)
	{
		if (mIndex.get(key) == null)
		{
			return false;
		}
		
		return true;
	}
	
	public HashMap getItemByKey(String key)
	{
		Object index_object = mIndex.get(key);
		// Concatenating with "" turns the stored index, whether it is a number or a string, into
		// text that can be parsed as a list position.
		String index_str = "" + index_object;
		int index_int = Integer.parseInt(index_str);
		Object item_object = mList.get(index_int);
		
		return (HashMap) item_object;
	}
	
	public HashMap getItemByOrder(int order)
	{
		Object item_object = mList.get(order);
		
		return (HashMap) item_object;
	}
	
	public String getValueByKey(String key, String field)
	{
		HashMap data = getItemByKey(key);
		// A missing field yields the text "null", not a null reference.
		return "" + data.get(field);
	}
	
	public String getValueByOrder(int order, String field)
	{
		HashMap data = getItemByOrder(order);
		return "" + data.get(field);
	}
}
