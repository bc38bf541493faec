/*
 * Lets the user pick one textbook from a grid and reports a changed choice when the screen is
 * left. The launch helper puts the book list and the current book into the intent, and onCreate
 * reads them back, finishing with a toast if either extra is missing. It then marks the matching
 * book as selected and binds the list to the grid adapter. Item taps move the selection and redraw
 * the grid, and both the back view and the system back key post a CheckBookEvent only when the
 * chosen id differs from the one passed in.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.coursewarestudy.bean.BookInfoBean;
import com.garnovo.parent.coursewarestudy.event.CheckBookEvent;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择教材界面
 */
public class CheckBookActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The list as received; listShowBooks holds the same book objects and is what the adapter
     * displays.
     */
    private List<BookInfoBean.Book> listBook;
    private List<BookInfoBean.Book> listShowBooks = new ArrayList<>();
    /**
     * currentBook follows the user's taps, while lastBook keeps the book passed at launch so the
     * two ids can be compared on exit.
     */
    private BookInfoBean.Book currentBook;
    private BookInfoBean.Book lastBook;

    private GridView gv_books;
    private CheckBookAdapter mCheckBookAdapter;
    private View back_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_book);
        getIntentData();
        // getIntentData may already have called finish(), so setup stops here rather than run
        // init() with null lists.
        if (isFinishing()) {
            return;
        }
        initViews();
        initEvents();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            listBook = (List<BookInfoBean.Book>) intent.getSerializableExtra("list_book");
            lastBook = (BookInfoBean.Book) intent.getSerializableExtra("last_book");
            if (listBook == null || lastBook == null) {
                SysUtil.showShortToast(this, "初始化错误！");
                finish();
            }
        }
    }

    private void initViews() {
        gv_books = (GridView) findViewById(R.id.gv_books);
        back_tv = findViewById(R.id.back_tv);
    }

    private void initEvents() {
        gv_books.setOnItemClickListener(this);
        back_tv.setOnClickListener(this);
    }

    private void init() {
        setDefinedTitle("更改教材");
        currentBook = lastBook;
        listShowBooks.addAll(listBook);
        initSelect();
        mCheckBookAdapter = new CheckBookAdapter(this, listShowBooks, R.layout.item_check_book);
        gv_books.setAdapter(mCheckBookAdapter);
    }

    /**
     * Flags are set by id equality, not object identity; for ids 3, 5 and 7 with lastBook id 5 the
     * flags become 0, 1, 0.
     */
    private void initSelect() {
        for (int i = 0; i < listShowBooks.size(); i++) {
            BookInfoBean.Book book = listShowBooks.get(i);
            if (book.getId() == currentBook.getId()) {
                book.setIsselect(1);
            } else {
                book.setIsselect(0);
            }
        }
    }

    /**
     * @param activity
     * @param listBookBean
     * @param checkedBookBean 当前选中的教材
     */
    public static void launch(Activity activity, List<BookInfoBean.Book> listBookBean, BookInfoBean.Book checkedBookBean) {
        Intent intent = new Intent(activity, CheckBookActivity.class);
        intent.putExtra("list_book", (Serializable) listBookBean);
        intent.putExtra("last_book", checkedBookBean);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                onBack();
                // onBack runs before finish() so the event is posted while the activity is still
                // open.
                finish();
                break;
        }
    }

    private void onBack() {
        // Choosing another book and then the original one again posts nothing, since only the ids
        // at launch and at exit are compared.
        if (lastBook.getId() != currentBook.getId()) {
            EventBus.getDefault().post(new CheckBookEvent(currentBook));
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the book that is already selected changes nothing and skips the redraw.
        if (currentBook.getId() != listShowBooks.get(position).getId()) {
            for (int i = 0; i < listShowBooks.size(); i++) {
                BookInfoBean.Book bean = listShowBooks.get(i);
                if (position == i) {
                    currentBook = bean;
                    bean.setIsselect(1);
                } else {
                    bean.setIsselect(0);
                }
            }
            // Redrawing makes convert re-read every isselect flag, which moves the check mark.
            mCheckBookAdapter.notifyDataSetChanged();
        }
    }

    private class CheckBookAdapter extends CommonAdapter<BookInfoBean.Book> {
        public CheckBookAdapter(Context context, List<BookInfoBean.Book> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BookInfoBean.Book t) {
            ImageView iv_poster = (ImageView) holder.getView(R.id.iv_poster);
            // The poster is requested at a third of the screen width and 185dp tall, with bg_noimg
            // as the fallback image.
            ParentApplication.setBitmapUseAnimation(iv_poster, t.getIcon(), ParentApplication.getScreenWidth() / 3, ScreanUtils.dip2px(CheckBookActivity.this, 185), R.drawable.bg_noimg, 2000);
            holder.setText(R.id.tv_book_name, t.getTitle())
                    .setText(R.id.tv_book_version, t.getVersion());
            View view = holder.getView(R.id.iv_select);
            // Both branches set visibility and selected state because grid item views are reused
            // across positions.
            if (t.getIsselect() == 1) {
                view.setSelected(true);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                view.setSelected(false);
            }
        }
    }
}
