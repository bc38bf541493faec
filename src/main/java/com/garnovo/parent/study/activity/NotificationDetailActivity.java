/*
 * Shows one notice with its author, time, source department, text and attachment list, and lets
 * the user add it to their collection. getIntentData takes either a NoticeBean under "info" or a
 * notice id under "id"; with an id, it requests the notice as code 2 and the reply fills info.
 * initValue finds the views, wires the listeners and fills them. It runs only once info is set, so
 * the view fields stay null until then. Replies and errors are dispatched by request code: 1 for
 * collecting, 2 for loading and 999 for a success that hands isRefresh true back to the calling
 * screen. Tapping an attachment opens NotificationFileShowActivity with that file.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.db.DrumStatisticsDB;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.DrumStatisticsBean;
import com.garnovo.parent.activity.bean.NetworkFileBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.bean.NoticeBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.SystemUtils;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.ListViewEx;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知详情：显示通知内容和附件，可收藏
 */
public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{

	private Context context;// 上下文
	private Button btn_function;// 收藏功能
	/**
	 * Not null once initValue runs; every view-filling method dereferences it.
	 */
	private NoticeBean info;
	private TextView tv_title;// 标题
	private TextView tv_author;// 作者
	private TextView tv_time;// 时间
	private TextView tv_content;// 内容
	private CircleImageView iv_author_icon;// 作者头像
	private TextView tv_from;// 通知来源（部门）
	private ListViewEx lv_file;// 通知资源（集合）
	private FileAdapter fileAdapter;// 通知资源适配器
	/**
	 * Set in initDatas; onClick reads its user and parent ids for the collection request.
	 */
	private StudentBean studentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_notes_detail);
		setBackListener();
		setDefinedTitle("通知详情");
		getIntentData();
		cancelNotification(2);
	}

	private void initValue()
	{
		findViews();
		init();
		setListener();
		initDatas();
	}

	private void init()
	{
		SystemUtils.copyFunction(this, tv_content, tv_content, ContextMenu.NONE,
				ContextMenu.FIRST + 9);
	}

	private void setListener()
	{
		btn_function.setOnClickListener(this);
		lv_file.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_function:
			// 收藏
			btn_function.setClickable(false);
			Map<String, String> event = new HashMap<String, String>();
			event.put("CollectionType", "2");
			event.put("Fileid", info.getNOTICEID() + "");
			event.put("UserID", studentBean.getFK_USERID() + "");
			event.put("ParentID", studentBean.getPARENTID() + "");
			pushEvent(1, true, HttpURL.HTTP_AddCollection, event);
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NetworkFileBean fileBean = (NetworkFileBean) parent.getItemAtPosition(position);
		if (fileBean != null)
		{
			Bundle pBundle = new Bundle();
			pBundle.putSerializable("fileBean", fileBean);
			openActivity(NotificationFileShowActivity.class, pBundle);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.garnovo.parent.activity.BaseActivity#onEventRunEnd(int, java.lang.String)
	 */
	@Override
	public void onEventRunEnd(int code, String event)
	{
		super.onEventRunEnd(code, event);
		switch (code)
		{
		case 1:
			// Re-enabled whether collecting succeeded or not; on success the server's msg is
			// shown, otherwise a fixed failure string.
			btn_function.setClickable(true);
			HttpBean bean1 = gson.fromJson(event, HttpBean.class);
			if (bean1 != null && 200 == bean1.code)
			{
				SysUtil.showShortToast(context, bean1.msg);
			}
			else
			{
				SysUtil.showShortToast(context, R.string.collection_fail);
			}
			break;
		case 2:
			NoticeBeanResponse response = gson.fromJson(event, NoticeBeanResponse.class);
			// A failed or empty load closes the screen, because without info none of the views can
			// be filled.
			if (response != null && 200 == response.code && !ValidateUtil.isEmpty(response.response))
			{
				info = response.response;
				initValue();
			}
			else
			{
				SysUtil.showShortToast(context, "加载失败");
				finish();
			}
			break;
		case 999:
			HttpBean bean = gson.fromJson(event, HttpBean.class);
			// Only a code 200 reply sets the result, and NotificationActivity then marks the
			// tapped notice read. Without it the screen closes with the default result, and the
			// list row keeps its unread icon.
			if (bean != null && 200 == bean.code)
			{
				System.out.println("通知上报成功");
				Intent data = new Intent();
				data.putExtra("isRefresh", true);
				setResult(RESULT_OK, data);
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.garnovo.parent.activity.BaseActivity#onExceptionEolor(int, java.lang.String)
	 */
	@Override
	public void onExceptionEolor(int code, String event)
	{
		super.onExceptionEolor(code, event);
		switch (code)
		{
		case 1:
			btn_function.setClickable(true);
			SysUtil.showShortToast(context, R.string.collection_fail);
			break;
		case 2:
			SysUtil.showShortToast(context, R.string.load_failure);
			finish();
			break;
		}
	}

	/**
	 * 更新鼓数据
	 */
	private void updateDrum()
	{
		DrumStatisticsDB db = new DrumStatisticsDB(context);
		DrumStatisticsBean statisticsBean = db.select(1);// 获取通知功能
		// Lowers the stored notice count of record 1 by one but never below zero: a count of 0 is
		// left unchanged.
		if (statisticsBean != null && statisticsBean.getNOTICENUM() > 0)
		{
			int num = statisticsBean.getNOTICENUM() - 1;
			statisticsBean.setNOTICENUM(num);
			db.update(statisticsBean);
		}
	}

	private void getIntentData()
	{
		Bundle bundle = getIntent().getExtras();
		// -1 means no id was passed; with neither a bean nor an id there is nothing to show, so
		// the screen closes after a toast.
		int NoticeID = -1;
		if (bundle != null)
		{
			info = (NoticeBean) bundle.getSerializable("info");
			NoticeID = bundle.getInt("id", -1);
		}
		if (info == null)
		{
			if (NoticeID != -1)
			{
				loadNoticeById(NoticeID);
			}
			else
			{
				SysUtil.showShortToast(context, R.string.data_eorr_);
				finish();
			}
		}
		else
		{
			initValue();
		}
	}

	private void loadNoticeById(int NoticeID)
	{
		Map<String, String> event = new HashMap<String, String>();
		event.put("NoticeID", NoticeID + "");
		event.put("UserID", getUsetIfor().getFK_USERID() + "");
		pushEvent(2, true, HttpURL.HTTP_GetNoticeContent, event);
	}

	/**
	 * 查找控件
	 */
	private void findViews()
	{
		context = this;
		btn_function = (Button) findViewById(R.id.btn_function);
		tv_title = (TextView) findViewById(R.id.notes_detail_tv_title);
		tv_author = (TextView) findViewById(R.id.notes_detail_tv_author);
		tv_time = (TextView) findViewById(R.id.notes_detail_tv_time);
		tv_content = (TextView) findViewById(R.id.notes_detail_tv_content);
		iv_author_icon = (CircleImageView) findViewById(R.id.notes_detail_iv_author_icon);
		tv_from = (TextView) findViewById(R.id.notes_detail_tv_from);
		lv_file = (ListViewEx) findViewById(R.id.notes_detail_lv_file);
	}

	private void initDatas()
	{
		studentBean = getUsetIfor();
		initViewData();
		// A read record is sent only for an unread notice with an id above -1, so reopening a
		// notice already marked read sends nothing.
		if (info.getISREAD() == 0 && info.getNOTICEID() > -1)
		{
			// 添加通知已读记录
			reportInforMation(1, info.getNOTICEID());
		}
	}

	private void initViewData()
	{
		btn_function.setText(R.string.collection);
		tv_title.setText(info.getNOTICETITLE());
		MediaUtils.displayImageHeadicon(context, iv_author_icon, info.getFK_USERID() + "", info.getUSERNAME(), info.getPHOTOURL());
		tv_author.setText(info.getUSERNAME());
		// When the publish time is empty, the time view is left as the layout set it rather than
		// cleared.
		if (!ValidateUtil.isEmpty(info.getPUBLISHTIME()))
		{
			tv_time.setText(TimeUtils.setDataItme(info.getPUBLISHTIME()));
		}
		// The source line is hidden entirely when no department is given.
		if (!ValidateUtil.isEmpty(info.getPUBLISHDEPT()))
		{
			tv_from.setText("来自：" + info.getPUBLISHDEPT());
			tv_from.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_from.setVisibility(View.GONE);
		}
		tv_content.setText(info.getNOTICECONTENT());
		// A fresh adapter on each call, so the attachment list shows only this notice's media.
		fileAdapter = new FileAdapter();
		lv_file.setAdapter(fileAdapter);
		if (!ValidateUtil.isEmpty(info.getMEDIA()))
		{
			fileAdapter.addAll(info.getMEDIA());
		}
	}

	class FileAdapter extends SetBaseAdapter<NetworkFileBean>
	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Same recycling as the list screen: inflate only when no view is supplied, and keep
			// the ViewHolder in the view's tag.
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_notice_file, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			NetworkFileBean bean = (NetworkFileBean) getItem(position);
			if (bean != null)
			{
				holder.setvalues(position, bean);
			}
			return convertView;
		}

		class ViewHolder
		{
			int position;
			ImageView iv_icon;
			TextView tv_name;
			TextView tv_size;

			public ViewHolder(View convertView)
			{
				iv_icon = (ImageView) convertView.findViewById(R.id.item_notes_file_iv_icon);
				tv_name = (TextView) convertView.findViewById(R.id.item_notes_file_tv_name);
				tv_size = (TextView) convertView.findViewById(R.id.item_notes_file_tv_size);
			}

			public void setvalues(int position, NetworkFileBean info)
			{
				this.position = position;
				// bg_noimg is passed as the placeholder image for the attachment icon.
				AsyncLoadImage.displayNetImage(iv_icon, info.getPHOTOURL(), R.drawable.bg_noimg);
				tv_name.setText(info.getMEDIANAME());
				tv_size.setText(info.getMEDIASIZE());
			}
		}
	}

	/**
	 * Gson target for the code 2 reply: code and msg come from HttpBean, and the notice itself is
	 * read from the reply's response field.
	 */
	protected class NoticeBeanResponse extends HttpBean
	{
		NoticeBean response;
	}
}
