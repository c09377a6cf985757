/*
 * Feeds a popup list of bound watches. For each BindRelationship it compares watche_user_id with
 * the watch id from LitepalHelper.getWatchUser(). The matching row is inflated from the large
 * layout with its selected mark shown, and every other row from the normal layout. Each call
 * inflates a fresh view and ignores convertView, so a row from one layout is never reused for the
 * other. updateWatchInfo swaps the list and then invalidates or refreshes it.
 */
package com.telvetec.babywatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.MyTextUtils;
import com.telvetec.babywatch.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomePopAdapter extends BaseAdapter {

	private List<BindRelationship> mWatchBackups;
	private Context mContext;
	private LayoutInflater mInflater;

	public HomePopAdapter(Context mContext, List<BindRelationship> mWatchBackups) {
		this.mContext = mContext;
		this.mWatchBackups = mWatchBackups;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return mWatchBackups.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BindRelationship watchBackup = mWatchBackups.get(position);

		// With no current watch stored, no row is marked as selected.
		boolean isCurrentFlag = false;
		WatchUser currentWatch = LitepalHelper.getWatchUser();
		if (currentWatch != null) {
			if (watchBackup.getWatche_user_id() == currentWatch.getWatchId()) {
				isCurrentFlag = true;
			}
		}

		View v;
		if (isCurrentFlag) {
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			v = mInflater.inflate(R.layout.item_home_popup_large, null);
		} else {
			v = mInflater.inflate(R.layout.item_home_popup, null);
		}

		ViewHolder holder = new ViewHolder(v);
		holder.mImgSelected.setVisibility(isCurrentFlag ? View.VISIBLE : View.INVISIBLE);
		int avatarDrawResId = watchBackup.getSex()==1?R.mipmap.baby01:R.mipmap.baby01;
		// The avatar URL is loaded by PicassoUtils, with avatarDrawResId passed as the fallback
		// drawable.
		PicassoUtils.showImage(mContext,watchBackup.getAvatar(), avatarDrawResId,holder.mImage);
		String showName = watchBackup.getCare_nickname();
		// An empty care nickname falls back to R.string.baby.
		holder.mTitle.setText(MyTextUtils.isEmpty(showName) ? mContext.getString(R.string.baby) : showName);
		// The relationship is stored on the avatar view, so code that holds that view can recover
		// which watch the row stands for.
		holder.mImage.setTag(watchBackup);
		return v;
	}

	/**
	 * With invalidate true the adapter reports its data as no longer valid through
	 * notifyDataSetInvalidated; otherwise notifyDataSetChanged only asks the list to redraw.
	 */
	public void updateWatchInfo(List<BindRelationship> mWatchBackups,boolean invalidate){
		this.mWatchBackups  = mWatchBackups;
		if(invalidate){
			notifyDataSetInvalidated();
		}else{
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		private CircleImageView mImage;
		private TextView mTitle;
		private ImageView mImgSelected;

		ViewHolder(View view) {
			mImage = (CircleImageView) view.findViewById(R.id.more_account_headicon);
			mTitle = (TextView) view.findViewById(R.id.default_head_name);
			mImgSelected = (ImageView) view.findViewById(R.id.more_account_selected);
		}
	}
}
