/*
 * Shows a grid of MediaStore images whose file path contains CommonUtilities.folderName, and opens
 * DisplayImage with a tapped image's path. onCreate builds the adapter over the myPhotos list,
 * then asks for storage read permission. Only the granted callback runs fillDB, which refills that
 * list and notifies the adapter. On denial the grid stays empty, and on permanent denial the app
 * settings open.
 */
package com.beltalor.tshirtphoto.codeagent.photocutpaste;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beltalor.tshirtphoto.CommonUtilities;
import com.beltalor.tshirtphoto.R;
import com.beltalor.tshirtphoto.permissionhelper.ActivityManagePermission;
import com.beltalor.tshirtphoto.permissionhelper.PermissionResult;

import java.util.ArrayList;

public class MyWorkActivity extends ActivityManagePermission {
	/**
	 * Shared by reference with the adapter, so it is only changed here and each change is followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<ImageItems> myPhotos = new ArrayList<>();
	private MyWorkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.activity_my_work);
		// The adapter keeps this one list, which fillDB refills whenever the permission arrives.
		adapter = new MyWorkAdapter(getApplicationContext(), myPhotos);
		askCompactPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionResult() {
			@Override
			public void permissionGranted() {
				fillDB();
			}

			@Override
			public void permissionDenied() {
			}

			@Override
			public void permissionForeverDenied() {
				openSettingsApp(MyWorkActivity.this);
			}
		});
		CommonUtilities.ShowAds(findViewById(R.id.adView), this);
		CommonUtilities.ShowFullScreenAds(this);

		GridView gridView = findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyWorkActivity.this, DisplayImage.class);
				// position indexes myPhotos directly, which lines up with the grid because the
				// adapter reads the same list.
				intent.putExtra("path", myPhotos.get(position).getPath());
				startActivity(intent);
			}
		});
	}

	private void fillDB() {
		myPhotos.clear();
		String[] projection = {MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.DISPLAY_NAME};
		// Matches any DATA path that contains folderName anywhere, because selectionArgs wraps it
		// in % wildcards; a null sort order leaves row order to the provider.
		String selection = MediaStore.Images.Media.DATA + " like ? ";
		String[] selectionArgs = {"%" + CommonUtilities.folderName + "%"};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		if (cursor != null) {
			try {
				// getCount forces the query to run. On a RuntimeException the cursor is closed
				// before the rethrow, and the outer catch logs it and leaves the list empty.
				try {
					cursor.getCount();
				} catch (RuntimeException lastEx) {
					cursor.close();
					throw lastEx;
				}
			} catch (Exception ep) {
				ep.printStackTrace();
				return;
			}
		}
		assert cursor != null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The _ID becomes the key the adapter passes to getThumbnail; prefixing with an empty
			// string turns a null path into the text "null".
			myPhotos.add(new ImageItems(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)), "" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
			cursor.moveToNext();
		}
		cursor.close();
		// Makes the grid redraw from the refilled list.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
