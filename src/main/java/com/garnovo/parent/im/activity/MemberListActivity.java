/*
 * Shows the members of a chat group as a list sorted and sectioned by the first pinyin letter of
 * each nickname, starting from the user identifiers passed in the launching intent. Profiles are
 * fetched asynchronously through the Tencent IM friendship manager. The callback drops the group
 * owner, wraps each remaining profile in a SortModel with a section letter, then sorts the list
 * and hands it to the adapter. A letter side bar jumps to the first row of a section, and a search
 * box filters the stored list by nickname text or pinyin prefix. A message listener, added in
 * onCreate and removed in onDestroy, watches for a kick-from-group system message and then closes
 * this screen together with the chat and group-info screens.
 */
package com.garnovo.parent.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.bean.SortModel;
import com.garnovo.parent.im.utils.PinyinComparator;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.CharacterParser;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群成员
 */
@SuppressLint("DefaultLocale")
public class MemberListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the instance most recently created; assigned at the start of onCreate.
     */
    public static MemberListActivity activity = null;
    private MemberListAdapter adapter;
    private ListView memtner_lv;
    private SideBar indexing_sb;
    private CharacterParser characterParser;
    /**
     * Full member list, filled once by the profile callback; filterData reads it, and sorts it in
     * place when the search text is empty.
     */
    private List<SortModel> userfile = new ArrayList<SortModel>();
    private PinyinComparator pinyin;
    private TextView dialog;
    private EditText search_e;
    private List<String> infors;
    private TIMMessageListener messageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_member_list);
        // The extra was stored as a Serializable by launch. When the extra is absent or empty, no
        // profile request is made and the list stays empty.
        infors = (List<String>) getIntent().getSerializableExtra("infors");
        inti();
        if (infors != null && infors.size() > 0) {
            getUserGoupInfor(infors);
        }
        // Only the first element of the first message in each delivered batch is inspected, so a
        // kick notice later in a batch is not seen.
        messageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> timMessages) {
                if (timMessages.size() > 0) {
                    TIMMessage msg = timMessages.get(0);
                    if (msg.getElementCount() > 0) {
                        TIMElem timElem = msg.getElement(0);
                        if (timElem.getType() == TIMElemType.GroupSystem) {
                            TIMGroupSystemElem tipsElem = (TIMGroupSystemElem) timElem;
                            if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                                new AlertDialog.Builder(MemberListActivity.this).setTitle("通知！")
                                        .setMessage("您已经被移除群？")
                                        .setPositiveButton(" 确定 ", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Closes the chat and group-info screens through
                                                // their static activity fields, then this screen.
                                                ChatActivity.activity.finish();
                                                GroupInforActivity.activity.finish();
                                                finish();
                                            }
                                        }).show();
                            }
                        }
                    }
                }
                return false;
            }

        };
        // Added here and removed in onDestroy, so the listener is active only while this activity
        // exists.
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter's items are SortModel objects; the member's identifier and nickname are
        // passed on to the user-info screen.
        Object itme = adapterView.getItemAtPosition(i);
        if (itme != null) {
            SortModel model = (SortModel) itme;
           ChatUserInforActivity.launch(this,model.geTIMUserProfile().getIdentifier(),model.geTIMUserProfile().getNickName());
        }
    }

    private void inti() {
        characterParser = CharacterParser.getInstance();
        pinyin = new PinyinComparator();
        intiTilet("成员列表", "", 0, this);
        search_e = (EditText) findViewById(R.id.search_et);
        memtner_lv = (ListView) findViewById(R.id.memtner_lv);
        adapter = new MemberListAdapter();
        memtner_lv.setAdapter(adapter);
        indexing_sb = (SideBar) findViewById(R.id.indexing_sb);
        dialog = (TextView) findViewById(R.id.dialog);
        indexing_sb.setTextView(dialog);
        memtner_lv.setOnItemClickListener(this);
        indexing_sb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the first adapter row with that sort letter; for
                // example, touching "M" with rows [A, B, M, M] selects position 2. A result of -1
                // means no member is under that letter, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    memtner_lv.setSelection(position);
                }
            }
        });
        search_e.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every text change, always against the full list rather than
                // the previous result.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /*
    过滤UI
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        // An empty query reuses the full list object itself, so the sort below reorders userfile
        // and the adapter receives that same list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = userfile;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : userfile) {
                String name = sortModel.geTIMUserProfile().getNickName();
                // A member matches if the nickname contains the query, or if its pinyin spelling
                // starts with the query. For example, "zh" matches a nickname whose pinyin begins
                // "zhang". Both tests are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(
                                filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Sorting keeps rows with the same letter adjacent, which the section lookup and the
        // header display in the adapter rely on.
        Collections.sort(filterDateList, pinyin);
        adapter.replaceAll(filterDateList);
    }


    /**
     * The list is cast to Serializable for the intent extra, so at runtime it must be a
     * serializable list such as an ArrayList, or the cast throws.
     */
    public static void launch(Activity activity, List<String> infors) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra("infors", (Serializable) infors);
        activity.startActivity(intent);
    }

    @SuppressLint("DefaultLocale")
    private void getUserGoupInfor(List<String> users) {
        // The request is asynchronous. onError does nothing, so on failure the screen keeps an
        // empty list and gives no message.
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                int i = 0;
                for (TIMUserProfile user : profiles) {
                    // The trimmed identifier is compared with the class_group_owner value from
                    // getUsetIfor(), so the owner is left out of the list.
                    if (!user.getIdentifier().trim().equals(getUsetIfor().class_group_owner)) {
                        SortModel sortModel = new SortModel();
                        sortModel.setTIMUserProfile(user);
                        // A member with an empty nickname keeps a null sort letter. The section
                        // scan in the adapter skips such rows.
                        if (!TextUtils.isEmpty(user.getNickName())) {
                            // Takes the first character of the pinyin spelling and uppercases it,
                            // so a spelling starting "wang" gives "W"; a first character outside
                            // A–Z, such as a digit, puts the member under "#".
                            String sortString = characterParser.getSelling(user.getNickName()).substring(0, 1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                sortModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                sortModel.setSortLetters("#");
                            }
                        }
                        userfile.add(sortModel);
                    }
                    i++;
                }
                // Results are appended to userfile rather than replacing it, then the whole list
                // is sorted and shown.
                onSuccessDate(userfile);
            }
        });
    }


    protected void onSuccessDate(List<SortModel> models) {
        // Sorts in place with PinyinComparator, then replaces the adapter's contents with the same
        // list.
        Collections.sort(models, pinyin);//排序
        adapter.replaceAll(models);
    }

    class MemberListAdapter extends SetBaseAdapter<SortModel> {
        /**
         * Local database helper used once per displayed row to look up the stored avatar colour
         * for a member.
         */
        private SQLManagement db = new SQLManagement(MemberListActivity.this);

        public MemberListAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder hoder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MemberListActivity.this).inflate(R.layout.item, null);
                hoder = new ViewHoder(convertView);
                // The holder is stored as the view's tag so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }
            SortModel model = (SortModel) getItem(position);
            hoder.setVule(model, position);
            return convertView;
        }


        /**
         * Linear scan over all items. The section is a character code compared with the uppercased
         * first sort letter. Returns the first matching index, or -1 when no row matches.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                SortModel model = (SortModel) getAllItem().get(i);
                String sortStr = model.getSortLetters();
                if (sortStr != null) {
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public int getSectionForPosition(int position) {
            SortModel model = (SortModel) getAllItem().get(position);
            // Returns the character code of the row's sort letter, for example 66 for "B". A row
            // with no letter returns its own position instead.
            return model.getSortLetters() != null ? model.getSortLetters().charAt(0) : position;
        }


        class ViewHoder {
            private TextView tvLetter;
            private RelativeLayout tvTitle;
            private TextView name;
            private CircleImageView avatar_civ;

            /**
             * Queries the Colors table for the given id and keeps the COLORS value of the last row
             * read. It returns 0 when there are no rows or the query throws.
             */
            public int setColors(String id) {
                Cursor cursor = null;
                int colors = 0;
                try {
                    cursor = db.query("Colors", new String[]{"ID", "FK_USERID", "COLORS"}, id);
                    while (cursor.moveToNext()) {
                        colors = cursor.getInt(cursor.getColumnIndex("COLORS"));
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return colors;
            }

            public ViewHoder(View view) {
                tvTitle = (RelativeLayout) view.findViewById(R.id.title);
                tvLetter = (TextView) view.findViewById(R.id.catalog);
                name = (TextView) view.findViewById(R.id.name);
                avatar_civ = (CircleImageView) view.findViewById(R.id.avatar_civ);

            }

            public void setVule(SortModel model, int position) {

                int section = getSectionForPosition(position);
                // The letter header is shown only on the first row of its section. For rows [A, B,
                // B], position 2 has section 66 ('B'), whose first row is 1, so its header is
                // hidden.
                if (position == getPositionForSection(section)) {
                    tvLetter.setVisibility(View.VISIBLE);
                    tvLetter.setText(model.getSortLetters());
                } else {
                    tvLetter.setVisibility(View.GONE);
                }
                name.setText(model.geTIMUserProfile().getNickName());
                // The stored colour and the nickname go to ParentApplication.getBitmap to build
                // the fallback avatar. The face URL is then loaded into the view only when that
                // bitmap is not null.
                int colors = db.setColors(model.geTIMUserProfile().getIdentifier());
                Bitmap map = ParentApplication.getBitmap(MemberListActivity.this,
                        model.geTIMUserProfile().getNickName(), colors);
                if (map != null) {
                    AsyncLoadImage.loadNetImage(avatar_civ, model.geTIMUserProfile().getFaceUrl(), map);
                }

            }
        }
    }
}
