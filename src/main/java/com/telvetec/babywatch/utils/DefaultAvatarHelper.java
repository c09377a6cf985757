/*
 * Loads a contact avatar from a URL into an ImageView and picks a bundled fallback image from the
 * person's family-role nickname. showDefaultAvatar takes the nickname and baby flag directly.
 * showChatDefaultAvatar works out both from a chat message. Either way the chosen resource id goes
 * to PicassoUtils.showImage together with the URL.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.litepal.LitepalHelper;

public class DefaultAvatarHelper {

    public static void showDefaultAvatar(Context context, String nickName, ImageView imageView, String url, boolean baby) {
        // Start from the generic baby or adult image; an empty nickname, or one that matches none
        // of the role strings, keeps this choice.
        int imageId = (baby ? R.mipmap.baby01 : R.mipmap.customheads01);
        if (!TextUtils.isEmpty(nickName)) {
            // Only exact matches count: each of the nine role nicknames maps to its own role
            // image, and a nickname with extra characters keeps the default.
            switch (nickName) {
                case "爸爸":
                    imageId = R.mipmap.dad;
                    break;
                case "妈妈":
                    imageId = R.mipmap.mom;
                    break;
                case "爷爷":
                    imageId = R.mipmap.grandpa;
                    break;
                case "奶奶":
                    imageId = R.mipmap.grandma;
                    break;
                case "外公":
                    imageId = R.mipmap.grandpa01;
                    break;
                case "外婆":
                    imageId = R.mipmap.grandma01;
                    break;
                case "哥哥":
                    imageId = R.mipmap.brother;
                    break;
                case "姐姐":
                    imageId = R.mipmap.sister;
                    break;
                case "老师":
                    imageId = R.mipmap.teacher;
                    break;
            }
        }

        PicassoUtils.showImage(context, url, imageId, imageView);
    }

    public static void showChatDefaultAvatar(Context context, ImageView imageView, ChatMsg chatMsg) {
        // Sender type 1 marks the baby; any other value is treated as an adult sender.
        boolean baby = chatMsg.getSender_type() == 1;
        BindRelationship with = LitepalHelper.getBindRelationshipByWatchUserId(chatMsg.getWatche_user_id());
        if (with != null && baby) {
            with.getSex();
        }

        int imageId = (baby ? R.mipmap.baby01 : R.mipmap.customheads01);
        // Baby senders always keep the baby image whatever their name; the role lookup runs only
        // for adult senders with a non-empty name.
        if (!TextUtils.isEmpty(chatMsg.getSender_name()) && !baby) {
            String nickName = chatMsg.getSender_name();
            // Starts at -1 so an unmatched name hits no case of the second switch and keeps the
            // default image.
            int index = -1;
            switch (nickName) {
                case "爸爸":
                    index = 0;
                    break;
                case "妈妈":
                    index = 1;
                    break;
                case "爷爷":
                    index = 2;
                    break;
                case "奶奶":
                    index = 3;
                    break;
                case "外公":
                    index = 4;
                    break;
                case "外婆":
                    index = 5;
                    break;
                case "哥哥":
                    index = 6;
                    break;
                case "姐姐":
                    index = 7;
                    break;
                case "老师":
                    index = 8;
                    break;
            }
            // Indexes 0 to 8 follow the same role order as the first switch; for example, the
            // second role string gives index 1, which selects the mom image.
            switch (index) {
                case 0:
                    imageId = R.mipmap.dad;
                    break;
                case 1:
                    imageId = R.mipmap.mom;
                    break;
                case 2:
                    imageId = R.mipmap.grandpa;
                    break;
                case 3:
                    imageId = R.mipmap.grandma;
                    break;
                case 4:
                    imageId = R.mipmap.grandpa01;
                    break;
                case 5:
                    imageId = R.mipmap.grandma01;
                    break;
                case 6:
                    imageId = R.mipmap.brother;
                    break;
                case 7:
                    imageId = R.mipmap.sister;
                    break;
                case 8:
                    imageId = R.mipmap.teacher;
                    break;
            }
        }

        // The sender's avatar URL from the message is loaded with the chosen image id passed
        // alongside it.
        PicassoUtils.showImage(context, chatMsg.getSender_avatar(), imageId, imageView);
    }

}
