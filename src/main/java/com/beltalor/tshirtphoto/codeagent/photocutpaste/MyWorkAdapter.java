/*
 * Feeds the photo grid: each cell shows the MediaStore mini thumbnail for an item's id, taken from
 * the list passed in. The list is held by reference, so the owner's changes appear after
 * notifyDataSetChanged. Row views are reused through a Holder kept in the view's tag.
 */
package com.beltalor.tshirtphoto.codeagent.photocutpaste;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beltalor.tshirtphoto.R;

import java.util.ArrayList;

class MyWorkAdapter extends BaseAdapter {
	private ArrayList<ImageItems> imageItems;
	private LayoutInflater inflater = null;
	private Context context;

	MyWorkAdapter(Context context, ArrayList<ImageItems> imageItems) {
		this.imageItems = imageItems;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return imageItems.size();
	}

	@Override
	public ImageItems getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		Holder holder;
		// Only a new row is inflated and given a holder; a recycled row reuses the holder from its
		// tag.
		if (rowView == null) {
			holder = new Holder();
			rowView = inflater.inflate(R.layout.list_row_my_work, null);

			holder.imageView = rowView.findViewById(R.id.img_previous);
			rowView.setTag(holder);
		} else {
			holder = (Holder) rowView.getTag();
		}
		// Loaded again on every bind, with no cache; a null result clears the ImageView.
		Bitmap b = MediaStore.Images.Thumbnails.getThumbnail(
				context.getContentResolver(),
				imageItems.get(position).getThumb(),
				MediaStore.Images.Thumbnails.MINI_KIND,
				null);
		holder.imageView.setImageBitmap(b);
		return rowView;
	}

	private class Holder {
		private ImageView imageView;
	}
}
