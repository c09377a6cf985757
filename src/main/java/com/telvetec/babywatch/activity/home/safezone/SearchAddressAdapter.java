/*
 * Adapts EditFenceActivity's searchAddresses list to a ListView, showing each entry's title and
 * snippet in one row. The list is read from the activity on each call, so the activity must call
 * notifyDataSetChanged after replacing it.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetec.babywatch.R;

class SearchAddressAdapter extends BaseAdapter {
	private EditFenceActivity editFenceActivity;

	SearchAddressAdapter(EditFenceActivity editFenceActivity) {
		this.editFenceActivity = editFenceActivity;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return editFenceActivity.searchAddresses == null ? 0 : editFenceActivity.searchAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entry; the entry itself is stored as the row's tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is inflated on every call.
		View view = editFenceActivity.getLayoutInflater().inflate(R.layout.layout_safe_zone_search_address_list_item, null);
		((TextView) view.findViewById(R.id.address)).setText(editFenceActivity.searchAddresses.get(position).getTitle());
		((TextView) view.findViewById(R.id.snippet)).setText(editFenceActivity.searchAddresses.get(position).getSnippet());
		view.setTag(editFenceActivity.searchAddresses.get(position));
		return view;
	}

}
