/*
 * Lists the students of one class so some can be picked for a group, leaving out user IDs passed
 * in through setStudentFranmet. It turns the picks into ID strings or TIMGroupMemberInfo entries.
 * getGraderClass must be called before onActivityCreated, because inti sends the class request
 * then; a class ID of 0 sends none. parents keeps the full fetched list, which searching and the
 * select-all toggle work from, while the adapter shows the current subset and holds the selection.
 * The getters and setSearch use the adapter, which exists only after inti has run.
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
import com.garnovo.parent.contacts.bean.ContactGroupData_Stu;
import com.garnovo.parent.im.adapter.MemberAdapter;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已经建立的群人物分配员
 */

public class StudentMemberFranmet extends BaseFrament implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 0 is the "unset" value; with it, inti sends no request.
     */
    private int classBean;//要加入班级群的班级编号
    private TextView select_tv;
    private ListView menber_lv;
    /**
     * Starts false, so the first tap on select_tv takes the else branch.
     */
    private boolean select;
    private MemberAdapter adapter;
    /**
     * Results are appended with addAll, so a second response would add to the students already
     * held.
     */
    private List<ContactGroupChildDataBean> parents = new ArrayList<>();
    /**
     * User IDs compared as strings against each student's FK_USERID converted with String.valueOf.
     */
    private List<String> infors;

    /**
     * Despite its name this is a setter. It takes effect only if called before onActivityCreated.
     */
    public void getGraderClass(int classBean) {
        this.classBean = classBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.franmet_member, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inti(getView());
    }


    /**
     * 获取已经添加的人
     *
     * @return
     */
    public List<TIMGroupMemberInfo> getSelectVule() {
        // Each selected student becomes one entry whose user is the decimal ID string and whose
        // role is NotMember. When nothing is selected the result is an empty list, never null.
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
        // Returns the same IDs as getSelectVule, but as plain strings.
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
        // An empty or null query restores the full list. Otherwise the match is a case-sensitive
        // substring check on NAME, so "Li" matches "Li Ming" and "Xiao Li" but not "li ming".
        List<ContactGroupChildDataBean> search = new ArrayList<>();
        if (TextUtils.isEmpty(string)) {
            adapter.replaceAll(parents);
        } else {
            for (ContactGroupChildDataBean bean : parents) {
                String name = bean.getNAME();
                if (name.indexOf(string) != -1) {
                    search.add(bean);
                }
            }
            adapter.replaceAll(search);
        }
    }


    private void inti(View view) {
        select_tv = (TextView) view.findViewById(R.id.select_tv);
        menber_lv = (ListView) view.findViewById(R.id.menber_lv);
        adapter = new MemberAdapter(getActivity());
        menber_lv.setAdapter(adapter);

        select_tv.setOnClickListener(this);
        menber_lv.setOnItemClickListener(this);
        if (classBean != 0) {
            Map<String, String> event = new HashMap<>();
            event.put("ClassID", String.valueOf(classBean));
            pushEvent(1, false, HttpURL.HTTP_StudentInClass, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_tv:
                // Each tap alternates between two states. Turning the flag off passes the full
                // parents list to setOkOffAll and shows ico_select_on. Turning it on passes null
                // and shows ico_select.
                if (select) {
                    select = false;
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
        // The item is read from the list view, so it is the bean at that row of whatever subset
        // the adapter currently shows.
        Object itme = parent.getItemAtPosition(position);
        if (itme != null) {
            ContactGroupChildDataBean bean = (ContactGroupChildDataBean) itme;
            adapter.setOkOffItme(bean);
        }
    }


    @Override
    public void onEventRunEnd(int reqCode, String rspJson) {
        super.onEventRunEnd(reqCode, rspJson);
        switch (reqCode) {
            case 1://获取班级成员
                ContactGroupData_Stu data_Stu = gson.fromJson(rspJson, ContactGroupData_Stu.class);
                // A response with no students leaves both the list and the adapter unchanged.
                if (data_Stu != null && data_Stu.response.size() > 0) {
                    if (infors != null && infors.size() > 0) {
                        List<ContactGroupChildDataBean> list = new ArrayList<>();
                        for (ContactGroupChildDataBean beans : data_Stu.response) {
                            // Example: a student with FK_USERID 1024 is skipped when infors
                            // contains "1024".
                            if (infors.indexOf(String.valueOf(beans.getFK_USERID())) == -1) {
                                list.add(beans);
                            }
                        }
                        parents.addAll(list);
                        adapter.addAll(list);
                    } else {
                        parents.addAll(data_Stu.response);
                        adapter.addAll(data_Stu.response);
                    }
                }
                break;
        }
    }

    /**
     * Must be called before the class response arrives, since the exclusion is applied only while
     * that response is handled.
     */
    public void setStudentFranmet(List<String> infors) {
        this.infors = infors;
    }
}
