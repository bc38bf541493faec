/*
 * Shows help messages as a chat: FEEDTYPE 0 is drawn in the right-hand bubble with the current
 * user's avatar from userInfo, and any other type in the left-hand bubble, where no avatar is set.
 * Both bubble containers are toggled on every bind because rows are recycled.
 */
package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.View;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.bean.HelpMessageBean;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;

import java.util.List;

public class HelpMessageAdapter extends CommonAdapter<HelpMessageBean>{

    private Context context;
    private StudentBean userInfo;

    public HelpMessageAdapter(Context context, List<HelpMessageBean> datas, int layoutId, StudentBean userInfo) {
        super(context, datas, layoutId);
        this.context=context;
        this.userInfo=userInfo;
    }

    @Override
    public void convert(ViewHolder holder, HelpMessageBean t) {

        if(t.getFEEDTYPE()==0){
            holder.getView(R.id.rl_right_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_left_content).setVisibility(View.GONE);
            holder.setText(R.id.tv_right_message, t.getCONTENT());
            CircleImageView image = (CircleImageView) holder.getView(R.id.civ_right_head_image);
            // With a null userInfo the right avatar is left untouched.
            if(userInfo!=null) {
                // The user id is turned into a string by appending an empty string.
                MediaUtils.displayImageHeadicon(context, image, userInfo.getFK_USERID() + "", userInfo.getNAME(), userInfo.getPHOTOURL());
            }
        }else{
            holder.getView(R.id.rl_right_content).setVisibility(View.GONE);
            holder.getView(R.id.rl_left_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_left_message, t.getCONTENT());
        }
    }

}
