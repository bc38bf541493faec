/*
 * Shows a creation page's media items in an Android list: an add-picture placeholder (type -1),
 * local images (type 0) and voice clips (type 1). getView reuses row views through a holder, binds
 * each MediaBean, and hides rows past the ber limit. The holder tags the delete icon with its
 * current item and passes clicks to the registered listener, which can read that item back from
 * the view's tag.
 */
package com.garnovo.parent.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.study.bean.MediaBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;

/**
 * 创作页面的图片与语音适配器
 */
public class ClassCrateImageAdapter extends SetBaseAdapter<MediaBean> {

    private Context mContext;
    /**
     * One shared duration for every voice row, formatted by TimeUtils when a type-1 item is bound.
     */
    private long totalVioceTime = 0;
    /**
     * Highest position still shown; with the default 6, positions 0 through 6 stay visible and
     * position 7 onward is hidden.
     */
    public int ber = 6;
    private StundyImageOnClik onClik; //删除图片与声音

    public ClassCrateImageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Zero or negative values are ignored, so the previous limit stays.
     */
    public void setPohotItme(int nmr) {
        if (nmr > 0) {
            ber = nmr;
        }
    }

    public void setStundyImageOnClik(StundyImageOnClik onClik) {
        this.onClik = onClik;
    }

    /**
     * Takes effect only when rows are next bound, since nothing here redraws them.
     */
    public void setVoideItem(long totalVioceTime) {
        this.totalVioceTime = totalVioceTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHoder hoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adpter_image_class_crate, null);
            hoder = new ViewHoder(convertView);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        MediaBean path = (MediaBean) getItem(position);
        hoder.setVule(path);
        // Rows are hidden rather than left out, so getCount still includes them.
        if (position > ber) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHoder {
        private ImageView image;
        private ImageView delete_image;
        private TextView item_tv;

        public ViewHoder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            delete_image = (ImageView) view.findViewById(R.id.delete_image);
            item_tv = (TextView) view.findViewById(R.id.item_tv);
            // Set once per holder; because holders are reused, the clicked item comes from the
            // view's tag, not from a captured variable.
            delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onClik != null) {
                        onClik.StundyImageOnClik(v);
                    }
                }
            });
        }

        public void setVule(MediaBean path) {
            // Tagging comes before the null check, so a null item also clears the tag left by a
            // recycled row.
            delete_image.setTag(path);
            if (path != null) {
                // Visibility is reset on every branch because a recycled row may keep the delete
                // icon or text from another type.
                if (path.getMEDIATYPE() == -1) {
                    if (delete_image.getVisibility() == View.VISIBLE) {
                        delete_image.setVisibility(View.GONE);
                    }
                    if (item_tv.getVisibility() == View.VISIBLE) {
                        item_tv.setVisibility(View.GONE);
                    }
                    image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_addpic_focused));
                } else if (path.getMEDIATYPE() == 0) {
                    if (delete_image.getVisibility() == View.GONE) {
                        delete_image.setVisibility(View.VISIBLE);
                    }
                    if (item_tv.getVisibility() == View.VISIBLE) {
                        item_tv.setVisibility(View.GONE);
                    }
                    AsyncLoadImage.loadLocalImage(image, path.getMEDIAURL(), R.drawable.bg_noimg);
                } else if (path.getMEDIATYPE() == 1) {
                    if (delete_image.getVisibility() == View.GONE) {
                        delete_image.setVisibility(View.VISIBLE);
                    }
                    if (item_tv.getVisibility() == View.GONE) {
                        item_tv.setVisibility(View.VISIBLE);
                    }
                    image.setImageResource(R.drawable.icon_voice);
                    // Every voice row shows the same adapter-wide total, not a per-item length.
                    item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(totalVioceTime));
                }
            }
        }
    }

    public interface StundyImageOnClik {
        void StundyImageOnClik(View view);
    }
}
