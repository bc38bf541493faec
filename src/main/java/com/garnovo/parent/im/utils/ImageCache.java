/*
 * Holds one lazily created, shared list of image URIs that rejects duplicates.
 */
package com.garnovo.parent.im.utils;

import java.util.ArrayList;
import java.util.List;

public class ImageCache {
	private static ImageCache cache;
	private List<String> url = new ArrayList<String>();

	public static ImageCache getintis() {

		if (cache != null)
			return cache;
		else
			cache = new ImageCache();
		return cache;
	}

	public void addImage(String uris) {

		// indexOf compares with equals, so an identical string is stored only once and the first
		// insertion order is kept.
		if (url != null&&url.indexOf(uris) == -1) {
			url.add(uris);
		}
	}

	public List<String> getlistImage() {
		return url;
	}

	public void clear() {
		if (url != null) {
			url.clear();
		}
	}

	/**
	 * The next getintis call then builds a new instance with an empty list.
	 */
	public void clearClass() {
		if (cache != null) {
			cache = null;
		}
	}
}
