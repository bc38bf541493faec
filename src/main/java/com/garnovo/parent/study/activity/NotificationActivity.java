/*
 * Shows the signed-in user's received notices as a paged pull-to-refresh list and opens a notice's
 * detail screen on tap. loadReceivedData sends request code 0 with the user id and BaseActivity's
 * pageNO and pageSize. onEventRunEnd parses the reply, replaces or appends rows according to the
 * isRefresh flag stored when the request was made, and updates the paging state. Pulling down
 * resets to page 0, and pulling up moves to the next page while more remain. When the detail
 * screen returns RESULT_OK with isRefresh true, the tapped notice is marked read and its row is
 * redrawn.
 */
package com.garnovo.parent.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.bean.Notice;
import com.garnovo.parent.study.bean.NoticeBean;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表
 */
public class NotificationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener
{
	private NotesReceiverAdapter adapter;
	private PullToRefreshListView notesListView;
	private StudentBean userInfo;
	/**
	 * Remembered on item click so onActivityResult knows which row to mark as read after the
	 * detail screen closes.
	 */
	private NoticeBean currentNoticeBean;
	/**
	 * Set by each loadReceivedData call and read when the reply arrives: true replaces the
	 * adapter's contents and false appends the new page.
	 */
	private boolean isRefresh = true;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		setBackListener();
		setDefinedTitle("通知");
		// Order matters: findViews sets context and the list view that setListeners and init use,
		// and init creates the adapter before loadReceivedData's reply can fill it.
		findViews();
		setListeners();
		init();
		loadReceivedData(true);
		enabledRegisterReceiver(true);
		cancelNotification(2);
	}

	@Override
	public void onEventRunEnd(int code, String event)
	{
		super.onEventRunEnd(code, event);
		switch (code)
		{
		case 0:
			// Ends the pull indicator first, so it stops even when the reply is empty or cannot be
			// parsed.
			if (notesListView.isRefreshing())
			{
				notesListView.onRefreshComplete();
			}
			Notice notice = gson.fromJson(event, Notice.class);
			if (notice != null && 200 == notice.code && !ValidateUtil.isEmpty(notice.response))
			{
				pageCount = notice.pageCount;
				// The number of rows just received; onPullUpToRefresh compares it with pageSize to
				// decide whether another page can exist.
				backPageSize = notice.response.size();
				if (isRefresh)
				{
					adapter.replaceAll(notice.response);
				}
				else
				{
					adapter.addAll(notice.response);
				}
			}
			// Pulling in both directions is enabled only once there are rows; an empty list
			// disables pulling, and the empty view's retry is handled in onClick.
			if (adapter.getCount() > 0)
			{
				notesListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			else
			{
				notesListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			noDataShow(adapter.getCount(), this);
			break;
		}
	}

	@Override
	public void onExceptionEolor(int code, String event)
	{
		super.onExceptionEolor(code, event);
	}

	private void loadReceivedData(boolean isRefresh)
	{
		// userInfo is fetched again if init could not get it; with no user, no request is sent and
		// the list stays as it is.
		if (userInfo == null)
		{
			userInfo = getUsetIfor();
		}
		if (userInfo != null)
		{
			this.isRefresh = isRefresh;
			Map<String, String> event = new HashMap<String, String>();
			event.put("UserID", String.valueOf(userInfo.getFK_USERID()));
			event.put("PageNO", String.valueOf(pageNO));
			event.put("PageSize", String.valueOf(pageSize));
			pushEvent(0, true, HttpURL.HTTP_GetReceivedNotice, event);
		}
	}

	private void init()
	{
		userInfo = getUsetIfor();
		notesListView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new NotesReceiverAdapter();
		notesListView.setAdapter(adapter);
	}

	private void setListeners()
	{
		notesListView.setOnRefreshListener(this);
		notesListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				currentNoticeBean = (NoticeBean) parent.getItemAtPosition(position);
				if (currentNoticeBean != null)
				{
					Intent intent = new Intent(context, NotificationDetailActivity.class);
					intent.putExtra("info", currentNoticeBean);
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	/**
	 * 查找所有View
	 */
	private void findViews()
	{
		context = this;
		notesListView = (PullToRefreshListView) findViewById(R.id.notesListView);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh
	 * (com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		pageNO = 0; // 从下标0 开始
		// true, so the reply replaces every row instead of being appended after stale ones.
		loadReceivedData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		pageNO++;
		// Example: pageCount 3, pageSize 10. After page 0 returns 10 rows, pulling up makes pageNO
		// 1; 1 <= 2 and 10 >= 10, so page 1 loads and is appended. If a page returns only 4 rows,
		// the next pull fails the size test and loads nothing.
		if (pageNO <= pageCount - 1 && backPageSize >= pageSize)
		{
			loadReceivedData(false);
		}
		else
		{
			// The short delay lets the pull gesture finish before onRefreshComplete; the mode then
			// drops pull-up, so only pull-down refresh remains.
			refreshView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					notesListView.onRefreshComplete();
					notesListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}, 200);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		intent.getStringExtra("data");
		SysUtil.showLongToast(context, R.string.push_came_to_notice);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			// Set to true by the detail screen's code 999 success branch; the notice is then shown
			// as read locally, without reloading the list.
			boolean refresh = data.getBooleanExtra("isRefresh", false);
			if (refresh && currentNoticeBean != null)
			{
				currentNoticeBean.setISREAD(1);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public static void launch(Activity activity)
	{
		Intent intent = new Intent(activity, NotificationActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.no_data_tv_text_btn:
			// Retry from the empty-list view: restart at page 0 and replace the rows.
			pageNO = 0;
			loadReceivedData(true);
			break;
		}
	}
	
	public class NotesReceiverAdapter extends SetBaseAdapter<NoticeBean>
	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is given, and its
			// ViewHolder is kept in the view's tag so reuse skips the findViewById calls.
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_notice_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			NoticeBean bean = (NoticeBean) getItem(position);
			if (bean != null)
			{
				holder.setvalues(position, bean);
			}
			return convertView;
		}
		
		class ViewHolder
		{
			int position;
			public ImageView photoUrlImage;
			public TextView fileText;
			public TextView titleText;
			public TextView nameText;
			public TextView timeText;
			
			public ViewHolder(View view)
			{
				photoUrlImage = (ImageView) view.findViewById(R.id.item_notice_iv_photo);
				fileText = (TextView) view.findViewById(R.id.item_notice_tv_file);
				titleText = (TextView) view.findViewById(R.id.item_notice_tv_titleText);
				nameText = (TextView) view.findViewById(R.id.item_notice_tv_nameText);
				timeText = (TextView) view.findViewById(R.id.item_notice_tv_timeText);
			}

			public void setvalues(int position, NoticeBean bean)
			{
				this.position = position;
				// Each branch below sets the icon, the attachment marker and the time both ways,
				// so a recycled row never keeps values from the notice it showed before.
				if (bean.getISREAD() == 1)
				{
					photoUrlImage.setImageResource(R.drawable.ico_oldinform);
				}
				else
				{
					photoUrlImage.setImageResource(R.drawable.ico_newinform);
				}
				if (!ValidateUtil.isEmpty(bean.getMEDIA()))
				{
					fileText.setVisibility(View.VISIBLE);
				}
				else
				{
					fileText.setVisibility(View.GONE);
				}
				
				titleText.setText(bean.getNOTICETITLE());
				nameText.setText(bean.getUSERNAME());
				if (!ValidateUtil.isEmpty(bean.getPUBLISHTIME()))
				{
					timeText.setText(TimeUtils.setDataItme(bean.getPUBLISHTIME()));
				}
				else
				{
					timeText.setText("");
				}
			}
		}
	}
}
