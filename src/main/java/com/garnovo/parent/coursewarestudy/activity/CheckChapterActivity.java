/*
 * Lets the user pick a chapter of a textbook: the left list shows the major chapters (ParentTag),
 * the right list shows the sub-chapters (ChildrenTag) of whichever major chapter is highlighted,
 * and a select-all toggle picks a whole major chapter. The book and the book list arrive as intent
 * extras, and the prior choice is restored from their isselect flags. A CheckBookEvent from
 * CheckBookActivity swaps in another book. On leaving, the flags on every book are rewritten to
 * match the current choice, and a CheckChapterEvent is posted if the book, major chapter or
 * sub-chapter differs from the entry snapshot kept in the last* fields. isselect marks the
 * committed choice, while checked only marks which major chapter is highlighted in the left list.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.coursewarestudy.bean.BookInfoBean;
import com.garnovo.parent.coursewarestudy.event.CheckBookEvent;
import com.garnovo.parent.coursewarestudy.event.CheckChapterEvent;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择章节界面
 */
public class CheckChapterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Major chapters of currentBook, backing ChapterAdapter; it is cleared and refilled in place
     * so the adapter keeps the same list instance.
     */
    private List<BookInfoBean.ParentTag> listChapter = new ArrayList<>();
    /**
     * Sub-chapters of the highlighted major chapter, backing LitterChapterAdapter; it is refilled
     * in place like listChapter.
     */
    private List<BookInfoBean.ChildrenTag> listShowLitterChapter = new ArrayList<>();
    private LitterChapterAdapter mLitterChapterAdapter;
    private ChapterAdapter mChapterAdapter;
    private BookInfoBean.ParentTag currentParentTag;//选中的大章节
    /**
     * Snapshot taken at entry, compared in goBack to decide whether a CheckChapterEvent is posted.
     */
    private BookInfoBean.ParentTag lastParentTag;
    private BookInfoBean.ChildrenTag currentChildTag;//选中的小章节
    /**
     * Entry snapshot of the sub-chapter; null means a whole major chapter was chosen at entry.
     */
    private BookInfoBean.ChildrenTag lastChildTag;
    private ListView lv_chapter;
    private ListView lv_litter_chapter;
    private Button btn_function;
    private List<BookInfoBean.Book> listBooks;
    private BookInfoBean.Book lastBook;//上个界面传过来的教材
    private BookInfoBean.Book currentBook;//当前选中的教材
    /**
     * Index in listChapter of the highlighted major chapter; checkAll and sub-chapter clicks use
     * it to decide which major chapter becomes the selection.
     */
    private int currentBigChapterPosition;
    private View rl_default_no_data, ll_content;
    /**
     * Their selected state doubles as the flag that a whole major chapter is chosen, which onClick
     * reads before acting.
     */
    private View tv_select_all_tip, iv_select_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before init, which reads listChapter, and initViews must run
        // before initDataSelect, which sets the select-all views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_chapter);
        getIntentData();
        initViews();
        initEvent();
        init();
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the event. It marks
     * the matching book as selected, then defaults to its first major chapter and that chapter's
     * first sub-chapter.
     */
    @Subscribe
    public void onEventMainThread(CheckBookEvent event) {
        if (event != null && event.getCheckBookBean() != null) {
            for (int i = 0; i < listBooks.size(); i++) {
                BookInfoBean.Book book = listBooks.get(i);
                if (book.getId() == event.getCheckBookBean().getId()) {
                    currentBook = book;
                    book.setIsselect(1);
                } else {
                    book.setIsselect(0);
                }
            }
            //选中所有章节按钮
            tv_select_all_tip.setSelected(false);
            iv_select_all.setSelected(false);
            // Picking the first major chapter and its first child here writes the isselect flags;
            // the block after the list rebuild sets the current fields and the select-all state.
            if (currentBook.getTag() != null) {
                for (int i = 0; i < currentBook.getTag().size(); i++) {
                    BookInfoBean.ParentTag parentTag = (BookInfoBean.ParentTag) currentBook.getTag().get(i);
                    if (i == 0) {//默认第一项为选中状态
                        currentBigChapterPosition = 0;
                        currentParentTag = parentTag;
                        parentTag.setIsselect(1);
                        parentTag.setChecked(true);
                    } else {
                        parentTag.setIsselect(0);
                        parentTag.setChecked(false);
                    }
                    if (parentTag.getChildren() != null) {
                        for (int j = 0; j < parentTag.getChildren().size(); j++) {
                            BookInfoBean.ChildrenTag childrenTag = (BookInfoBean.ChildrenTag) parentTag.getChildren().get(j);
                            if (i == 0 && j == 0) {
                                currentChildTag = childrenTag;
                                childrenTag.setIsselect(1);
                            } else {
                                childrenTag.setIsselect(0);
                            }
                        }
                    }
                }
            }
            listChapter.clear();
            if (currentBook.getTag() != null) {
                listChapter.addAll(currentBook.getTag());
            }
            // A book with no chapters would otherwise keep the previous book's major chapter as
            // current.
            if (listChapter.isEmpty()) {
                currentParentTag = null;
            }
            listShowLitterChapter.clear();
            // Example: if the first major chapter has children c1 and c2, the right list shows
            // both and c1 is current. If it has no children, currentChildTag becomes null and the
            // select-all toggle turns on.
            if (currentParentTag != null && currentParentTag.getChildren() != null && currentParentTag.getChildren().size() > 0) {//若某个大章节下有小章节，则选中小章节第一个Item
                listShowLitterChapter.addAll(currentParentTag.getChildren());
                currentChildTag = (BookInfoBean.ChildrenTag) currentParentTag.getChildren().get(0);
                currentChildTag.setIsselect(1);
            } else {
                currentChildTag = null;
                tv_select_all_tip.setSelected(true);
                iv_select_all.setSelected(true);
            }
            mChapterAdapter.notifyDataSetChanged();
            mLitterChapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the entry of listBooks with the same id as lastBook, so later flag edits land on
     * the objects held in listBooks.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            lastBook = (BookInfoBean.Book) intent.getSerializableExtra("book_bean");
            listBooks = (List<BookInfoBean.Book>) intent.getSerializableExtra("list_book");
            if (lastBook != null && listBooks != null) {
                for (int i = 0; i < listBooks.size(); i++) {
                    BookInfoBean.Book book = listBooks.get(i);
                    if (book.getId() == lastBook.getId()) {
                        currentBook = book;
                    }
                }
                if (currentBook.getTag() != null) {
                    listChapter.addAll(currentBook.getTag());
                }
            } else {
                // Either extra missing ends the screen right away with a failure toast.
                SysUtil.showShortToast(this, "初始化失败！");
                finish();
            }
        }
    }

    /**
     * True in every scroll state except idle; taps on the major-chapter list are ignored while it
     * is set.
     */
    private boolean contentListViewIsScrolling;

    private void initViews() {
        tv_select_all_tip = findViewById(R.id.tv_select_all_tip);
        iv_select_all = findViewById(R.id.iv_select_all);
        btn_function = (Button) findViewById(R.id.btn_function);
        lv_chapter = (ListView) findViewById(R.id.lv_chapter);
        lv_litter_chapter = (ListView) findViewById(R.id.lv_litter_chapter);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        ll_content = findViewById(R.id.ll_content);
        findViewById(R.id.back_tv).setOnClickListener(this);
    }

    private void initEvent() {
        findViewById(R.id.ll_select_all).setOnClickListener(this);
        btn_function.setOnClickListener(this);
        lv_litter_chapter.setOnItemClickListener(this);
        lv_chapter.setOnItemClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(this);
        lv_chapter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        contentListViewIsScrolling = true;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        contentListViewIsScrolling = false;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        contentListViewIsScrolling = true;
                        break;

                    default:
                        contentListViewIsScrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Restores the selection from isselect flags. A major chapter with isselect 1 means the whole
     * chapter was chosen, and the outer loop stops there. Otherwise a child with isselect 1 makes
     * that child and its parent current.
     */
    private void initDataSelect() {
        for (int i = 0; i < listChapter.size(); i++) {
            BookInfoBean.ParentTag parentTag = listChapter.get(i);
            if (parentTag.getIsselect() == 1) {
                currentBigChapterPosition = i;
                currentParentTag = parentTag;
                lastParentTag = parentTag;
                parentTag.setChecked(true);
                listShowLitterChapter.clear();
                if (parentTag.getChildren() != null && parentTag.getChildren().size() > 0) {
                    listShowLitterChapter.addAll(parentTag.getChildren());
                }
                break;
            }
            if (parentTag.getChildren() != null && parentTag.getChildren().size() > 0) {
                for (int j = 0; j < parentTag.getChildren().size(); j++) {
                    BookInfoBean.ChildrenTag childrenTag = (BookInfoBean.ChildrenTag) parentTag.getChildren().get(j);
                    if (childrenTag.getIsselect() == 1) {
                        currentBigChapterPosition = i;
                        currentParentTag = parentTag;
                        lastParentTag = currentParentTag;
                        currentChildTag = childrenTag;
                        lastChildTag = currentChildTag;
                        listShowLitterChapter.clear();
                        listShowLitterChapter.addAll(parentTag.getChildren());
                        // This break leaves only the inner loop, so scanning continues with later
                        // major chapters and a later match replaces this one.
                        break;
                    }
                }
            }
        }

        // A major chapter was found but no sub-chapter, so the whole chapter is the choice and
        // select-all is shown on.
        if (currentParentTag != null && lastChildTag == null) {
            tv_select_all_tip.setSelected(true);
            iv_select_all.setSelected(true);
        } else if (currentParentTag == null && lastChildTag == null && !listChapter.isEmpty()) {
            currentParentTag = listChapter.get(0);
            lastParentTag = currentParentTag;
            currentParentTag.setChecked(true);
            if (currentParentTag.getChildren() != null && currentParentTag.getChildren().size() > 0) {
                tv_select_all_tip.setSelected(false);
                iv_select_all.setSelected(false);
                listShowLitterChapter.clear();
                listShowLitterChapter.addAll(currentParentTag.getChildren());
                currentChildTag = (BookInfoBean.ChildrenTag) currentParentTag.getChildren().get(0);
                lastChildTag = currentChildTag;
                currentChildTag.setIsselect(1);
            } else {
                tv_select_all_tip.setSelected(true);
                iv_select_all.setSelected(true);
                currentParentTag.setIsselect(1);
                currentChildTag = null;
            }

        }
    }

    /**
     * Registers with EventBus before the adapters exist, so the event handler relies on init
     * having finished before any CheckBookEvent arrives.
     */
    private void init() {
        EventBus.getDefault().register(this);
        initDataSelect();
        setDefinedTitle("切换章节");
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("更改教材");

        mChapterAdapter = new ChapterAdapter(this, listChapter, R.layout.item_for_book_chapter);
        lv_chapter.setAdapter(mChapterAdapter);

        mLitterChapterAdapter = new LitterChapterAdapter(this, listShowLitterChapter, R.layout.item_for_book_litter_chapter);
        lv_litter_chapter.setAdapter(mLitterChapterAdapter);
    }

    /**
     * The list is cast to Serializable to reach putExtra(String, Serializable); the list passed at
     * runtime must be serializable.
     */
    public static void launch(Activity activity, List<BookInfoBean.Book> listBooks, BookInfoBean.Book currentBook) {
        Intent intent = new Intent(activity, CheckChapterActivity.class);
        intent.putExtra("book_bean", currentBook);
        intent.putExtra("list_book", (Serializable) listBooks);
        activity.startActivity(intent);
    }

    /**
     * Unregisters the registration made in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_all:
                // Tapping only turns the toggle on. It goes off only when a sub-chapter is tapped
                // or another major chapter is highlighted.
                boolean isSelect = iv_select_all.isSelected();
                if (!isSelect) {
                    iv_select_all.setSelected(!isSelect);
                    tv_select_all_tip.setSelected(isSelect ? false : true);
                    checkAll();
                }
                break;
            case R.id.back_tv:
                // goBack runs before finish so the result event is posted while this screen's
                // state is still intact.
                goBack();
                finish();
                break;
            case R.id.btn_function://更改教材
                CheckBookActivity.launch(this, listBooks, currentBook);
                break;
        }
    }

    /**
     * Makes the highlighted major chapter the selection, with every sub-chapter flag cleared. Only
     * the right list is refreshed, because the left list draws from checked, which is unchanged
     * here.
     */
    private void checkAll() {
        for (int i = 0; i < listChapter.size(); i++) {
            BookInfoBean.ParentTag parentTag = listChapter.get(i);
            if (i == currentBigChapterPosition) {
                currentParentTag = parentTag;
                currentParentTag.setIsselect(1);
            } else {
                parentTag.setIsselect(0);
            }
            List<BookInfoBean.ChildrenTag> list = parentTag.getChildren();
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    BookInfoBean.ChildrenTag childTag = list.get(j);
                    childTag.setIsselect(0);
                }
            }
        }
        currentChildTag = null;
        mLitterChapterAdapter.notifyDataSetChanged();
    }

    /**
     * 重置数据并返回
     */
    private void goBack() {
        // Flags are rewritten first so the posted objects already carry the final isselect state.
        resetData();
        //判断数据是否有变化，如果有变化，将数据发送至上个界面
        if (lastBook.getId() != currentBook.getId() || currentParentTag == null || lastParentTag.getId() != currentParentTag.getId() ||
                (lastChildTag != null && currentChildTag == null) || (lastChildTag == null && currentChildTag != null) ||
                (currentChildTag != null && currentChildTag.getId() != lastChildTag.getId())) {
            // Example: entering with major chapter 3 and sub-chapter 7, then picking sub-chapter 8
            // of the same chapter, leaves the parent ids equal but the child ids differ, so an
            // event is posted.
            EventBus.getDefault().post(new CheckChapterEvent(currentBook, currentParentTag, currentChildTag));
        }
    }

    /**
     * 遍历所有数据，按当前选中的教材、大章节、小章节更新选中状态
     */
    private void resetData() {
        // Walks every book, not only the current one, and matches major and sub-chapters by id.
        for (int k = 0; k < listBooks.size(); k++) {
            BookInfoBean.Book book = listBooks.get(k);
            if (book.getId() == currentBook.getId()) {
                book.setIsselect(1);
            } else {
                book.setIsselect(0);
            }
            if (book.getTag() != null) {
                for (int m = 0; m < book.getTag().size(); m++) {
                    BookInfoBean.ParentTag parentTag = (BookInfoBean.ParentTag) book.getTag().get(m);
                    // The chosen major chapter gets isselect 1 only when no sub-chapter is chosen,
                    // but it is marked checked either way so it is highlighted next time.
                    if (currentParentTag != null && parentTag.getId() == currentParentTag.getId()) {
                        if (currentChildTag == null) {
                            parentTag.setIsselect(1);
                        } else {
                            parentTag.setIsselect(0);
                        }
                        parentTag.setChecked(true);
                    } else {
                        parentTag.setIsselect(0);
                        parentTag.setChecked(false);
                    }
                    if (parentTag.getChildren() != null) {
                        for (int j = 0; j < parentTag.getChildren().size(); j++) {
                            BookInfoBean.ChildrenTag childrenTag = (BookInfoBean.ChildrenTag) parentTag.getChildren().get(j);
                            if (currentChildTag != null && currentChildTag.getId() == childrenTag.getId()) {
                                childrenTag.setIsselect(1);
                            } else {
                                childrenTag.setIsselect(0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Posts any change before the default back handling finishes the activity.
        goBack();
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_chapter://大章节列表
                // Highlighting a major chapter only changes checked and the right list; the
                // selection itself (currentParentTag, isselect) stays until a sub-chapter or
                // select-all is tapped.
                if (!contentListViewIsScrolling) {
                    for (int i = 0; i < listChapter.size(); i++) {
                        BookInfoBean.ParentTag chapterBean = listChapter.get(i);
                        if (i == position) {
                            currentBigChapterPosition = position;
                            // Example: with major chapter A wholly selected, highlighting B turns
                            // select-all off and returning to A turns it back on. When a
                            // sub-chapter is selected, neither branch runs and the toggle stays as
                            // it is.
                            if ((chapterBean.getId() != currentParentTag.getId()) && currentChildTag == null) {
                                iv_select_all.setSelected(false);
                                tv_select_all_tip.setSelected(false);
                            } else if (chapterBean.getId() == currentParentTag.getId() && currentChildTag == null) {
                                iv_select_all.setSelected(true);
                                tv_select_all_tip.setSelected(true);
                            }
                            chapterBean.setChecked(true);
                        } else {
                            chapterBean.setChecked(false);
                        }
                    }
                    listShowLitterChapter.clear();
                    if (listChapter.get(position).getChildren() != null) {
                        listShowLitterChapter.addAll(listChapter.get(position).getChildren());
                    }
                    mChapterAdapter.notifyDataSetChanged();
                    mLitterChapterAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lv_litter_chapter://小章节列表
                // Any sub-chapter tap ends a whole-chapter choice, so select-all goes off.
                iv_select_all.setSelected(false);
                tv_select_all_tip.setSelected(false);
                // Only one sub-chapter across all major chapters may carry isselect 1, so every
                // flag is cleared before the tapped one is set.
                for (int i = 0; i < listChapter.size(); i++) {
                    List<BookInfoBean.ChildrenTag> list = listChapter.get(i).getChildren();
                    if (list != null) {
                        for (int j = 0; j < list.size(); j++) {
                            BookInfoBean.ChildrenTag childTag = list.get(j);
                            childTag.setIsselect(0);
                        }
                    }
                }
                currentChildTag = listShowLitterChapter.get(position);
                currentChildTag.setIsselect(1);
                for (int i = 0; i < listChapter.size(); i++) {
                    BookInfoBean.ParentTag parentTag = listChapter.get(i);
                    parentTag.setIsselect(0);
                }
                // The owning major chapter comes from the highlighted position, since the right
                // list always shows that chapter's children.
                currentParentTag = listChapter.get(currentBigChapterPosition);
                mLitterChapterAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Draws each sub-chapter row, showing it as selected when its isselect is 1.
     */
    private class LitterChapterAdapter extends CommonAdapter<BookInfoBean.ChildrenTag> {
        public LitterChapterAdapter(Context context, List<BookInfoBean.ChildrenTag> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BookInfoBean.ChildrenTag t) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            tv_name.setText(t.getTitle());
            View view = holder.getView(R.id.iv_select);
            if (t.getIsselect() == 1) {
                tv_name.setSelected(true);
                view.setSelected(true);
            } else {
                tv_name.setSelected(false);
                view.setSelected(false);
            }
            // Hides the divider under the last row of the adapter's data.
            if (holder.getPosition() == mDatas.size() - 1) {
                holder.getView(R.id.view_line).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
            }

        }
    }

    //大章节
    private class ChapterAdapter extends CommonAdapter<BookInfoBean.ParentTag> {
        /**
         * Left-list rows are highlighted from checked rather than isselect, so they show which
         * major chapter is being browsed, not which one is chosen.
         */
        public ChapterAdapter(Context context, List<BookInfoBean.ParentTag> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BookInfoBean.ParentTag t) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            tv_name.setText(t.getTitle());
            View view_line = holder.getView(R.id.view_line);
            holder.getView(R.id.ll_content).setSelected(t.isChecked());
            view_line.setSelected(t.isChecked());
        }
    }
}
