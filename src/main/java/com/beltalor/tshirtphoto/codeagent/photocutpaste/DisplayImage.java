/*
 * Screen that decodes the file at the path extra into an image view.
 */
package com.beltalor.tshirtphoto.codeagent.photocutpaste;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.beltalor.tshirtphoto.R;

/**
 * Shows one saved work, the file named by the extra "path".
 */
public class DisplayImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_display_image);

		ImageView image = findViewById(R.id.image);
		// decodeFile returns null for a missing or unreadable path, leaving the view empty; no
		// down-sampling is done, so the bitmap keeps the file's own size.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
	}
}
