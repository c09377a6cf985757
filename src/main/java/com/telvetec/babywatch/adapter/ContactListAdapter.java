/*
 * Binds a list of AddressBook entries to rows of layout_contact_item, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Each entry's role decides how its row looks: role 1
 * shows the admin badge, role -1 disables the location, phone and chat icons, and
 * showWatchFriendType picks the type icon. The name goes through NullNameUtils and the avatar
 * through DefaultAvatarHelper. setAddressBooks only swaps the list, so the caller must notify the
 * adapter before the rows redraw.
 */
package com.telvetec.babywatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.watch.AddressBook;
import com.telvetec.babywatch.utils.DefaultAvatarHelper;
import com.telvetec.babywatch.utils.NullNameUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 功能：联系人列表适配器
 */
public class ContactListAdapter extends BaseAdapter {

    private List<AddressBook> addressBooks;
    private Context context;

    public ContactListAdapter(Context context, List<AddressBook> addressBooks) {
        this.addressBooks = addressBooks;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return addressBooks != null ? addressBooks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AddressBook, so callers index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated without a parent only when no recycled view is offered; otherwise the
        // holder stored in the tag saves the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_contact_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBook addressBook = addressBooks.get(position);
        // Every visibility and enabled state is set on each call, so a recycled row never keeps
        // the state of its previous entry.
        holder.admin.setVisibility(addressBook.getRole() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.location.setEnabled(addressBook.getRole() != -1);
        holder.phone.setEnabled(addressBook.getRole() != -1);
        holder.chat.setEnabled(addressBook.getRole() != -1);
        showWatchFriendType(holder, addressBook);
        String call_name = NullNameUtils.getNameEmpty(addressBook.getCall_name());
        holder.name.setText(NullNameUtils.getShowName(context, addressBook.getNickname(), addressBook.getCall_name()));
        DefaultAvatarHelper.showDefaultAvatar(context, call_name, holder.civAvatar, addressBook.getAvatar(), false);
        // The mobile number is turned into text with String.valueOf, and a value of 0 is shown as
        // "--"; any other value is shown as its digits.
        String mobile = String.valueOf(addressBook.getMobile());
        mobile = mobile.equals("0") ? "--" : mobile;
        holder.number.setText(mobile);
        return convertView;
    }


    /**
     * Roles 0 and 1 share the bound-watch icon, -2 gets the watch-add icon and -1 the mobile-add
     * icon; any other role sets no image, so a recycled row keeps its old icon.
     */
    private void showWatchFriendType(ViewHolder holder,AddressBook addressBook) {
        switch (addressBook.getRole()) {
            case 0:
            case 1:
                holder.friendType.setImageResource(R.mipmap.ic_bindingwatch);
                break;
            case -2:
                holder.friendType.setImageResource(R.mipmap.ic_watch_add);
                break;
            case -1:
                holder.friendType.setImageResource(R.mipmap.ic_mobile_add);
                break;
        }
    }

    /*设置数据源*/
    public void setAddressBooks(List<AddressBook> addressBooks) {
        this.addressBooks = addressBooks;
    }




    /**
     * Holds the row's child views, looked up once for each inflated row.
     */
    private class ViewHolder {
        CircleImageView civAvatar;
        TextView name;
        TextView number;

        ImageView admin;
        ImageView location;
        ImageView phone;
        ImageView chat;
        ImageView friendType;

        ViewHolder(View view) {
            civAvatar = view.findViewById(R.id.civ_avatar);
            name = view.findViewById(R.id.tv_fmname);
            number = view.findViewById(R.id.number);

            admin = view.findViewById(R.id.iv_admin);
            location = view.findViewById(R.id.iv_location);
            phone = view.findViewById(R.id.iv_phone);
            chat = view.findViewById(R.id.iv_chat);
            friendType = view.findViewById(R.id.iv_friend_type);
        }
    }
}
