/*
 * Holds state shared across screens in one Application object: a picked image URI and file path, a
 * main and a background bitmap, and editing values for opacity, contrast, brightness, color,
 * position and font size. Each setter stores its value as given, null included, with no range
 * checks. Nothing here is written to disk, so the values last only as long as the process.
 */
package com.beltalor.tshirtphoto.codeagent.photocutpaste;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

public class Global extends Application {
	private Uri myUri;
	private String filepath;
	private Bitmap bitmap;
	private Bitmap bitmapBackground;
	/**
	 * Starting values before any setter runs: opacity 100, contrast and brightness 50.
	 */
	private float opacity = 100;
	private float contrast = 50;
	private float brightness = 50;
	private int color = Color.RED;
	private int position = 0;
	private int fontSize = 50;

	public Bitmap getBitmapBackground() {
		return bitmapBackground;
	}

	public void setBitmapBackground(Bitmap bitmapBackground) {
		this.bitmapBackground = bitmapBackground;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Uri getMyURI() {
		return myUri;
	}

	public void setMyURI(Uri myUri) {
		this.myUri = myUri;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * This pair and getBitmapBackground/setBitmapBackground both use the bitmapBackground field,
	 * so a write through one is seen by the other.
	 */
	public Bitmap getBitmap_background() {
		return this.bitmapBackground;
	}

	public void setBitmap_background(Bitmap bitmap_background) {
		this.bitmapBackground = bitmap_background;
	}

	public String getFilePath() {
		return this.filepath;
	}

	public void setFilePath(String filePath) {
		this.filepath = filePath;
	}

	public float getBrightness() {
		return brightness;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}

	public float getContrast() {
		return contrast;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}
}
