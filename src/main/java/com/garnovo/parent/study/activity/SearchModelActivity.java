/*
 * Global search screen for apps, contacts and resources: each edit to the search box posts a
 * one-second delayed check, and the keyword is sent to the global search endpoint only if the box
 * still holds the same text and no search request is pending. The response is flattened into one
 * list of display rows: matching app modules first, then matching contact members, then a single
 * "search resources" row when the user has resource permission. The inner adapter draws these rows
 * with a header on the first row of each type and the keyword shown in red. Tapping a row opens an
 * app screen, a contact profile or the resource search, depending on its type. The isNetRequest
 * flag is shared by the delayed runnable and the network callbacks, and it holds back new requests
 * until the current one ends.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.attendance.activity.AttendanceActivity;
import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.parent.coursewarestudy.activity.ResourceSearchActivity;
import com.garnovo.parent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.parent.operation_module.activity.JobListActvity;
import com.garnovo.parent.study.bean.MainMenuBean;
import com.garnovo.parent.study.bean.SearchBean;
import com.garnovo.parent.study.response.SearchResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索模块（应用，资源，组成员）
 */
public class SearchModelActivity extends BaseActivity implements View.OnClickListener {

  private EditText et_search;
  private ListView lv_content;
  /**
   * Backing list shared with mAdapter (the same instance is passed to it), so it is changed in
   * place and followed by notifyDataSetChanged; list positions match adapter positions.
   */
  private List<SearchBean.ShowDataBean> listShowData = new ArrayList<>();
  private SearchAdapter mAdapter;
  private StudentBean userInfo;
  /**
   * Saved when the request is sent and read when the response arrives, so rows are labelled with
   * the keyword that was actually searched, even if the box has changed since.
   */
  private String keyWord;//搜索关键词
  /**
   * Worked out once in init with argument 1; it decides whether the extra resource-search row is
   * added to every result.
   */
  private boolean isHaveResourcePermission;
  /**
   * True from getNetData until the code-0 success or error callback; SearchRunnable checks it and
   * waits rather than sending a second request.
   */
  private boolean isNetRequest = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_model);
    // Views must be looked up before initEvents attaches listeners to them, and init creates the
    // adapter that those listeners later notify.
    initViews();
    initEvents();
    init();
  }

  private void init() {
    userInfo = getUsetIfor();
    // Without a logged-in user the screen closes at once, and no adapter is set on the list.
    if (userInfo == null) {
      finish();
    } else {
      isHaveResourcePermission = isHaveWMPermission(1);
      mAdapter = new SearchAdapter(this, listShowData, R.layout.item_search_model_or_member);
      lv_content.setAdapter(mAdapter);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    showInputMethodManager();
  }

  public void showInputMethodManager() {
    et_search.setFocusable(true);
    et_search.setFocusableInTouchMode(true);
    et_search.requestFocus();
    // Keeps the soft keyboard shown each time the screen resumes, so the user can type straight
    // away.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }

  private void initEvents() {
    findViewById(R.id.tv_cancel).setOnClickListener(this);

    et_search.addTextChangedListener(new MyTextWatcher());

    lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listShowData directly, because the adapter is backed by that same
        // list.
        SearchBean.ShowDataBean bean = listShowData.get(position);
        if (bean.getType() == SearchBean.SearchType.APP_MODEL) {//应用模块
          startModel(bean.getModel());
        } else if (bean.getType() == SearchBean.SearchType.GROUP_MEMBER) {//通讯录成员
          ContactGroupChildDataBean member = bean.getMember();
          Bundle pBundle = new Bundle();
          pBundle.putSerializable("userInfo", member);
          // Only user types 0 (student) and 1 (teacher) open a profile; a member with any other
          // type does nothing when tapped.
          if (member.getUSERTYPE() == 0) {//学生
            openActivity(ContactsStudentInfoActivity.class, pBundle);
          } else if (member.getUSERTYPE() == 1) {//老师
            openActivity(ContactsTeacherInfoActivity.class, pBundle);
          }
        } else if (bean.getType() == SearchBean.SearchType.SEARCH_RESOURCE) {//搜索资源
          ResourceSearchActivity.launch(SearchModelActivity.this, null, bean.getSearchKeyWord());
        }
      }
    });
  }

  /**
   * 点击相对应的条目做相对应的事件
   */
  private void startModel(SearchBean.Model bean) {
    // App codes that have no case here do nothing. The cases that return instead of break act the
    // same way, because no code follows the switch.
    int appCode = bean.getAPPCODE();
    switch (appCode) {
      case 0: //作业
        // Users with this permission get the job list; all others get the homework screen.
        if (isHaveWMPermission(0)) {
          openActivity(JobListActvity.class);
        } else {
          HomeWorkFragmentActivity.launch(SearchModelActivity.this);
        }
        break;
      case 1: //通知
        NotificationActivity.launch(SearchModelActivity.this);
        break;
      case 2: //请假
        LeaveAcitivty.launch(SearchModelActivity.this);
        break;
      case 3: //成绩
        ScoreCheckActivity.launch(SearchModelActivity.this, -1);
        break;
      case 4: //通讯录
        openActivity(ContactsActivity.class);
        break;
      case 5: //班级管理
        SysUtil.showShortToast(SearchModelActivity.this, "班级管理");
        break;
      case 15: //资源
        if (isHaveWMPermission(0)) {
          openActivity(StudyResourceMainActivity.class);
        } else {
          SysUtil.showShortToast(SearchModelActivity.this, "您没有权限！");
        }
        break;
      case 10: //表现评价
        EvaluateDetailsActivity.launch(SearchModelActivity.this);
        break;
      case 9:
        SysUtil.showShortToast(SearchModelActivity.this, "公物报修");
        return;
      case 11:
        SysUtil.showShortToast(SearchModelActivity.this, "公物维修");
        return;
      case 12://考勤
        openActivity(AttendanceActivity.class);
        return;
      case 31:// 帮助使用
        // The help entry opens only when the model has a URL; otherwise the tap does nothing.
        if(!TextUtils.isEmpty(bean.getAPP_URL())){
          // The model's fields are copied into a MainMenuBean because that is the type the help
          // web view's launch method takes.
          MainMenuBean mainMenuBean = new MainMenuBean();
          mainMenuBean.setAPP_URL(bean.getAPP_URL());
          mainMenuBean.setAPPCODE(bean.getAPPCODE());
          mainMenuBean.setAPPNAME(bean.getAPPNAME());
          mainMenuBean.setICON(bean.getICON());
          mainMenuBean.setISTATIC(bean.getISTATIC());
          WebViewForHelpActivity.launch(SearchModelActivity.this, mainMenuBean);
        }
        return;
    }
  }

  private void initViews() {
    et_search = (EditText) findViewById(R.id.et_search);
    lv_content = (ListView) findViewById(R.id.lv_content);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_cancel:
        finish();
        break;
    }
  }

  private void getNetData(String keyWord) {
    this.keyWord = keyWord;
    isNetRequest = true;
    Map<String, String> map = new HashMap<String, String>();
    // The user ID and the keyword come from the caller, but UserType is always sent as "0".
    map.put("UserID", userInfo.getFK_USERID() + "");
    map.put("UserType", "0");
    map.put("KeyWord", keyWord);
    // Request code 0 is what onEventRunEnd and onExceptionEolor match to pick out this search.
    pushEvent(0, false, HttpURL.HTTP_SearchByGloble, map);
  }

  /**
   * 网络请求结束
   */
  @Override
  public void onEventRunEnd(int code, String event) {
    super.onEventRunEnd(code, event);
    switch (code) {
      case 0:
        // Clear the flag before building rows, so delayed runnables waiting on it can send the
        // next keyword.
        isNetRequest = false;
        onSearchBack(event, keyWord);
        break;
    }
  }

  private void onSearchBack(String event, String keyWord) {
    // The rows are cleared before parsing, so an unparsable response leaves at most the resource
    // row.
    listShowData.clear();
    SearchResponse res = (SearchResponse) ParseUtils.parseJson(event, SearchResponse.class);

    if (res != null && res.getResponse() != null) {
      SearchBean searchBean = res.getResponse();
      List<SearchBean.Model> models = searchBean.getMODEL();

      if (models != null && models.size() > 0) {
        for (SearchBean.Model m : models) {
          SearchBean.ShowDataBean showDataBean = new SearchBean.ShowDataBean();
          showDataBean.setType(SearchBean.SearchType.APP_MODEL);
          showDataBean.setModel(m);
          showDataBean.setSearchKeyWord(keyWord);
          listShowData.add(showDataBean);
        }
      }
      List<ContactGroupChildDataBean> members = searchBean.getGROUPMEMEBERS();
      if (members != null && members.size() > 0) {
        for (ContactGroupChildDataBean m : members) {
          SearchBean.ShowDataBean showDataBean = new SearchBean.ShowDataBean();
          showDataBean.setType(SearchBean.SearchType.GROUP_MEMBER);
          showDataBean.setMember(m);
          showDataBean.setSearchKeyWord(keyWord);
          listShowData.add(showDataBean);
        }
      }
    }
    // The resource row is added even when the response is null or empty. Example: 2 models, 1
    // member and the permission give 4 rows, with positions 0–1 apps, 2 the member and 3 the
    // resource row.
    if (isHaveResourcePermission) {
      SearchBean.ShowDataBean showDataBean = new SearchBean.ShowDataBean();
      showDataBean.setType(SearchBean.SearchType.SEARCH_RESOURCE);
      showDataBean.setSearchKeyWord(keyWord);
      listShowData.add(showDataBean);
    }

    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onExceptionEolor(int code, String event) {
    super.onExceptionEolor(code, event);
    switch (code) {
      case 0:
        // On failure only the flag is reset; the rows already shown stay on screen.
        isNetRequest = false;
        break;
    }
  }

  /**
   * 搜索内容的适配器
   */
  private class SearchAdapter extends CommonAdapter<SearchBean.ShowDataBean> {

    public SearchAdapter(Context context, List<SearchBean.ShowDataBean> datas, int layoutId) {
      super(context, datas, layoutId);
    }

    /**
     * All row types share one layout that is reused, so each branch sets the visibility of every
     * optional view it relies on.
     */
    public void convert(ViewHolder holder, SearchBean.ShowDataBean bean) {
      if (bean.getType() == SearchBean.SearchType.APP_MODEL) {
        setModelView(holder, bean);
      } else if (bean.getType() == SearchBean.SearchType.GROUP_MEMBER) {
        setMemberView(holder, bean);
      } else if (bean.getType() == SearchBean.SearchType.SEARCH_RESOURCE) {
        setSearchView(holder, bean);
      }
    }

    /**
     * 搜索资源条目的界面
     */
    private void setSearchView(ViewHolder holder, SearchBean.ShowDataBean bean) {
      setTypeView(holder, bean, "资源");
      holder.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);
      holder.getView(R.id.rl_image).setVisibility(View.GONE);
      TextView tv_name = (TextView) holder.getView(R.id.tv_name);
      // The prefix "搜索与“" is 4 characters, so the keyword starts at index 4. Example: the keyword
      // "数学" has length 2, so characters 4 to 6 are coloured red.
      String str = "搜索与“" + bean.getSearchKeyWord() + "”有关的资源";
      SpannableString spanStr = new SpannableString(str);
      spanStr.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + bean.getSearchKeyWord().length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tv_name.setText(spanStr);
    }

    /**
     * 成员搜索的界面
     */
    private void setMemberView(ViewHolder holder, SearchBean.ShowDataBean bean) {
      // Header and divider are handled first; then the arrow and the app icon are hidden and the
      // round avatar is shown.
      setTypeView(holder, bean, "通讯录");
      holder.getView(R.id.iv_arrow).setVisibility(View.GONE);
      holder.getView(R.id.rl_image).setVisibility(View.VISIBLE);
      holder.getView(R.id.iv_model).setVisibility(View.GONE);

      TextView tv_name = (TextView) holder.getView(R.id.tv_name);
      setColoredText(tv_name, bean.getSearchKeyWord(), bean.getMember().getNAME());
      CircularImage civ_head = (CircularImage) holder.getView(R.id.civ_head);
      civ_head.setVisibility(View.VISIBLE);
      MediaUtils.displayImageHeadicon(mContext, civ_head,
          bean.getMember().getFK_USERID() + "", bean.getMember().getNAME(), "");
    }

    /**
     * 展示应用的界面
     */
    private void setModelView(ViewHolder holder, SearchBean.ShowDataBean bean) {
      setTypeView(holder, bean, "应用");
      holder.getView(R.id.iv_arrow).setVisibility(View.GONE);
      holder.getView(R.id.rl_image).setVisibility(View.VISIBLE);
      holder.getView(R.id.civ_head).setVisibility(View.GONE);
      ImageView iv_model = (ImageView) holder.getView(R.id.iv_model);
      iv_model.setVisibility(View.VISIBLE);
      // An ISTATIC value of 1 gives the icon 15-pixel padding on a green background; any other
      // value gives no padding on white.
      if (bean.getModel().getISTATIC() == 1) {
        iv_model.setPadding(15, 15, 15, 15);
        iv_model.setBackgroundColor(getResources().getColor(R.color.text_green_tv));
      } else {
        iv_model.setPadding(0, 0, 0, 0);
        iv_model.setBackgroundColor(getResources().getColor(R.color.white));
      }
      AsyncLoadImage.displayNetImage(iv_model, bean.getModel().getICON(), R.drawable.bg_noimg);
      TextView tv_name = (TextView) holder.getView(R.id.tv_name);
      setColoredText(tv_name, bean.getSearchKeyWord(), bean.getModel().getAPPNAME());
    }

    /**
     * 设置搜索的类型界面
     */
    private void setTypeView(ViewHolder holder, SearchBean.ShowDataBean bean, String typeName) {
      // The type header appears only above the first row of its type, and the divider is hidden
      // under the last row of its type.
      boolean isFirst = isCurrentItemFirst(bean);
      boolean isLast = isCurrentItemLast(bean);
      if (isFirst) {
        holder.getView(R.id.ll_type_tip).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_type_line).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_type_tip, typeName);
      } else {
        holder.getView(R.id.ll_type_tip).setVisibility(View.GONE);
        holder.getView(R.id.ll_type_line).setVisibility(View.GONE);
      }
      if (isLast) {
        holder.getView(R.id.view_item_line).setVisibility(View.GONE);
      } else {
        holder.getView(R.id.view_item_line).setVisibility(View.VISIBLE);
      }
    }

    /**
     * 当前item是不是所在的组的第一个
     */
    private boolean isCurrentItemFirst(SearchBean.ShowDataBean bean) {
      // Collects every row of the same type in list order on each bind, so the check costs time in
      // proportion to the list size for each row drawn.
      List<SearchBean.ShowDataBean> temp = new ArrayList<>();
      for (SearchBean.ShowDataBean b : mDatas) {
        if (b.getType() == bean.getType()) {
          temp.add(b);
        }
      }
      int index = temp.indexOf(bean);
      return index == 0 ;
    }

    /**
     * 当前item是不是所在的组的最后一个
     */
    private boolean isCurrentItemLast(SearchBean.ShowDataBean bean) {
      List<SearchBean.ShowDataBean> temp = new ArrayList<>();
      for (SearchBean.ShowDataBean b : mDatas) {
        if (b.getType() == bean.getType()) {
          temp.add(b);
        }
      }
      int index = temp.indexOf(bean);
      // Example: with 3 member rows the third has index 2, which equals size − 1, so it is last. A
      // group of one row is both first and last.
      return index == temp.size() - 1;
    }

    /**
     * 设置关键字的颜色
     */
    private void setColoredText(TextView tv, String keyWorld, String str) {
      // An empty or null name is shown as blank text; a name without the keyword is shown plain
      // with no spans.
      if (TextUtils.isEmpty(str)) {
        tv.setText("");
      } else {
        if (!str.contains(keyWorld)) {
          tv.setText(str);
        } else {
          List<KeyString> list = getKeyWordTextLocation(str, keyWorld);
          SpannableString spanStr = new SpannableString(str);
          for (int i = 0; i < list.size(); i++) {
            KeyString keyString = list.get(i);
            spanStr.setSpan(
                new ForegroundColorSpan(Color.RED), keyString.getStar(), keyString.getEnd(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          tv.setText(spanStr);
        }
      }
    }

    /**
     * 获得关键字的位置
     */
    private List<KeyString> getKeyWordTextLocation(String str, String keyWord) {
      // Finds each match in the remaining tail of the string and turns its local index into an
      // absolute one by adding the end of the previous match. Trace for "abab" with "ab": (0,2),
      // then the tail "ab" matches at 0 → (2,4), then the tail "" stops the loop.
      List<KeyString> list = new ArrayList<>();
      String strCopy = new String(str);
      while (true) {
        int indexOf = strCopy.indexOf(keyWord);
        if (indexOf == -1) {
          break;
        }
        if (list.size() == 0) {
          // The list is empty here, so the start is just indexOf.
          list.add(new KeyString(list.size() + indexOf, keyWord.length() + indexOf));
        } else {
          KeyString key = list.get(list.size() - 1);
          int lastSubEnd = key.getEnd();
          list.add(new KeyString(indexOf + lastSubEnd, keyWord.length() + indexOf + lastSubEnd));
        }
        // Cutting the string just past the match means matches never overlap: "aaa" with "aa"
        // gives only (0,2).
        strCopy = strCopy.substring(keyWord.length() + indexOf);
      }
      return list;
    }

    /**
     * Start is inclusive and end is exclusive, which is the range that setSpan expects.
     */
    private class KeyString {
      private int star;
      private int end;

      public int getStar() {
        return star;
      }

      public void setStar(int star) {
        this.star = star;
      }

      public int getEnd() {
        return end;
      }

      public void setEnd(int end) {
        this.end = end;
      }

      public KeyString(int star, int end) {
        this.star = star;
        this.end = end;
      }
    }
  }

  private class MyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() > 0) {
        // Every edit posts its own runnable that carries the text at that moment. Typing "a" and
        // then "ab" within a second: the first runnable sees "ab" ≠ "a" and does nothing, and the
        // second one searches "ab".
        et_search.postDelayed(new SearchRunnable(s.toString()), 1000);
      } else {
        // Clearing the box empties the results at once; any runnables still pending then find
        // empty text and skip.
        listShowData.clear();
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  private class SearchRunnable implements Runnable {
    private String lastKeyWord;

    public SearchRunnable(String str) {
      lastKeyWord = str;
    }

    @Override
    public void run() {
      // Reads the box when the runnable runs, not when it was posted, so out-of-date keywords are
      // dropped.
      String key = et_search.getText().toString();
      if (!TextUtils.isEmpty(key)) {
        if (key.equals(lastKeyWord)) {
          if (!isNetRequest) {
            getNetData(lastKeyWord);
          } else {
            // While a request is pending, the runnable reposts itself to try again a second later;
            // if the text changes in the meantime, the equality check drops it.
            et_search.postDelayed(this, 1000);
          }
        }
      }
    }
  }
}
