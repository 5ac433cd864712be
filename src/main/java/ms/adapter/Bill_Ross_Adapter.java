/*
 * Supplies grid cells that each show one image from the app's assets, where an item's position in
 * the path list is also its id. getView reuses a recycled ImageView when the grid passes one, or
 * else makes a fixed-height, centre-cropped one, and then has Glide load the asset into it.
 */
package ms.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The theme grid's adapter: one thumbnail cell per asset path, loaded with Glide the way the
 * settings screen loads its preview.
 */
public class Bill_Ross_Adapter extends BaseAdapter {

	Context context;
	ArrayList<String> thumbs;

	/**
	 * The list is held by reference, so getCount and getItem always read its current contents.
	 */
	public Bill_Ross_Adapter(Context context, ArrayList<String> thumbs) {
		this.context = context;
		this.thumbs = thumbs;
	}

	@Override
	public int getCount() {
		return thumbs.size();
	}

	@Override
	public Object getItem(int position) {
		return thumbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// Each cell is 400 pixels high and as wide as its column.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Glide.with(context).load(Uri.parse("file:///android_asset/" + thumbs.get(position))).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
		return imageView;
	}
}
