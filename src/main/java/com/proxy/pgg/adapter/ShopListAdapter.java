/*
 * Shows a list of shop categories, each row holding the category name and, when a photo URL is
 * present, a picture loaded through the app's Picasso instance, fitted and centred inside the
 * image view. The list is kept as passed to the constructor, and a holder set as the view tag
 * saves repeated child lookups.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.GetMCList;
import com.proxy.pgg.util.PGGPicasso;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	private List<GetMCList.ShopList> mShopLists;
	private LayoutInflater inflater;
	private Context mContext;

	public ShopListAdapter(Context context, List<GetMCList.ShopList> shopLists) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mShopLists = shopLists;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mShopLists == null ? 0 : mShopLists.size();
	}

	@Override
	public GetMCList.ShopList getItem(int position) {
		return mShopLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.shop_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvCategoryName.setText(mShopLists.get(position).categoryName);

		String photoUrl = mShopLists.get(position).photo;
		// Rows with an empty or null URL skip the image load entirely.
		if (!TextUtils.isEmpty(photoUrl)) {
			PGGPicasso.getInstance(mContext)
					.load(photoUrl)
					.fit()
					.centerInside()
					.into(viewHolder.ivCategoryPhoto);
		}

		return convertView;
	}

	public class ViewHolder {
		public final ImageView ivCategoryPhoto;
		public final TextView tvCategoryName;
		public final View root;

		public ViewHolder(View view) {
			ivCategoryPhoto = (ImageView) view.findViewById(R.id.ivCategoryPhoto);
			tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
			root = view;
		}
	}
}
