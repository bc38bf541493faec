/*
 * Renders a list of student homework items. getView reuses a row view through the ViewHolder
 * stored in its tag, takes the StuhomeworkBean at that position from SetBaseAdapter, and passes it
 * to ViewHolder.setVuale to fill the row. The holder turns the subject text into a number with
 * getSimulationInt and passes that number and the subject to MediaUtils.displayImageHeadicon for
 * the avatar. It then sets the status label, time, subject and title. The constructor's Context is
 * used both for inflation and for colour resources, so it must stay valid while the list is shown.
 */
package com.garnovo.parent.operation_module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.operation_module.bean.StuhomeworkBean;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;

public class AdapterJob_list extends SetBaseAdapter<StuhomeworkBean> {

    private Context mContext;

    public AdapterJob_list(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated with a new holder only when no recycled view is offered; a recycled
        // view must carry the ViewHolder set in its tag here, or the cast below fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_job_list, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        StuhomeworkBean data = (StuhomeworkBean) getItem(position);
        // Status, subject, time and title are rewritten on every bind, so a recycled row does not
        // keep those values from its previous item.
        vh.setVuale(data);
        return convertView;
    }


    class ViewHolder {

        private TextView content_text_tv;
        private CircleImageView avater_type_civ;
        private TextView subject_name_tv;
        private TextView itme_tv;
        private TextView stuse_tv;


        public ViewHolder(View v) {
            avater_type_civ= (CircleImageView) v.findViewById(R.id.avater_type_civ);
            subject_name_tv = (TextView) v.findViewById(R.id.subject_name_tv);
            itme_tv = (TextView) v.findViewById(R.id.itme_tv);
            stuse_tv = (TextView) v.findViewById(R.id.stuse_tv);
            content_text_tv = (TextView) v.findViewById(R.id.content_text_tv);
        }

        public void setVuale(StuhomeworkBean data) {
            // The avatar is requested only when the subject has text; with a null or empty subject
            // the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(data.getSubject())) {
                int intData = getSimulationInt(data.getSubject());
                MediaUtils.displayImageHeadicon(mContext, avater_type_civ, "" + intData, data.getSubject(), "");
            }
            // Only status 0 counts as unfinished, shown in red as "未完成"; any other value,
            // including negatives, shows "已完成" in the grey-black text colour.
            if (data.getStatus() == 0) {
                stuse_tv.setText("未完成");
                stuse_tv.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                stuse_tv.setText("已完成");
                stuse_tv.setTextColor(mContext.getResources().getColor(R.color.text_hei_grayn));
            }
            subject_name_tv.setText(data.getSubject());
            // The start value goes to TimeUtil.getTodayOrYesterday, and whatever string it returns
            // is shown as the time.
            itme_tv.setText(TimeUtil.getTodayOrYesterday(data.getStart()));
            content_text_tv.setText(data.getTitle());
        }


        /**
         * Sums the bytes of the subject in the platform default charset and adds the character
         * count, e.g. "ab" gives 97 + 98 + 2 = 197. Java bytes are signed, so multi-byte
         * characters add negative values and the result can be below zero; null or empty input
         * returns 0.
         */
        private int getSimulationInt(String subject) {
            int intData = 0;
            if (!TextUtils.isEmpty(subject)) {
                byte[] bytes = subject.getBytes();
                for (int i = 0; i < bytes.length; i++) {
                    intData = intData + bytes[i];
                }
                intData = intData + subject.length();
            }
            return intData;
        }
    }


}
