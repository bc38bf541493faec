/*
 * Fills a list of class circle posts. Each row shows the author's avatar, name and time, the post
 * text, a grid of media thumbnails, a praise line and a nested comment list, through a
 * DynamicViewHolder that recycled row views carry as their tag. Taps on praise, comment, delete
 * and images are forwarded to a DynamicListener set by the host, together with the row view,
 * position and post bean. The host reports results back through praise, cancelPraise and
 * addComment. These edit the post bean's lists in place and redraw only that row, using the holder
 * read from the row view's tag. userinfo is the signed-in student, and its user id decides which
 * posts offer delete and whether praise shows as pressed.
 */
package com.garnovo.parent.contacts.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.personal_center.bean.ClassDynamicBean;
import com.garnovo.parent.personal_center.bean.DynamicCommentBean;
import com.garnovo.parent.personal_center.bean.DynamicMediaBean;
import com.garnovo.parent.personal_center.bean.DynamicPraiseBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.SystemUtils;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.ListViewEx;

import java.util.LinkedList;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class MyClassCircleAdapter extends SetBaseAdapter<ClassDynamicBean> {
	/** 显示图片宽度 */
	private int inmgaeWidth = (int) ((ParentApplication.getScreenWidth() / 3) * 0.81);
	private Context context;
	// Current user. Its FK_USERID is compared with post and praise authors, and its id, name and
	// photo fill the praise entry built on a praise tap.
	private StudentBean userinfo;
	// Null until setDynamicListener is called. Every forwarding method checks it, so taps do
	// nothing while it is unset.
	private DynamicListener dynamicListener;

	public MyClassCircleAdapter(Context context, StudentBean userinfo) {
		this.context = context;
		this.userinfo = userinfo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DynamicViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_class_circle, null);
			viewHolder = new DynamicViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DynamicViewHolder) convertView.getTag();
		}
		// The position is stored on every bind, not only when the holder is created, so a recycled
		// holder reports this item's position rather than the one it showed before.
		viewHolder.setPosition(position);
		viewHolder.setVule((ClassDynamicBean) this.getItem(position));
		return convertView;
	}

	// Reached only after the user confirms the delete dialog. Removing the post is left to the
	// listener.
	public void ClassDynamicDelelt(View v, int position,
			ClassDynamicBean ClassDynamic) {
		if (dynamicListener != null) {
			dynamicListener.onDeleteDynamic(v, position, ClassDynamic);
		}

	}

	/**
	 * <动态操作监听器>
	 */
	public interface DynamicListener {
		/** 加载大图 */
		void onImage(List<String> urls, int position);

		/**
		 * Fired through submitZahn after the holder has parked the pending praise on zahnText's
		 * tag. praise(view, position) later reads it from there.
		 */
		void onPraise(View view, int position, ClassDynamicBean list);

		void onDeleteComment(View view, int position, ClassDynamicBean list);

		void onComment(View view, int position, ClassDynamicBean list);

		void onDeleteDynamic(View view, int position, ClassDynamicBean list);

		void onCancelPraise(View view, int position, ClassDynamicBean list);
	}

	// Holds one post row's views and handles clicks on its praise, comment, delete and comment
	// area views. Each of those views carries the bound ClassDynamicBean as its tag, so a click
	// reads the post from the clicked view.
	class DynamicViewHolder implements View.OnClickListener {
		private TextView timeTextView;
		/** 删除动态 */
		private TextView delete_button;
		private View view;
		/** 点赞 */
		private TextView zahnButton;
		/** 点赞条 */
		private LinearLayout zahnLayout;
		/** 点赞内容显示 */
		private TextView zahnText;

		/**
		 * Adapter position of the bound post, refreshed by setPosition on every getView.
		 */
		private int position;
		/** 内容 */
		private TextView content;
		private GridViewEx gridView;
		private ImageAdapter imageAdapter;
		private TextView user_typt_tv;
		/** 头像 */
		private CircleImageView photoUrl;
		/** 用户名称 */
		private TextView nameTextView;
		/** 评论布局 */
		private LinearLayout commentLayout;
		/** 评论列表 */
		private ListViewEx comment_lv;
		/**
		 * Comment adapter created once per holder and refilled with replaceAll on each bind.
		 */
		public ClassAdapter adapter;
		/** 评论 */
		private TextView commentButton;

		public DynamicViewHolder(View convertView) {
			view = convertView;
			photoUrl = (CircleImageView) convertView
					.findViewById(R.id.photoUrl);
			user_typt_tv = (TextView) convertView
					.findViewById(R.id.user_typt_tv);
			gridView = (GridViewEx) convertView.findViewById(R.id.gridView);
			imageAdapter = new ImageAdapter();
			gridView.setAdapter(imageAdapter);
			content = (TextView) convertView.findViewById(R.id.content);
			nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);
			zahnLayout = (LinearLayout) convertView
					.findViewById(R.id.zahnLayout);
			zahnText = (TextView) convertView.findViewById(R.id.zahnText);

			commentLayout = (LinearLayout) convertView
					.findViewById(R.id.commentLayout);
			comment_lv = (ListViewEx) convertView
					.findViewById(R.id.comment_lv);
			adapter = new ClassAdapter();
			comment_lv.setAdapter(adapter);
			zahnButton = (TextView) convertView.findViewById(R.id.zahnButton);
			commentButton = (TextView) convertView
					.findViewById(R.id.commentButton);
			delete_button = (TextView) convertView.findViewById(R.id.delete_button);
			zahnButton.setOnClickListener(this);
			commentButton.setOnClickListener(this);
			delete_button.setOnClickListener(this);
			commentLayout.setOnClickListener(this);
			// 长按内容弹出复制按钮
			content.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A new popup with a single copy label is built on each long press. Tapping
					// the label copies the post text to the clipboard and dismisses the popup.
					final PopupWindow window = new PopupWindow(context);
					TextView view = new TextView(context);
					view.setBackgroundResource(R.drawable.ico_copy);
					view.setText("复制");
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							SystemUtils.copyToClipBoard(context,
									content.getText().toString());
							window.dismiss();
						}
					});
					window.setContentView(view);
					window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					window.setFocusable(true);
					window.setBackgroundDrawable(null);
					window.setOutsideTouchable(true);
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					int[] location = new int[2];
					content.getLocationOnScreen(location);

					// Dismisses the popup when a touch lands outside it. Returning false leaves
					// the event to the popup's normal handling.
					window.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							if (arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
								window.dismiss();
							}
							return false;
						}
					});
					// The popup sits at the text's left edge, raised by the text's height plus 20
					// pixels. For example, text at y=500 with height 60 puts the popup at y=420.
					window.showAtLocation(content, Gravity.NO_GRAVITY,
							location[0], location[1] - content.getHeight()
									- 20);
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
		}

		/**
		 * Rebinds every view from the post, because a recycled row still holds the previous post's
		 * state. The tags are set first so that clicks carry this post.
		 */
		public void setVule(final ClassDynamicBean info) {
			zahnButton.setTag(info);
			commentButton.setTag(info);
			delete_button.setTag(info);
			commentLayout.setTag(info);
			MediaUtils.displayImageHeadicon(context, photoUrl, "" + info.getFK_USERID(), info.getUSERNAME(), info.getPHOTOURL());
			nameTextView.setText(info.getUSERNAME());
			timeTextView.setText(TimeUtils.setDataItme(info.getPUBLISHTIME()));
			content.setText(info.getCONTENT() + "");

			imageAdapter.replaceAll(info.getMEDIA());
			setDynamicZahn(info.getPRAISE());
			setDynamicComment(info.getCOMMENT());
			// Delete is offered only when the post author's id equals the current user's id.
			// INVISIBLE keeps the row layout unchanged, and clickability is set in both branches
			// because a recycled row may hold either state.
			if(userinfo.getFK_USERID() == info.getFK_USERID()) {
				delete_button.setVisibility(View.VISIBLE);
				delete_button.setClickable(true);
			}else {
				delete_button.setVisibility(View.INVISIBLE);
				delete_button.setClickable(false);
			}
		}

		/**
		 * Builds the praise bar text and sets the praise button to pressed (red, not clickable) or
		 * unpressed (grey, clickable). The choice depends on whether the current user is among the
		 * praisers. This runs on bind and again after praise or cancelPraise change the list.
		 */
		private void setDynamicZahn(List<DynamicPraiseBean> zahnList) {
			if (zahnList != null && zahnList.size() > 0) {
				zahnLayout.setVisibility(View.VISIBLE);
				String zahnStr = "";
				int i = 0;
				DynamicPraiseBean dianzan_on = null;
				for (DynamicPraiseBean zahn : zahnList) {
					// The pressed state needs both the user id and the user name to match the
					// current user. The entry built on a praise tap copies both, so it matches.
					if (zahn.getFK_USERID() == userinfo.getFK_USERID() && zahn.getUSERNAME().equals(userinfo.getNAME())) {
						dianzan_on = zahn;
					}
					// i stops at 11, so at most eleven names are joined, each followed by the
					// separator. Later entries are still scanned for the current user.
					if (i > 10) {
						continue;
					} else {
						i++;
					}
					zahnStr += zahn.getUSERNAME() + "、";
				}
				if (dianzan_on != null) {
					zahnButton.setClickable(false);
					zahnButton.setCompoundDrawablesWithIntrinsicBounds(
							content.getResources().getDrawable(
									R.drawable.ico_praise_on), null, null, null);
					zahnButton.setTextColor(context.getResources().getColor(
							R.color.red));
				}else {
					zahnButton.setClickable(true);
					zahnButton.setCompoundDrawablesWithIntrinsicBounds(
							content.getResources().getDrawable(
									R.drawable.ico_praise), null, null, null);
					zahnButton.setTextColor(context.getResources().getColor(
							R.color.text_hei_grayn));
				}
				// Drops the trailing separator. The list is non-empty here, so at least one name
				// was appended.
				zahnStr = zahnStr.substring(0, zahnStr.lastIndexOf("、"));
				int strat = zahnStr.length();
				// Three praises give i=3 and the names followed by the short suffix. Fifteen
				// praises give i=11, eleven names, and a suffix containing the count 15. strat
				// marks where the suffix starts, and the range from strat to the end goes to
				// SysUtil.setTextColor.
				if (i < 10) {
					zahnStr += " 觉得很赞!";
				} else {
					zahnStr += " 等" + zahnList.size() + "人觉得很赞！";
				}
				zahnText.setText(SysUtil.setTextColor(zahnStr, strat,
						zahnStr.length()));
			} else {
				// With no praises, the bar is hidden and the button is reset to its unpressed,
				// clickable state.
				zahnLayout.setVisibility(View.GONE);
				zahnButton.setClickable(true);
				zahnButton.setCompoundDrawablesWithIntrinsicBounds(
						content.getResources().getDrawable(
								R.drawable.ico_praise), null, null, null);
				zahnButton.setTextColor(context.getResources().getColor(
						R.color.text_hei_grayn));
			}

		}

		/**
		 * Hides the comment area when the list is empty, so no stale comments from a recycled row
		 * remain visible.
		 */
		private void setDynamicComment(List<DynamicCommentBean> commentList) {
			if (!ValidateUtil.isEmpty(commentList)) {
				commentLayout.setVisibility(View.VISIBLE);
				adapter.replaceAll(commentList);
			} else {
				commentLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.zahnButton:
				// The button stays disabled until setDynamicZahn runs again. That blocks repeated
				// taps from sending several praises while the first is pending.
				zahnButton.setClickable(false);
				final ClassDynamicBean info = (ClassDynamicBean) v.getTag();
				if (info != null) {
					DynamicPraiseBean zahn = new DynamicPraiseBean();
					zahn.setFK_USERID(userinfo.getFK_USERID());
					zahn.setUSERNAME(userinfo.getNAME());
					zahn.setPHOTOURL(userinfo.getPHOTOURL());
					zahnText.setTag(zahn);
					// view is the row root whose tag is this holder, which is what praise and
					// cancelPraise read back.
					MyClassCircleAdapter.this.submitZahn(view, position, info);
				}
				break;
			case R.id.delete_button:
				// Deleting needs confirmation. The post is read from the button's tag only when
				// the positive button is pressed.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				alertDialog.setTitle("温馨提示");
				alertDialog.setMessage("确定要删除该条动态吗？");
				alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClassDynamicBean deletDynamic=  (ClassDynamicBean) v.getTag();
						if(deletDynamic != null) {
							// Disabled before forwarding. setVule re-enables it on the next bind
							// of an own post.
							delete_button.setClickable(false);
							MyClassCircleAdapter.this.ClassDynamicDelelt(view, position, deletDynamic);
						}
						
					}
				});
				alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.create().show();
				break;
			case R.id.commentButton:
				ClassDynamicBean infor = (ClassDynamicBean) v.getTag();
				// Opening the comment input is left entirely to the listener.
				if (infor != null && MyClassCircleAdapter.this.dynamicListener != null) {
					MyClassCircleAdapter.this.dynamicListener.onComment(view,
							position, infor);
				}
				break;
			case R.id.commentLayout:
				ClassDynamicBean tag = (ClassDynamicBean) v.getTag();
				break;
			default:
				break;
			}
		}

		public TextView getZahnText() {
			return zahnText;
		}

		public TextView getZahnButton() {
			return zahnButton;
		}

		public TextView getDelete_button() {
			return delete_button;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	// Shows a post's comments as a user name followed by the comment text, one row each.
	public class ClassAdapter extends SetBaseAdapter<DynamicCommentBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItmeViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_class_info, null);
				viewHolder = new ItmeViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItmeViewHolder) convertView.getTag();
			}
			viewHolder.setVule((DynamicCommentBean) this.getItem(position));
			return convertView;
		}

		class ItmeViewHolder {
			private TextView user_name_tv;
			private TextView hasComment_Text_tv;

			public ItmeViewHolder(View view) {
				user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
				hasComment_Text_tv = (TextView) view.findViewById(R.id.hasComment_Text_tv);
			}

			public void setVule(DynamicCommentBean info) {
				user_name_tv.setText(info.getUSERNAME() + ": ");
				// <br> markers in the comment text become line breaks.
				hasComment_Text_tv.setText(info.getCONTENT().replace("<br>",
						"\n"));

			}
		}
	}

	class Dynameic {
		public String id = "";
		public String status = "";
	}

	// Grid of a post's media. Image entries load their big URL, and any other media type shows the
	// placeholder.
	class ImageAdapter extends SetBaseAdapter<DynamicMediaBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder imageHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_class_circle_image, null);
				imageHolder = new ImageHolder(convertView);
				convertView.setTag(imageHolder);
			} else {
				imageHolder = (ImageHolder) convertView.getTag();
			}
			DynamicMediaBean mediaBean = (DynamicMediaBean) this
					.getItem(position);
			if (MediaUtils.MediaType.IMAGE.getValue() == mediaBean.getMEDIATYPE()) {
				imageHolder.setVule(mediaBean, position);
			} else {
				// Non-image media get the placeholder and lose any click listener left from an
				// earlier bind of this recycled cell.
				imageHolder.imageView.setImageResource(R.drawable.bg_noimg);
				imageHolder.imageView.setOnClickListener(null);
			}
			return convertView;
		}

		class ImageHolder implements View.OnClickListener {
			int position;
			ImageView imageView;

			public ImageHolder(View view) {
				imageView = (ImageView) view
						.findViewById(R.id.item_class_circle_iv);
				// Forces square cells of inmgaeWidth pixels. A 1080-pixel-wide screen gives 1080 /
				// 3 = 360, times 0.81, which is 291.
				if (inmgaeWidth > 0) {
					imageView.getLayoutParams().height = inmgaeWidth;
					imageView.getLayoutParams().width = inmgaeWidth;
				}
			}

			public void setVule(DynamicMediaBean mediaBean, int position) {
				this.position = position;
				imageView.setOnClickListener(this);
				AsyncLoadImage.displayNetImage(imageView,
						mediaBean.getBIGMEDIAURL(), R.drawable.bg_noimg);
			}

			@Override
			public void onClick(View v) {
				// Collects the big URLs of image entries only, in adapter order, and passes them
				// to onImage along with this cell's position.
				if (dynamicListener != null
						&& !ValidateUtil.isEmpty(ImageAdapter.this
								.getAllItem())) {
					List<String> info = new LinkedList<String>();
					for (DynamicMediaBean mediaBean : ImageAdapter.this
							.getAllItem()) {
						if (MediaUtils.MediaType.IMAGE.getValue() == mediaBean
								.getMEDIATYPE()) {
							info.add(mediaBean.getBIGMEDIAURL());
						}
					}
					dynamicListener.onImage(info, position);
				}
			}
		}
	}

	protected void submitDynamicComment(DynamicCommentBean mDiscoverInfo) {
	}

	// Called by the holder's praise tap. The host's onPraise is expected to answer by calling
	// praise with the same view and position.
	public void submitZahn(View v, int position, ClassDynamicBean info) {
		if (dynamicListener != null) {
			dynamicListener.onPraise(v, position, info);
		}

	}

	// Forwards a cancel request to onCancelPraise. The matching visual update is cancelPraise.
	public void cancelZahn(View v, int position, ClassDynamicBean info) {
		if (dynamicListener != null) {
			dynamicListener.onCancelPraise(v, position, info);
		}
	}

	public void setDynamicListener(DynamicListener dynamicListener) {
		this.dynamicListener = dynamicListener;
	}

	// Applies a praise the host has accepted. It appends the pending entry from the holder's
	// zahnText tag to the post's list, then redraws the praise bar and the red pressed button.
	// Nothing happens when no entry is pending.
	public void praise(View view, int position) {
		DynamicViewHolder viewHolder = (DynamicViewHolder) view.getTag();
		ClassDynamicBean info = (ClassDynamicBean) getItem(position);
		if(viewHolder != null && info != null) {
			TextView textView = viewHolder.getZahnText();
			DynamicPraiseBean praise = (DynamicPraiseBean) textView.getTag();
			if(praise != null) {
				// A missing or empty praise list is replaced with a new list before the append.
				if(ValidateUtil.isEmpty(info.getPRAISE())) {
					info.setPRAISE(new LinkedList<DynamicPraiseBean>());
				}
				info.getPRAISE().add(praise);
				viewHolder.setDynamicZahn(info.getPRAISE());
				viewHolder.getZahnButton().setCompoundDrawablesWithIntrinsicBounds(
						context.getResources().getDrawable(
								R.drawable.ico_praise_on), null, null, null);
				viewHolder.getZahnButton().setTextColor(context.getResources().getColor(
						R.color.red));
			}
		}
		
	}

	// Removes the current user's praise from the post and, only if one was found, redraws the
	// praise bar and the grey unpressed button.
	public void cancelPraise(View view, int position) {
		DynamicViewHolder viewHolder = (DynamicViewHolder) view.getTag();
		ClassDynamicBean info = (ClassDynamicBean) getItem(position);
		if(viewHolder != null && info != null) {
			List<DynamicPraiseBean> praises = info.getPRAISE();
			if(!ValidateUtil.isEmpty(praises)) {
				boolean flag = false;
				// Only the first entry with the current user's id is removed. The loop breaks
				// right after remove, so the changed list is not iterated further.
				for(DynamicPraiseBean dynamicPraise : praises) {
					if(userinfo.getFK_USERID() == dynamicPraise.getFK_USERID()) {
						praises.remove(dynamicPraise);
						flag = true;
						break;
					}
				}
				if(flag) {
					viewHolder.getZahnButton().setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(
									R.drawable.ico_praise), null, null, null);
					viewHolder.getZahnButton().setTextColor(context.getResources().getColor(
							R.color.text_hei_grayn));
					viewHolder.setDynamicZahn(info.getPRAISE());
				}
			}
		}
	}

	// Appends a comment accepted by the host to the post, creating the list if it is missing or
	// empty, then refreshes that row's comment area.
	public void addComment(View view, int position, DynamicCommentBean comment) {
		
		DynamicViewHolder viewHolder = (DynamicViewHolder) view.getTag();
		ClassDynamicBean info = (ClassDynamicBean) getItem(position);
		if(viewHolder != null && info != null) {
			if(ValidateUtil.isEmpty(info.getCOMMENT())) {
				info.setCOMMENT(new LinkedList<DynamicCommentBean>());
			}
			info.getCOMMENT().add(comment);
			if (!ValidateUtil.isEmpty(info.getCOMMENT())) {
				viewHolder.setDynamicComment(info.getCOMMENT());
			}
		}
	}

}
