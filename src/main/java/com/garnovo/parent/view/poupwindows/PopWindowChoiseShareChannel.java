/*
 * Offers five share targets in a grid and reports the choice to an optional ShareViewClickListener
 * set with setOnShareViewClickListener. initDatas builds ShareBean entries that pair a SareCannel
 * code with an icon and a label, ShareAdapter draws them, and onItemClick reports the tapped
 * bean's code. A tap on R.id.view or tv_cancel goes to onClick, which reports a cancel. Both paths
 * dismiss first and call the listener after, so the listener runs while the popup is closing.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PopWindowChoiseShareChannel extends PopupWindow implements
        OnClickListener,OnItemClickListener {
    /**
     * These codes are passed to onClickShare. They equal the positions in initDatas, but the code
     * is read from the bean, so reordering the list keeps each report correct.
     */
    public interface SareCannel{
        int QQ=0;
        int QZONE=1;
        int WEI_XIN=2;
        int WX_FRIEND_CIRCLE=3;
        int SINA=4;
    }
    /**
     * Built in initDatas before the adapter is created; the adapter, onItemClick and
     * lineIsVisiable all read it.
     */
    private List<ShareBean> listShareCannels;
	private ShareViewClickListener listener;
	private View mMenuView;
	private Context context;

	public PopWindowChoiseShareChannel(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		mMenuView = View.inflate(context, R.layout.pop_choise_share_channel,
				null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mMenuView.findViewById(R.id.view).setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		initGridView();
	}

	private void initGridView() {
		GridView gv_share_cannel = (GridView) mMenuView.findViewById(R.id.gv_share_cannel);
		// Must fill listShareCannels before the adapter is built, or the adapter would receive
		// null.
		initDatas();
		ShareAdapter adapter = new ShareAdapter(context, listShareCannels,
				R.layout.item_share_cannel);
		gv_share_cannel.setAdapter(adapter);
		gv_share_cannel.setOnItemClickListener(this);
	}


	private void initDatas() {
		listShareCannels=new ArrayList<>();
		listShareCannels.add(new ShareBean(SareCannel.QQ, R.drawable.icon_qq, "QQ"));
        listShareCannels.add(new ShareBean(SareCannel.QZONE, R.drawable.icon_qq_space, "QQ空间"));
        listShareCannels.add(new ShareBean(SareCannel.WEI_XIN, R.drawable.icon_we_chat, "微信"));
        listShareCannels.add(new ShareBean(SareCannel.WX_FRIEND_CIRCLE, R.drawable.icon_friends, "朋友圈"));
        listShareCannels.add(new ShareBean(SareCannel.SINA, R.drawable.icon_sina, "新浪微博"));
		
	}


	@Override
	public void onClick(View v) {
		dismiss();
		// Runs for both the cancel text and R.id.view taps, and the listener cannot tell which one
		// it was.
		if (listener != null) {
			listener.onClickCancel();
		}
	}

	public void setOnShareViewClickListener(
			ShareViewClickListener listener) {
		this.listener = listener;
	}

	
    public interface ShareViewClickListener {

        /**
         * 取消按钮点击处理
         *
         */
       void onClickCancel();

        /**
         * 分享按钮点击处理
         * @param shareCannel 分享渠道类型
         *
         */
       void onClickShare(int shareCannel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        dismiss();
        if (listener != null) {
			// Looks the bean up by position in listShareCannels, the same list the adapter draws,
			// so the position and the bean match.
			listener.onClickShare(listShareCannels.get(position).shareCannel);
		}
    }

    private static class ShareBean {
        public int shareCannel;
        public int iconResource;
        public String name = "";

        public ShareBean(int shareCannel, int iconResource, String string) {
            this.shareCannel = shareCannel;
            this.iconResource = iconResource;
            this.name = string;
        }
    }
    private class ShareAdapter extends CommonAdapter<ShareBean> {

        public ShareAdapter(Context context, List<ShareBean> datas,
                int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ShareBean t) {
            holder.setText(R.id.tv_name, t.name);
            // The divider depends on the cell's place in the grid from the ViewHolder, not on the
            // bean.
            if (lineIsVisiable(holder.getPosition())) {
                holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.view_line).setVisibility(View.GONE);
            }
            ImageView iv = (ImageView) holder.getView(R.id.iv_icon);
            iv.setImageResource(t.iconResource);

        }

        /** 最后一行（每行4个）之外的项显示分隔线 */
        private boolean lineIsVisiable(int position) {
            boolean lineIsVisiable=false;
            // With four cells per row, cut is the number of cells in the last row: 5 items give 1
            // and 8 give 4. b counts the cells after this one, and the line shows while at least
            // cut cells follow. Example with 5 items: position 0 has 4 after it, 4 ≥ 1, so the
            // line shows; position 4 has 0 after it, so it is hidden. Four or fewer items fill a
            // single row and show no lines.
            int count = listShareCannels.size();
            if (count>4) {
                int cut = count % 4;
                cut = cut == 0 ? 4 : cut;
                int b = count - (position + 1);
                if (b >= cut) {
                    lineIsVisiable=true;
                    
                } else {
                    lineIsVisiable=false;
                }
            }else{
                lineIsVisiable=false;
            }
            return lineIsVisiable;
        }
    }


}
