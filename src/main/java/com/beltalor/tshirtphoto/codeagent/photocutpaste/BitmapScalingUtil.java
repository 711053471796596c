package com.beltalor.tshirtphoto.codeagent.photocutpaste;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.beltalor.tshirtphoto.CommonUtilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures no larger than the screen needs.
 */
public class BitmapScalingUtil {

	/**
	 * Reads the image size first, then decodes it with the smallest power-of-two sample size that
	 * fits it into the screen size stored in CommonUtilities.
	 */
	public static Bitmap bitmapFromUri(Context context, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options);
		in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * The same for a file path; null when the file cannot be read.
	 */
	public static Bitmap bitmapFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options);
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options bounds) {
		int sampleSize = 1;
		while (bounds.outWidth / sampleSize > CommonUtilities.screenWidth
				|| bounds.outHeight / sampleSize > CommonUtilities.screenHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
