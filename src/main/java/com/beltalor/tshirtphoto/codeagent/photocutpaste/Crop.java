package com.beltalor.tshirtphoto.codeagent.photocutpaste;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.beltalor.tshirtphoto.MainActivity;
import com.beltalor.tshirtphoto.R;
import com.beltalor.tshirtphoto.StartUP;

/**
 * Shows the picture in Global. The user drags over it to mark the part to keep; done crops the
 * picture to that part, or keeps it whole when nothing is marked, and opens MainActivity.
 */
public class Crop extends Activity {
	private Global global;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop);

		global = (Global) getApplicationContext();
		cropView = new CropView(this, global.getBitmapBackground());
		((FrameLayout) findViewById(R.id.cropFrame)).addView(cropView);

		findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Rect part = cropView.getSelection();
				if (part != null) {
					global.setBitmapBackground(Bitmap.createBitmap(global.getBitmapBackground(),
							part.left, part.top, part.width(), part.height()));
				}
				Intent intent = new Intent(Crop.this, MainActivity.class);
				intent.putExtra("isFromCrop", true);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * StartUP finished when it opened this screen, so Back opens it again.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, StartUP.class));
		finish();
	}

	/**
	 * Draws the picture fitted into the view and the rectangle being marked over it.
	 */
	static class CropView extends View {
		private final Bitmap bitmap;
		private final Paint paint = new Paint();
		private float startX, startY, endX, endY;
		private boolean marked;

		CropView(Context context, Bitmap bitmap) {
			super(context);
			this.bitmap = bitmap;
			paint.setColor(Color.YELLOW);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
		}

		/**
		 * Where the whole picture stands when fitted into the view and centred.
		 */
		private RectF frame() {
			float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
			float left = (getWidth() - bitmap.getWidth() * scale) / 2;
			float top = (getHeight() - bitmap.getHeight() * scale) / 2;
			return new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bitmap == null)
				return;
			canvas.drawBitmap(bitmap, null, frame(), null);
			if (marked)
				canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startX = event.getX();
				startY = event.getY();
				marked = false;
			} else {
				marked = true;
			}
			endX = event.getX();
			endY = event.getY();
			invalidate();
			return true;
		}

		/**
		 * The marked rectangle in the picture's own pixels, cut to the picture; null when nothing
		 * that holds a pixel is marked.
		 */
		Rect getSelection() {
			if (!marked || bitmap == null)
				return null;
			RectF frame = frame();
			float scale = frame.width() / bitmap.getWidth();
			Rect part = new Rect(
					Math.max(0, Math.round((Math.min(startX, endX) - frame.left) / scale)),
					Math.max(0, Math.round((Math.min(startY, endY) - frame.top) / scale)),
					Math.min(bitmap.getWidth(), Math.round((Math.max(startX, endX) - frame.left) / scale)),
					Math.min(bitmap.getHeight(), Math.round((Math.max(startY, endY) - frame.top) / scale)));
			return part.width() > 0 && part.height() > 0 ? part : null;
		}
	}
}
