package com.beltalor.tshirtphoto.codeagent.photocutpaste;

/**
 * One saved work: its media-store id, which also names its thumbnail, and its file path.
 */
public class ImageItems {
	private long thumb;
	private String path;

	public ImageItems(long thumb, String path) {
		this.thumb = thumb;
		this.path = path;
	}

	public long getThumb() {
		return thumb;
	}

	public String getPath() {
		return path;
	}
}
