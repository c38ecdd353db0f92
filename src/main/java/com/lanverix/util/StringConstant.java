package com.lanverix.util;

public class StringConstant {
	
	/**
	 * Used as a regex by split(); "/" has no special meaning there.
	 */
	public static final String REPLACE_IN_URL = "/";
	public static final String REPLACE_IN_URL_WITH = "_";
	
	public static String getImageName(String URL) {
		
		// Split the String in to array of strings 
		String[] data = URL.split(REPLACE_IN_URL);
		
		// Take the last Array element and strip its extension
		int lastIndexOfDot = data[data.length-1].lastIndexOf('.');
		if (lastIndexOfDot == -1)
			lastIndexOfDot = data[data.length-1].length();
		return data[data.length-1].substring(0, lastIndexOfDot);
	}
	
	
	/**
	 * 
	 * @param URL - Any URL to check the case of URL
	 * @return - boolean If the case of URL then true else false e.g http://google.co.in
	 */
	public static boolean isURL(String URL) {
		// If the Image Path is null then return false
		// if Image path is URL then it will return true 
		// else it will return false.
		boolean isUrl = false;
		// Any string starting with "http" counts, so "https" URLs do too; null gives false.
		if(URL !=null && URL.startsWith("http"))
			isUrl = true;
		return isUrl;
	}
	
	
	/**
	 *  
	 * @param URL - Any URL to check the case of Facebook Url
	 * @return - boolean If the case of URL then true else false
	 */
	public static boolean isFacebookImage(String URL) {
		// Check image is facebook thumb image.
		boolean isFaceBookImage = false;
		// Case-sensitive substring match; URL must not be null.
		if(URL.contains("facebook"))
			isFaceBookImage = true;
		return isFaceBookImage;
	}
	
}
