/*
 * Shows one list that merges two server responses, one fetched with request code 2 and one with
 * code 3, lets the user tick rows in it and hands the ticked people back to the host. Loading
 * starts in onActivityCreated, and onEventRunEnd appends each response to both parents and the
 * adapter, skipping any user ID found in infors. setSearch filters parents by name, and the
 * select_tv toggle selects or clears every row. getSelectVule and getAddUser read the adapter's
 * current selection, so setTeacherfranmet must run before the responses arrive for its exclusions
 * to apply.
 */
package com.garnovo.parent.study.activity.Franmet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.parent.contacts.bean.ContactGroupData_Tea;
import com.garnovo.parent.im.adapter.MemberAdapter;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已经建立的群人物分配员
 */

public class TeacherMemberFranmet extends BaseFrament implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView select_tv;
    private ListView menber_lv;
    private MemberAdapter adapter;
    /**
     * Every row loaded so far, kept apart from the adapter so that search and select-all always
     * work on the full list and not on a filtered view.
     */
    private List<ContactGroupChildDataBean> parents = new ArrayList<>();
    /**
     * True means the next tap on select_tv selects all rows; each tap flips it.
     */
    private boolean select = true;
    /**
     * User IDs to leave out of the list; null until setTeacherfranmet is called, and while null or
     * empty nothing is excluded.
     */
    private List<String> infors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.franmet_member, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before the requests go out, because onEventRunEnd
        // writes straight into the adapter.
        inti(getView());
        loadGroup();
        loadNoGroup();
    }

    private void loadGroup() {
        Map<String, String> event = new HashMap<>();
        event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
        pushEvent(2, false, HttpURL.HTTP_TeacherInClass, event);
    }

    private void loadNoGroup() {
        Map<String, String> event = new HashMap<>();
        event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
        pushEvent(3, false, HttpURL.HTTP_StudentInClass, event);
    }

    private void inti(View view) {
        select_tv = (TextView) view.findViewById(R.id.select_tv);
        menber_lv = (ListView) view.findViewById(R.id.menber_lv);
        adapter = new MemberAdapter(getActivity());
        menber_lv.setAdapter(adapter);

        select_tv.setOnClickListener(this);
        menber_lv.setOnItemClickListener(this);
    }

    /**
     * 获取已经添加的人
     *
     * @return
     */
    public List<TIMGroupMemberInfo> getSelectVule() {
        // Yields an empty list, never null, when nothing is selected; each selected row becomes
        // one entry whose role type is NotMember.
        List<TIMGroupMemberInfo> userid = new ArrayList<>();
        List<ContactGroupChildDataBean> list = adapter.getSelectDate();
        if (list != null && list.size() > 0) {
            for (ContactGroupChildDataBean array : list) {
                TIMGroupMemberInfo info = new TIMGroupMemberInfo();
                info.setUser(String.valueOf(array.getFK_USERID()));
                info.setRoleType(TIMGroupMemberRoleType.NotMember);
                userid.add(info);
            }
        }
        return userid;
    }

    /**
     * 获取已经添加的人
     *
     * @return
     */
    public List<String> getAddUser() {
        List<String> userid = new ArrayList<>();
        List<ContactGroupChildDataBean> list = adapter.getSelectDate();
        if (list != null && list.size() > 0) {
            for (ContactGroupChildDataBean array : list) {
                userid.add(String.valueOf(array.getFK_USERID()));
            }
        }
        return userid;
    }

    /**
     * 查询
     */
    public void setSearch(String string) {
        List<ContactGroupChildDataBean> search = new ArrayList<>();
        // A null or empty query restores the full parents list.
        if (TextUtils.isEmpty(string)) {
            adapter.replaceAll(parents);
        } else {
            for (ContactGroupChildDataBean bean : parents) {
                String name = bean.getNAME();
                // Case-sensitive substring test, so the query "Li" keeps a row named "Li Ming" but
                // drops "li ming".
                if (name.indexOf(string) != -1) {
                    search.add(bean);
                }
            }
            adapter.replaceAll(search);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_tv:
                if (select) {
                    select = false;
                    // The first tap passes every loaded row to setOkOffAll and shows the ticked
                    // icon; the next tap passes null and shows the plain icon.
                    adapter.setOkOffAll(parents);
                    select_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_select_on, 0, 0, 0);
                } else {
                    select = true;
                    adapter.setOkOffAll(null);
                    select_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_select, 0, 0, 0);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itme = parent.getItemAtPosition(position);
        if (itme != null) {
            // Rows in this list are ContactGroupChildDataBean, so the cast holds.
            ContactGroupChildDataBean bean = (ContactGroupChildDataBean) itme;
            adapter.setOkOffItme(bean);
        }
    }


    @Override
    public void onEventRunEnd(int reqCode, String rspJson) {
        super.onEventRunEnd(reqCode, rspJson);
        switch (reqCode) {
            case 2://获取班级成员
                ContactGroupData_Tea data = gson.fromJson(rspJson, ContactGroupData_Tea.class);
                if (data != null && data.response != null && data.response.size() > 0) {
                    // Clearing and then re-adding parents rebuilds the adapter from rows already
                    // gathered, so rows from a code 3 response that arrived first are kept.
                    adapter.clear();
                    adapter.addAll(parents);
                    for (ContactGroupChildDataBean bean : data.response) {
                        if (infors != null && infors.size() > 0) {
                            // Each pass builds a list of at most one bean. With infors ["7"] and
                            // beans with IDs 7 and 9, only 9 is added.
                            List<ContactGroupChildDataBean> list = new ArrayList<>();
                            if (infors.indexOf(String.valueOf(bean.getFK_USERID())) == -1) {
                                list.add(bean);
                            }
                            parents.addAll(list);
                            adapter.addAll(list);
                        } else {
                            // 无需排除时整批加入一次即可
                            parents.addAll(data.response);
                            adapter.addAll(data.response);
                            // This break leaves only the for loop, so the whole response is added
                            // once and not once per bean; the break after the loop then leaves the
                            // switch.
                            break;
                        }
                    }
                }
                break;
            case 3://获取班级成员
                ContactGroupData_Tea data_Tea = gson.fromJson(rspJson, ContactGroupData_Tea.class);
                if (data_Tea != null && data_Tea.response != null && data_Tea.response.size() > 0) {
                    // Unlike code 2, this branch never clears the adapter, so these rows are
                    // appended after whatever is already shown.
                    for (ContactGroupChildDataBean bean : data_Tea.response) {
                        if (infors != null && infors.size() > 0) {
                            List<ContactGroupChildDataBean> list = new ArrayList<>();
                            if (infors.indexOf(String.valueOf(bean.getFK_USERID())) == -1) {
                                list.add(bean);
                                parents.addAll(list);
                                adapter.addAll(list);
                            }
                        } else {
                            parents.addAll(data_Tea.response);
                            adapter.addAll(data_Tea.response);
                            // Exits the for loop after adding the whole batch once, just as in the
                            // code 2 branch.
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only filters rows from responses handled after this call; rows already in parents stay.
     */
    public void setTeacherfranmet(List<String> infors) {
        this.infors = infors;
    }
}
