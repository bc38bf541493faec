/*
 * Lets the user view and delete their textbooks in a grid and open the screen for adding one.
 * listShowBook always holds a blank placeholder Book at index 0. The adapter draws it as the add
 * tile, and the item click opens AddBookActivity from it; real books follow from index 1.
 * getNetData (request code 0) loads the textbooks. A confirmed delete (request code 1) refetches
 * the whole list on success rather than removing the row locally. The edit button toggles isEdit,
 * which shows the delete icons and disables the add tile. A RESULT_OK from a launched screen
 * triggers a reload.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.coursewarestudy.bean.BookAndSchoolTypeMapBean;
import com.garnovo.parent.coursewarestudy.response.BookAndSchoolTypeMapResponse;
import com.garnovo.parent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.dialog.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Title:教材
 */
public class ManageBookActivity extends BaseActivity implements OnClickListener {

	private Button btn_function;
	private View rl_default_no_data;
	private GridView gv_content;

	/**
	 * The last textbook data from the server, handed to AddBookActivity; it is null until the
	 * first successful load.
	 */
	private BookAndSchoolTypeMapBean bookAndSchoolTypeMap;

	/**
	 * Backing list shared with myAdapter: index 0 is the placeholder add tile, and real books
	 * start at index 1.
	 */
	private List<BookAndSchoolTypeMapBean.Book> listShowBook = new ArrayList<BookAndSchoolTypeMapBean.Book>();
	private MyAdapter myAdapter;
	/**
	 * 是否编辑中
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_book);
		initViews();
		initEvents();
		// init must run after initViews because it uses btn_function and gv_content; it also seeds
		// the placeholder before the adapter is built.
		init();
		getNetData();
	}

	private void initViews() {
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
		btn_function = (Button) findViewById(R.id.btn_function);
		gv_content = (GridView) findViewById(R.id.gv_content);
	}

	private void initEvents() {
		btn_function.setOnClickListener(this);
		findViewById(R.id.but_reload).setOnClickListener(this);
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the add tile at position 0 reacts, and only outside edit mode; taps on real
				// books do nothing here.
				if (position == 0 && !isEdit) {
					// 开始添加教材

					AddBookActivity.launch(ManageBookActivity.this, bookAndSchoolTypeMap);
				}
			}
		});
	}

	private void init() {
		setBackListener();
		setDefinedTitle("教材");
		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("编辑");
		// The button's selected state doubles as the edit-mode flag; onClick flips it and copies
		// it into isEdit.
		btn_function.setSelected(false);
		getEmptyBookForAdd();
		myAdapter = new MyAdapter(this, listShowBook, R.layout.item_manage_book);
		gv_content.setAdapter(myAdapter);
	}

	/**
	 * 获取只有添加教材的伪造教材列表
	 */
	private void getEmptyBookForAdd() {
		// Clearing first makes a reload replace the rows instead of appending; with two books
		// shown, a reload yields the placeholder plus the fresh server list.
		listShowBook.clear();
		BookAndSchoolTypeMapBean.Book book = new BookAndSchoolTypeMapBean.Book();
		listShowBook.add(book);
	}

	private void getNetData() {
		Map<String, String> map = new HashMap<String, String>();
		httpGet(0, "/index.php?r=dsapi/user/getTextbook", map, new HashMap<String, String>());
	}

	@Override
	public void getSuccess(int code, String result) {
		super.getSuccess(code, result);
		switch (code) {
			case 0:
				// 获取图书
				onGetBookInfoBack(result);
				break;
			case 1:
				onDeleteBookBack(result);
				break;
		}
	}

	/**
	 * 删除图书成功返回
	 */
	private void onDeleteBookBack(String result) {
		SimpleWMResponse res = ParseUtils.parseWMJson(result, SimpleWMResponse.class);
		if (res == null || res.getStatus() != 0) {
			SysUtil.showShortToast(this, "删除失败！");
		} else {
			// A successful delete refetches the list instead of removing the row locally, so the
			// grid mirrors the server.
			getNetData();
		}
	}

	@Override
	public void getFailur(int code, HttpException arg0, String arg1) {
		super.getFailur(code, arg0, arg1);
		switch (code) {
			case 0:
				// A failed load hides the grid and the edit button and shows the no-data view with
				// its reload button.
				rl_default_no_data.setVisibility(View.VISIBLE);
				btn_function.setVisibility(View.GONE);
				gv_content.setVisibility(View.GONE);
				break;
			case 1:
				// 删除失败
				SysUtil.showShortToast(this, "删除失败！");
				break;
		}
	}

	/**
	 * 获取图书信息返回
	 */
	private void onGetBookInfoBack(String result) {
		BookAndSchoolTypeMapResponse res = ParseUtils.parseWMJson(result,
				BookAndSchoolTypeMapResponse.class);
		// A missing response or missing data is handled the same way as a failed load.
		if (res == null || res.getData() == null) {
			rl_default_no_data.setVisibility(View.VISIBLE);
			btn_function.setVisibility(View.GONE);
			gv_content.setVisibility(View.GONE);
			return;
		}
		bookAndSchoolTypeMap = res.getData();
		rl_default_no_data.setVisibility(View.GONE);
		btn_function.setVisibility(View.VISIBLE);
		gv_content.setVisibility(View.VISIBLE);
		// With data but no book list, the grid is shown and listShowBook is left as it was.
		if (res.getData().getTextbook() == null
				|| res.getData().getTextbook().getList() == null) {
			return;
		}
		// Rebuilds from the placeholder so the old rows are dropped before the new ones are added.
		getEmptyBookForAdd();
		// 显示图书
		listShowBook.addAll(res.getData().getTextbook().getList());
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_reload: // 重新加载
				getNetData();
				break;
			case R.id.btn_function: // 编辑
				// The first tap selects the button and shows 完成 (done); the second tap returns it
				// to 编辑 (edit).
				btn_function.setSelected(!btn_function.isSelected());
				if (btn_function.isSelected()) {
					btn_function.setText("完成");
				} else {
					btn_function.setText("编辑");
				}
				isEdit = btn_function.isSelected();
				// Redraws so every book cell picks up the new isEdit value and shows or hides its
				// delete icon.
				myAdapter.notifyDataSetChanged();
				break;
		}
	}

	private class MyAdapter extends CommonAdapter<BookAndSchoolTypeMapBean.Book>{

		public MyAdapter(Context context, List<BookAndSchoolTypeMapBean.Book> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, BookAndSchoolTypeMapBean.Book book) {
			// Position 0 is the placeholder, so only the add layout shows; INVISIBLE on the text
			// and delete views still reserves their space, while GONE on the icon does not.
			if (holder.getPosition() == 0) {
				holder.getView(R.id.ll_add_book).setVisibility(View.VISIBLE);
				((ImageView) holder.getView(R.id.iv_book_icon)).setVisibility(View.GONE);
				holder.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
				holder.getView(R.id.tv_version).setVisibility(View.INVISIBLE);
				holder.getView(R.id.iv_delete).setVisibility(View.INVISIBLE);
			} else {
				holder.getView(R.id.ll_add_book).setVisibility(View.GONE);
				ImageView iv_book_icon = ((ImageView) holder.getView(R.id.iv_book_icon));
				iv_book_icon.setVisibility(View.VISIBLE);
				AsyncLoadImage
						.loadNetImage(iv_book_icon,book.getTextbookIcon(), ParentApplication.getScreenWidth() / 2, ScreanUtils.dip2px(ManageBookActivity.this,180), R.drawable.bg_noimg);
				TextView tv_name = (TextView) holder.getView(R.id.tv_name);
				tv_name.setVisibility(View.VISIBLE);
				TextView tv_version = (TextView) holder.getView(R.id.tv_version);
				tv_version.setVisibility(View.VISIBLE);
				tv_name.setText(book.getTitle());
				tv_version.setText(book.getVersion());
				View iv_delete = holder.getView(R.id.iv_delete);
				// The delete icon shows only in edit mode; INVISIBLE keeps the cell layout
				// unchanged.
				if (isEdit) {
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.INVISIBLE);
				}
				// Reuses the listener kept on the holder when there is one, or else makes one, and
				// points it at this row's current position.
				Object listener = holder.getListener(0);
				MyClickDeleteListener lis = (MyClickDeleteListener) (listener == null ? new MyClickDeleteListener() : listener);
				lis.position = holder.getPosition();
				holder.setListener(1,0,lis);
				iv_delete.setOnClickListener(lis);
			}

		}
	}
	private class MyClickDeleteListener implements OnClickListener{
		/**
		 * An index into listShowBook; convert sets it only for rows at index 1 or more, never for
		 * the placeholder.
		 */
		private int position;
		@Override
		public void onClick(View v) {
			// Deletion needs confirmation. The 确定 (confirm) button, set as the negative button,
			// sends request code 1 with the book's id, and 取消 (cancel) does nothing.
			new AlertDialog(ManageBookActivity.this).builder().setTitle("教材").setMsg(
					"确定要删除吗？").setNegativeButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The book is read at confirm time, so position must still match listShowBook
					// when the dialog is confirmed.
					BookAndSchoolTypeMapBean.Book book = listShowBook.get(position);
					Map<String, String> map = new HashMap<String, String>();
					map.put("textbookID", book.getTextbookId() + "");
					httpGet(1,"/index.php?r=dsapi/user/delTextbook",map, new HashMap<String, String>());

				}
			}).setPositiveButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any launched screen returning RESULT_OK reloads the list; other result codes leave it
		// unchanged.
		if (resultCode == RESULT_OK) {
			getNetData();
		}
	}
}
