/*
 * Binds a list of chat Message objects to rows built from one layout. getView reuses a ViewHolder
 * stored as the row's tag and lets the Message draw its own bubble through showMessage. It then
 * fills the avatar: the logged-in student's details for own messages, or the sender's profile for
 * anyone else. The SQLManagement instance supplies a per-id color for the fallback avatar bitmap
 * that is drawn from a name.
 */
package com.garnovo.parent.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.modle.Message;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.view.CircleImageView;

import java.util.List;

/**
 * 聊天消息列表：自己的消息在右边，别人的在左边（群聊显示发送者）
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * Layout inflated for every new row; each row carries both a left and a right panel, and only
     * one of them is shown.
     */
    private int resourceId;
    private StudentBean userInfo;
    private SQLManagement db;

    public ChatAdapter(Context context, int resource, List<Message> objects, StudentBean userInfo) {
        super(context, resource, objects);
        resourceId = resource;
        this.userInfo = userInfo;
        // Created once per adapter and reused by showAvatar for every color lookup.
        db = new SQLManagement(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Message data = getItem(position);
        // Runs before the avatar code because showMessage decides which panel is visible, so only
        // the avatar on that side needs filling.
        data.showMessage(viewHolder, getContext());
        TIMMessage message = data.getMessage();
        if (message.isSelf()) {
            // Own messages always show the current student's photo and name, and FK_USERID is the
            // key for the fallback color.
            showAvatar(viewHolder.rightAvatar, String.valueOf(userInfo.getFK_USERID()), userInfo.getNAME(), userInfo.PHOTOURL);
        } else {
            TIMUserProfile profile = message.getSenderProfile();
            // The nickname is used when the profile exists and the nickname is non-empty;
            // otherwise the raw sender id is used, which getSender turns into "" when it is null.
            String name = profile != null && !TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : data.getSender();
            // Set on every bind because rows are recycled; without it, a row last used for a group
            // message would keep its sender label in a one-to-one chat.
            viewHolder.sender.setVisibility(message.getConversation().getType() == TIMConversationType.Group ? View.VISIBLE : View.GONE);
            viewHolder.sender.setText(name);
            // When there is no profile, an empty URL is passed, so only the generated fallback
            // bitmap is shown.
            showAvatar(viewHolder.leftAvatar, data.getSender(), name, profile != null ? profile.getFaceUrl() : "");
        }
        return convertView;
    }

    private void showAvatar(CircleImageView avatar, String id, String name, String url) {
        // The fallback bitmap is built from the name and the stored color for id, and it is handed
        // to AsyncLoadImage together with the URL to load.
        AsyncLoadImage.loadNetImage(avatar, url, ParentApplication.getBitmap(getContext(), name, db.getColor(id)));
    }

    /**
     * Holds the views for both sides of a row; Message.getBubbleView decides which side is
     * visible.
     */
    public class ViewHolder {
        public View leftPanel, rightPanel;
        public RelativeLayout leftMessage, rightMessage;
        public CircleImageView leftAvatar, rightAvatar;
        public TextView sender, systemMessage, rightDesc;

        public ViewHolder(View view) {
            leftPanel = view.findViewById(R.id.leftPanel);
            rightPanel = view.findViewById(R.id.rightPanel);
            leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            leftAvatar = (CircleImageView) view.findViewById(R.id.leftAvatar);
            rightAvatar = (CircleImageView) view.findViewById(R.id.rightAvatar);
            sender = (TextView) view.findViewById(R.id.sender);
            systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            rightDesc = (TextView) view.findViewById(R.id.rightDesc);
        }
    }
}
