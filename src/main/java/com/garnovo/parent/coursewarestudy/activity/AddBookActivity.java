/*
 * Lets the user pick a school stage, then a subject, then a textbook version, and shows the
 * textbooks for that combination in a grid so that several can be ticked and submitted. The
 * choices cascade. A new stage reloads its subjects, a subject leads into getVersionData, and a
 * version leads into getBookData, and each step defaults to the first entry. Versions and
 * textbooks are requested over HTTP only when they are not already stored on the chosen subject or
 * version object. Replies come back through getSuccess and getFailur, keyed by request code 0, 1
 * or 2. One shared dropdown list is pointed at one of three adapters, depending on which tab was
 * tapped.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.garnovo.parent.coursewarestudy.bean.BookDataForAddBean;
import com.garnovo.parent.coursewarestudy.bean.BookVersionBean;
import com.garnovo.parent.coursewarestudy.response.BookDataForAddResponse;
import com.garnovo.parent.coursewarestudy.response.BookVersionResponse;
import com.garnovo.parent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.ListViewHeightEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current stage, subject and version objects and the list each adapter displays. The
 * lists are refilled in place with clear and addAll, so the adapters built in init keep pointing
 * at the same list instances.
 */
public class AddBookActivity extends BaseActivity implements View.OnClickListener
{
    private View ll_school_type;
    private View iv_school_type;
    private TextView tv_school_type;

    private View ll_subject;
    private View iv_subject;
    private TextView tv_subject;

    private View ll_version;
    private View iv_version;
    private TextView tv_version;

    private GridView gv_content;

    private View ll_parameter;
    private ListViewHeightEx lv_parameter;

    private View rl_default_no_data;

    private Button btn_function;

    // 参数标签默认下标0，学段；1，科目；2，版本
    private int currentCheckType = 0;

    /**
     * Each flag is true when the next tap on its tab should open the dropdown, and false while
     * that tab's dropdown is open. onCheckParameters flips the tapped tab's flag and sets the
     * other two back to true. For example, after tapping stage and then subject, tapping stage
     * again opens its list instead of closing it.
     */
    private boolean school = true;
    private boolean subjectboolean = true;
    private boolean version = true;

    private BookAndSchoolTypeMapBean bookAndSchoolTypeMap;
    private BookAndSchoolTypeMapBean.SubjSchoolTypeMap currentSchoolType;
    private BookAndSchoolTypeMapBean.Subject currentSubject;
    private BookVersionBean.Version currentVersion;

    private List<BookAndSchoolTypeMapBean.SubjSchoolTypeMap> listShowSchoolType = new ArrayList<>();
    private List<BookAndSchoolTypeMapBean.Subject> listShowSubject = new ArrayList<>();
    private List<BookVersionBean.Version> listShowBookVersion = new ArrayList<>();
    private List<BookDataForAddBean.Book> listShowBooks = new ArrayList<>();

    /**
     * Textbooks the user already has, taken from the launch extra. removeCheckedBooks drops any
     * shown book whose id equals one of their textbook ids. This stays null when the extra carries
     * no textbook block.
     */
    private List<BookAndSchoolTypeMapBean.Book> lastCheckedBook;

    private SchoolTypeAdapter schoolTypeAdapter;

    private SubjectAdapter subjectAdapter;

    private VersionAdapter versionAdapter;

    private BookAdapter bookAdapter;

    /**
     * Starts this screen for a result with request code 100. The bean travels as a Serializable
     * intent extra. getSuccess sets RESULT_OK only after a successful submit.
     */
    public static void launch(final Activity context, BookAndSchoolTypeMapBean bookAndSchoolTypeMap)
    {
        Intent intent = new Intent(context, AddBookActivity.class);
        intent.putExtra("bookAndSchoolTypeMap", bookAndSchoolTypeMap);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_book);
        // getIntentData calls finish when the extra is missing or has no stages. Returning here
        // keeps initDefaultParameter from calling get(0) on an empty stage list.
        getIntentData();
        if (isFinishing())
        {
            return;
        }
        // Order matters here. Views must be found before listeners are attached, and init creates
        // bookAdapter before initDefaultParameter runs, because the loading chain calls
        // notifyDataSetChanged on it.
        initViews();
        initEvents();
        init();
    }

    private void getIntentData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            bookAndSchoolTypeMap = (BookAndSchoolTypeMapBean) intent.getSerializableExtra("bookAndSchoolTypeMap");
            if (bookAndSchoolTypeMap != null && bookAndSchoolTypeMap.getTextbook() != null)
            {
                lastCheckedBook = bookAndSchoolTypeMap.getTextbook().getList();
            }
            // A null bean, a null stage list and an empty stage list all lead to the same error
            // toast and finish. Otherwise every stage is copied into the list the stage dropdown
            // shows.
            if (bookAndSchoolTypeMap == null || bookAndSchoolTypeMap.getSubjSchooltypeMap() == null || bookAndSchoolTypeMap.getSubjSchooltypeMap().size() <= 0)
            {
                SysUtil.showShortToast(this, "初始化错误！");
                finish();
            } else
            {
                listShowSchoolType.addAll(bookAndSchoolTypeMap.getSubjSchooltypeMap());
            }
        } else
        {
            SysUtil.showShortToast(this, "初始化错误！");
            finish();
        }
    }

    private void initViews()
    {
        ll_school_type = findViewById(R.id.ll_school_type);
        iv_school_type = findViewById(R.id.iv_school_type);
        tv_school_type = (TextView) findViewById(R.id.tv_school_type);

        ll_subject = findViewById(R.id.ll_subject);
        iv_subject = findViewById(R.id.iv_subject);
        tv_subject = (TextView) findViewById(R.id.tv_subject);

        ll_version = findViewById(R.id.ll_version);
        iv_version = findViewById(R.id.iv_version);
        tv_version = (TextView) findViewById(R.id.tv_version);

        gv_content = (GridView) findViewById(R.id.gv_content);

        ll_parameter = findViewById(R.id.ll_parameter);
        lv_parameter = (ListViewHeightEx) findViewById(R.id.lv_parameter);

        rl_default_no_data = findViewById(R.id.rl_default_no_data);

        btn_function = (Button) findViewById(R.id.btn_function);
    }

    private void initEvents()
    {
        ll_school_type.setOnClickListener(this);
        ll_subject.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_parameter.setOnClickListener(this);
        btn_function.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);

        // Taps in the shared dropdown are handled by onItemClickParameter, which reads
        // currentCheckType to know which of the three lists was showing.
        lv_parameter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                onItemClickParameter(position);
            }
        });

        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Toggles one book's tick. The flag lives on the book object itself, and that flag
                // is what commit later reads.
                BookDataForAddBean.Book book = listShowBooks.get(position);
                book.setSelect(!book.isSelect());
                bookAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Closes the dropdown and clears every tab highlight, then applies the choice for the tab
     * recorded in currentCheckType. Each case compares ids first, so picking the entry that is
     * already current only closes the list.
     */
    private void onItemClickParameter(int position)
    {
        ll_parameter.setVisibility(View.GONE);
        iv_school_type.setSelected(false);
        tv_school_type.setSelected(false);
        iv_subject.setSelected(false);
        tv_subject.setSelected(false);
        iv_version.setSelected(false);
        tv_version.setSelected(false);

        switch (currentCheckType)
        {
            case 0:
                BookAndSchoolTypeMapBean.SubjSchoolTypeMap typeMap = listShowSchoolType.get(position);
                if (currentSchoolType.getSchoolTypeId() != typeMap.getSchoolTypeId())
                {
                    // Marks only the tapped stage as selected, so the stage adapter highlights a
                    // single row, and makes that stage current.
                    for (int i = 0; i < listShowSchoolType.size(); i++)
                    {
                        BookAndSchoolTypeMapBean.SubjSchoolTypeMap schoolTypeMap = listShowSchoolType.get(i);
                        if (i == position)
                        {
                            currentSchoolType = schoolTypeMap;
                            currentSchoolType.setSelect(true);
                            tv_school_type.setText(currentSchoolType.getSchoolType());
                        } else
                        {
                            schoolTypeMap.setSelect(false);
                        }
                    }

                    // The new stage's subjects replace the subject list, and the first becomes
                    // current with every other subject unselected. If the stage has no subjects,
                    // currentSubject becomes null, and getVersionData turns that into the no-data
                    // view.
                    List<BookAndSchoolTypeMapBean.Subject> subjects = currentSchoolType.getSubject();
                    listShowSubject.clear();
                    if (subjects != null && subjects.size() > 0)
                    {
                        listShowSubject.addAll(subjects);
                        currentSubject = listShowSubject.get(0);
                        tv_subject.setText(currentSubject.getTitle());
                        for (BookAndSchoolTypeMapBean.Subject s : listShowSubject)
                        {
                            s.setSelect(false);
                        }
                        currentSubject.setSelect(true);
                    } else
                    {
                        currentSubject = null;
                    }
                    getVersionData();
                }
                break;
            case 1:
                BookAndSchoolTypeMapBean.Subject subject = listShowSubject.get(position);
                if (subject.getId() != currentSubject.getId())
                {
                    currentSubject = subject;
                    for (BookAndSchoolTypeMapBean.Subject s : listShowSubject)
                    {
                        s.setSelect(false);
                    }
                    currentSubject.setSelect(true);
                    tv_subject.setText(currentSubject.getTitle());
                    getVersionData();
                    // Picking a subject also sets all three toggle flags back to true, so the next
                    // tab tap opens its dropdown.
                    school = true;
                    subjectboolean = true;
                    version = true;
                }
                break;
            case 2:
                // Choosing a different version goes straight to that version's textbooks and
                // leaves the stage and subject unchanged.
                BookVersionBean.Version version = listShowBookVersion.get(position);
                if (currentVersion.getId() != version.getId())
                {
                    currentVersion = version;
                    tv_version.setText(currentVersion.getTitle());
                    for (BookVersionBean.Version v : listShowBookVersion)
                    {
                        v.setSelect(false);
                    }
                    currentVersion.setSelect(true);
                    getBookData();
                }
                break;
            default:
                break;
        }
    }

    private void init()
    {
        btn_function.setText("完成");
        btn_function.setVisibility(View.VISIBLE);
        setDefinedTitle("添加教材");

        // The three parameter adapters share one row layout and are swapped into lv_parameter by
        // onCheckParameters. Only the book adapter is attached for good, to the grid.
        schoolTypeAdapter = new SchoolTypeAdapter(this, listShowSchoolType, R.layout.item_check_book_parameter);
        subjectAdapter = new SubjectAdapter(this, listShowSubject, R.layout.item_check_book_parameter);
        versionAdapter = new VersionAdapter(this, listShowBookVersion, R.layout.item_check_book_parameter);
        bookAdapter = new BookAdapter(this, listShowBooks, R.layout.item_add_book);
        gv_content.setAdapter(bookAdapter);
        initDefaultParameter();
    }

    /**
     * Relies on getIntentData having ensured at least one stage. When the first stage has no
     * subjects, currentSubject stays null and the cascade ends in the no-data view.
     */
    private void initDefaultParameter()
    {
        // 初始化学段默认选择数据，第一位
        currentSchoolType = listShowSchoolType.get(0);
        currentSchoolType.setSelect(true);
        tv_school_type.setText(currentSchoolType.getSchoolType());

        // 初始化科目默认第一位
        listShowSubject.clear();
        if (currentSchoolType.getSubject() != null && currentSchoolType.getSubject().size() > 0)
        {
            listShowSubject.addAll(currentSchoolType.getSubject());
            currentSubject = currentSchoolType.getSubject().get(0);
            currentSubject.setSelect(true);
            tv_subject.setText(currentSubject.getTitle());
        }
        getVersionData();
    }

    /**
     * If the subject already holds versions, selects the first, clears the others and loads books.
     * Otherwise it requests versions with code 0. That reply stores the versions back onto the
     * subject, so returning to the same subject later skips the network.
     */
    private void getVersionData()
    {
        // 从网上获取版本数据
        if (currentSubject == null)
        {
            rl_default_no_data.setVisibility(View.VISIBLE);
            listShowBooks.clear();
            bookAdapter.notifyDataSetChanged();
            gv_content.setVisibility(View.GONE);
        } else
        {
            if (currentSubject.getVersions() != null && currentSubject.getVersions().size() > 0)
            {
                List<BookVersionBean.Version> versions = currentSubject.getVersions();
                // 选中第一个版本
                for (int i = 0; i < versions.size(); i++)
                {
                    if (i == 0)
                    {
                        currentVersion = versions.get(i);
                        tv_version.setText(currentVersion.getTitle());
                        currentVersion.setSelect(true);
                    } else
                    {
                        versions.get(i).setSelect(false);
                    }
                }

                // 展示数据
                listShowBookVersion.clear();
                listShowBookVersion.addAll(versions);
                getBookData();
            } else
            {
                // 从网络获取版本数据
                getVersionDataFormNet();
            }
        }

    }

    /**
     * onGetBookBack caches books on each version object. For a cached version, the list is copied
     * into listShowBooks, removeCheckedBooks filters that copy, and every tick is cleared so
     * choices from an earlier visit are not submitted. Without a cache, a request is sent only if
     * stage, subject and version are all set; otherwise the grid is emptied.
     */
    private void getBookData()
    {
        // 检查该版本的数据是否已经缓存过，如果缓存过则不再从网络获取数据，如果data不为空表示已经缓存
        if (currentVersion != null && currentVersion.getListCacheBooks() != null && currentVersion.getListCacheBooks().size() > 0)
        {
            rl_default_no_data.setVisibility(View.GONE);
            gv_content.setVisibility(View.VISIBLE);
            listShowBooks.clear();
            listShowBooks.addAll(currentVersion.getListCacheBooks());
            removeCheckedBooks();
            // 刷新状态
            for (BookDataForAddBean.Book b : listShowBooks)
            {
                b.setSelect(false);
            }

            bookAdapter.notifyDataSetChanged();
        } else
        {
            if (currentSchoolType == null || currentSubject == null || currentVersion == null)
            {
                rl_default_no_data.setVisibility(View.VISIBLE);
                listShowBooks.clear();
                bookAdapter.notifyDataSetChanged();
                gv_content.setVisibility(View.GONE);
            } else
            {
                // 从网络获取数据
                Map<String, String> map = new HashMap<>();
                // Ids become strings by concatenation, so a stage id of 3 is sent as "3". Request
                // code 1 routes the reply to onGetBookBack.
                map.put("schoolTypeID", currentSchoolType.getSchoolTypeId() + "");
                map.put("subjectID", currentSubject.getId() + "");
                map.put("versionID", currentVersion.getId() + "");
                httpGet(1, "/index.php?r=dsapi/system/getTextbook", map, new HashMap());
            }
        }
    }

    /**
     * Requests the versions for the current stage and subject under code 0. It is reached only
     * from the branch of getVersionData where currentSubject is non-null.
     */
    private void getVersionDataFormNet()
    {
        Map<String, String> map = new HashMap<>();
        map.put("schoolType", currentSchoolType.getSchoolTypeId() + "");
        map.put("subject", currentSubject.getId() + "");
        httpGet(0, "/index.php?r=dsapi/system/getVersion", map, new HashMap());
    }

    @Override
    public void getSuccess(int code, String result)
    {
        super.getSuccess(code, result);
        switch (code)
        {
            case 0:
                // A reply with versions stores them on the subject and selects the first. A reply
                // with none clears the version and its label. Either way getBookData runs next,
                // and with no version it shows the no-data view.
                BookVersionResponse res = ParseUtils.parseWMJson(result, BookVersionResponse.class);
                if (res != null && res.getData() != null && res.getData().getVersion() != null && res.getData().getVersion().size() > 0)
                {
                    // 更新科目的版本数据
                    currentSubject.setVersions(res.getData().getVersion());

                    listShowBookVersion.clear();
                    listShowBookVersion.addAll(res.getData().getVersion());
                    // 默认选中第一个选项
                    currentVersion = listShowBookVersion.get(0);
                    currentVersion.setSelect(true);
                    tv_version.setText(currentVersion.getTitle());
                } else
                {
                    currentVersion = null;
                    listShowBookVersion.clear();
                    tv_version.setText("");
                }
                getBookData();
                break;
            case 1:
                onGetBookBack(result);
                break;
            case 2:
                // 提交教材返回结果
                SimpleWMResponse re = ParseUtils.parseWMJson(result, SimpleWMResponse.class);
                // An unparsable reply or any status other than 0 counts as a failed submit. The
                // screen stays open with the ticks kept, so the user can try again.
                if (re == null || re.getStatus() != 0)
                {
                    SysUtil.showShortToast(this, "添加教材失败！");
                } else
                {
                    SysUtil.showShortToast(this, "添加教材成功！");
                    // RESULT_OK goes back to the activity that called launch, under request code
                    // 100.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result)
    {
        super.getFailur(code, e, result);
        // A failed version request or book request empties the grid and shows the no-data view. A
        // failed submit only shows a toast.
        switch (code)
        {
            case 0:
                // 获取版本数据失败
                rl_default_no_data.setVisibility(View.VISIBLE);
                gv_content.setVisibility(View.GONE);
                listShowBooks.clear();
                bookAdapter.notifyDataSetChanged();
                break;
            case 1:
                // 获取教材数据失败
                rl_default_no_data.setVisibility(View.VISIBLE);
                gv_content.setVisibility(View.GONE);
                listShowBooks.clear();
                bookAdapter.notifyDataSetChanged();
                break;
            case 2:
                SysUtil.showShortToast(this, "添加教材失败！");
                break;
            default:
                break;
        }
    }

    // 处理教材返回数据
    private void onGetBookBack(String json)
    {
        // Fills the grid from a textbook reply. It caches the full reply on currentVersion before
        // removeCheckedBooks filters the displayed list, so getBookData can serve later visits to
        // this version without a request. An empty or unparsable reply shows the no-data view and
        // caches nothing.
        final BookDataForAddResponse res = ParseUtils.parseWMJson(json, BookDataForAddResponse.class);
        if (res != null && res.getData() != null && res.getData().getTextbook() != null && res.getData().getTextbook().size() > 0)
        {
            rl_default_no_data.setVisibility(View.GONE);
            gv_content.setVisibility(View.VISIBLE);
            // 缓存当前版本的教材集合
            currentVersion.setListCacheBooks(res.getData().getTextbook());
            listShowBooks.clear();
            listShowBooks.addAll(res.getData().getTextbook());
            removeCheckedBooks();
            bookAdapter.notifyDataSetChanged();
        } else
        {
            rl_default_no_data.setVisibility(View.VISIBLE);
            gv_content.setVisibility(View.GONE);
            listShowBooks.clear();
            bookAdapter.notifyDataSetChanged();
        }
    }

    // 排除已选中的教材
    private void removeCheckedBooks()
    {
        // With no owned textbooks there is nothing to exclude, so the list is left as it is.
        if (lastCheckedBook == null || lastCheckedBook.size() == 0)
        {
            return;
        }
        // Matches are collected first and removed in a second loop, because removing from
        // listShowBooks while a for-each loop walks it would throw
        // ConcurrentModificationException. For example, shown ids 5, 7 and 9 with owned textbook
        // id 7 give temp = [7], leaving 5 and 9 in the grid.
        List<BookDataForAddBean.Book> temp = new ArrayList<>();
        for (BookDataForAddBean.Book book : listShowBooks)
        {
            for (BookAndSchoolTypeMapBean.Book b : lastCheckedBook)
            {
                if (book.getId() == b.getTextbookId())
                {
                    temp.add(book);
                    break;
                }
            }
        }

        for (BookDataForAddBean.Book b : temp)
        {
            listShowBooks.remove(b);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tapping a tab row opens or closes its dropdown, tapping the area around the list closes
        // it, and the function button submits.
        switch (v.getId())
        {
            case R.id.ll_school_type:
                onCheckParameters(0);
                break;
            case R.id.ll_subject:
                onCheckParameters(1);
                break;
            case R.id.ll_version:
                onCheckParameters(2);
                break;
            case R.id.ll_parameter:
                ll_parameter.setVisibility(View.GONE);
                iv_school_type.setSelected(false);
                tv_school_type.setSelected(false);
                iv_subject.setSelected(false);
                tv_subject.setSelected(false);
                iv_version.setSelected(false);
                tv_version.setSelected(false);
                break;
            case R.id.back_tv:
                onBack();
                break;
            case R.id.btn_function:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit()
    {
        // Joins the ids of ticked books with commas and then strips the final comma. For example,
        // ticked ids 5 and 9 give "5,9," and then "5,9". Only books currently in the grid are
        // read, so ticks made under a version the grid has since left are not included.
        String ids = "";
        for (BookDataForAddBean.Book b : listShowBooks)
        {
            if (b.isSelect())
            {
                ids += b.getId() + ",";
            }
        }
        // With nothing ticked, ids stays empty, and the user is prompted instead of a request
        // being sent.
        if (TextUtils.isEmpty(ids))
        {
            SysUtil.showShortToast(this, "请选择您要添加的教材!");
        } else
        {
            ids = ids.substring(0, ids.length() - 1);
            Map<String, String> map = new HashMap<>();
            map.put("textbookId", ids);
            // Request code 2 sends the reply to the submit branches of getSuccess and getFailur.
            httpGet(2, "/index.php?r=dsapi/user/setTextbook", map, new HashMap());
        }
    }

    @Override
    public void onBackPressed()
    {
        onBack();
    }

    private void onBack()
    {
        // Back first closes an open dropdown and clears the tab highlights. The screen finishes
        // only when no dropdown is showing.
        if (ll_parameter.getVisibility() == View.VISIBLE)
        {
            ll_parameter.setVisibility(View.GONE);
            iv_school_type.setSelected(false);
            tv_school_type.setSelected(false);
            iv_subject.setSelected(false);
            tv_subject.setSelected(false);
            iv_version.setSelected(false);
            tv_version.setSelected(false);
        } else
        {
            finish();
        }
    }

    private void onCheckParameters(int type)
    {

        // currentCheckType is set before anything else, so a later tap in the dropdown is applied
        // to the list that was shown. Setting the adapter on every open rebuilds the rows from the
        // items' current select flags.
        currentCheckType = type;
        switch (type)
        {
            case 0:
                if (school)
                {
                    ll_parameter.setVisibility(View.VISIBLE);
                    school = false;
                    lv_parameter.setAdapter(schoolTypeAdapter);
                    iv_school_type.setSelected(true);
                    tv_school_type.setSelected(true);
                    iv_subject.setSelected(false);
                    tv_subject.setSelected(false);
                    iv_version.setSelected(false);
                    tv_version.setSelected(false);
                } else
                {
                    school = true;
                    iv_school_type.setSelected(false);
                    tv_school_type.setSelected(false);
                    ll_parameter.setVisibility(View.GONE);
                }
                version = true;
                subjectboolean = true;
                break;
            case 1:
                if (subjectboolean)
                {
                    subjectboolean = false;
                    lv_parameter.setAdapter(subjectAdapter);
                    iv_school_type.setSelected(false);
                    tv_school_type.setSelected(false);
                    iv_subject.setSelected(true);
                    tv_subject.setSelected(true);
                    iv_version.setSelected(false);
                    tv_version.setSelected(false);
                    ll_parameter.setVisibility(View.VISIBLE);
                } else
                {
                    iv_subject.setSelected(false);
                    tv_subject.setSelected(false);
                    ll_parameter.setVisibility(View.GONE);
                    subjectboolean = true;
                }
                school = true;
                version = true;
                break;
            case 2:
                if (version)
                {
                    version = false;
                    lv_parameter.setAdapter(versionAdapter);
                    iv_school_type.setSelected(false);
                    tv_school_type.setSelected(false);
                    iv_subject.setSelected(false);
                    tv_subject.setSelected(false);
                    iv_version.setSelected(true);
                    tv_version.setSelected(true);
                    ll_parameter.setVisibility(View.VISIBLE);
                } else
                {
                    version = true;
                    iv_version.setSelected(false);
                    tv_version.setSelected(false);
                    ll_parameter.setVisibility(View.GONE);
                }
                subjectboolean = true;
                school = true;
                break;
            default:
                break;
        }
    }

    /**
     * Each parameter adapter shows a name and marks the row selected from that item's own select
     * flag, so the highlight follows whichever object the selection code last flagged.
     */
    private class SchoolTypeAdapter extends CommonAdapter<BookAndSchoolTypeMapBean.SubjSchoolTypeMap>
    {

        public SchoolTypeAdapter(Context context, List<BookAndSchoolTypeMapBean.SubjSchoolTypeMap> datas, int layoutId)
        {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BookAndSchoolTypeMapBean.SubjSchoolTypeMap t)
        {
            holder.setText(R.id.tv_name, t.getSchoolType());
            holder.getView(R.id.tv_name).setSelected(t.isSelect());
        }
    }

    private class SubjectAdapter extends CommonAdapter<BookAndSchoolTypeMapBean.Subject>
    {

        public SubjectAdapter(Context context, List<BookAndSchoolTypeMapBean.Subject> datas, int layoutId)
        {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BookAndSchoolTypeMapBean.Subject t)
        {
            holder.setText(R.id.tv_name, t.getTitle());
            holder.getView(R.id.tv_name).setSelected(t.isSelect());
        }
    }

    private class VersionAdapter extends CommonAdapter<BookVersionBean.Version>
    {

        public VersionAdapter(Context context, List<BookVersionBean.Version> datas, int layoutId)
        {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BookVersionBean.Version t)
        {
            holder.setText(R.id.tv_name, t.getTitle());
            holder.getView(R.id.tv_name).setSelected(t.isSelect());
        }
    }

    private class BookAdapter extends CommonAdapter<BookDataForAddBean.Book>
    {

        public BookAdapter(Context context, List<BookDataForAddBean.Book> datas, int layoutId)
        {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BookDataForAddBean.Book book)
        {
            // Shows the title and version text and the tick state from isSelect. The cover loads
            // at half the screen width and 180 dp converted to pixels, with bg_noimg as the
            // placeholder.
            holder
                    .setText(R.id.tv_name, book.getTitle())
                    .setText(R.id.tv_version, book.getVersion());

            holder.getView(R.id.iv_is_checked).setSelected(book.isSelect());
            AsyncLoadImage.loadNetImage((ImageView) holder.getView(R.id.iv_book_icon), book.getCover(), ParentApplication.getScreenWidth() / 2, ScreanUtils.dip2px(AddBookActivity.this, 180), R.drawable.bg_noimg);
        }
    }
}
