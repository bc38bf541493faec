/*
 * Shows the current user's contact groups in an expandable list and lets a search box filter them
 * by name or phone. Data comes from a JSON string cached in preferences under "contacts_data_STU";
 * only when that string is empty is the group data request sent, and a successful reply replaces
 * both the list and the cache. allContactDatas holds the full unfiltered groups, while the adapter
 * shows either that list or a filtered copy. The refresh button and a change of logged-in user
 * clear the search and refetch; tapping a member opens a student or teacher detail screen.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.contacts.adapter.ContactsAdapter;
import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.parent.study.bean.ContactData;
import com.garnovo.parent.study.bean.ContactsParentBean;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	// 标题左侧返回按钮
	private TextView backTv;
	//右侧
	private Button btn_function;
	//展开式列表
	private ExpandableListView expandablelistview;
	//搜索列表
	private ListView serchListView;
	//搜索框
	private EditText searchText;

	private SerchAdapter serchAdapter;
	private ContactsAdapter contactsAdapter;

	private StudentBean userInfo;
	/**
	 * Full group list from the last load; search results are built from it, and it is restored
	 * when the search text is cleared.
	 */
	private List<ContactsParentBean> allContactDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		setDefinedTitle("通讯录");
		setBackListener();
		findView();
		setListener();
		// init must run before loadData, since loadData fills allContactDatas and contactsAdapter,
		// which init creates.
		init();
		loadData();
	}

	private void loadData() {
		String parentString = PreferencesService.getSetting_Str(context, "contacts_data_STU", "");
		if (!ValidateUtil.isEmpty(parentString)) {
			Type type = new TypeToken<List<ContactsParentBean>>() {
			}.getType();
			// A cached string that parses to an empty list leaves the screen empty and does not
			// fall back to the network.
			List<ContactsParentBean> list = gson.fromJson(parentString, type);
			if (!ValidateUtil.isEmpty(list)) {
				allContactDatas.clear();
				allContactDatas.addAll(list);
				contactsAdapter.replaceAll(list);
			}
		} else {
			loadNetworkData();
		}
	}

	/**
	 * 加载网络数据
	 */
	public void loadNetworkData() {
		// With no logged-in user nothing is requested and no message is shown.
		if (userInfo != null) {
			Map<String, String> event = new HashMap<String, String>();
			event.put("UserID", String.valueOf(userInfo.getFK_USERID()));
		    event.put("UserType","0");
			// Event code 2 is the one onEventRunEnd handles, so the reply is processed there.
			pushEvent(2, true, HttpURL.HTTP_GetGroupData, event);
		}
	}

	@Override
	public void onEventRunEnd(int eventcode, String result) {
		super.onEventRunEnd(eventcode, result);
		if (!ValidateUtil.isEmpty(result)) {
			switch (eventcode) {
				case 2:
					ContactData contactData=gson.fromJson(result,ContactData.class);
					// Only a code of 200 with a non-empty response updates the list and overwrites
					// the cache; anything else keeps the current list and shows an error toast.
					if (contactData!=null && 200==contactData.code && !ValidateUtil.isEmpty(contactData.response)){
						allContactDatas.clear();
						allContactDatas.addAll(contactData.response);
						contactsAdapter.replaceAll(contactData.response);

						PreferencesService.setSetting_Str(this,"contacts_data_STU",gson.toJson(contactData.response));
					}else{
						SysUtil.showShortToast(context,R.string.back_eorr);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onExceptionEolor(int eventcode, String result) {
		super.onExceptionEolor(eventcode, result);

	}

	private void setListener() {
		btn_function.setOnClickListener(this);
		expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The icon is set from the state before the tap: an expanded group is about to
				// collapse, so it gets the right arrow, and a collapsed one gets the down arrow.
				ImageView icon = (ImageView) v.findViewById(R.id.contacts_iv_parent_icon);
				if (icon != null) {
					if (expandablelistview.isGroupExpanded(groupPosition)) {
						icon.setImageResource(R.drawable.ico_else_right);
					} else {
						icon.setImageResource(R.drawable.ico_else_bottom);
					}
				}
				// Returning false lets the list perform its default expand or collapse.
				return false;
			}
		});
		expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent,
										View v, int groupPosition, int childPosition, long id) {
				// This local adapter hides the field of the same name; it is read from the list
				// that was clicked.
				ContactsAdapter contactsAdapter = (com.garnovo.parent.contacts.adapter.ContactsAdapter) parent.getExpandableListAdapter();
				ContactGroupChildDataBean childBean = (ContactGroupChildDataBean) contactsAdapter
						.getChild(groupPosition, childPosition);
				if (childBean != null) {
					Bundle pBundle = new Bundle();
					pBundle.putSerializable("userInfo",childBean);
					// USERTYPE chooses the detail screen: 0 opens the student screen, 1 the
					// teacher screen, and any other value only shows a data error toast.
					if (childBean.getUSERTYPE() == 0) { //0是学生
						openActivity(ContactsStudentInfoActivity.class, pBundle);
					} else if (childBean.getUSERTYPE() == 1) {//1是老师
						openActivity(ContactsTeacherInfoActivity.class, pBundle);
					} else {
						SysUtil.showShortToast(context, R.string.data_eorr_);
					}
				}
				return false;
			}
		});


		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Whitespace-only text counts as empty and restores the full list.
				String text = searchText.getText().toString().trim();
				if (ValidateUtil.isEmpty(text)) {
					contactsAdapter.replaceAll(allContactDatas);
				} else {
					contactsAdapter.replaceAll(			getSerchData(text));
				}
			}

			// Builds a new group for every source group, copying its id and name and adding only
			// members whose name or phone contains the text; groups with no match stay in the
			// result with no members. For example, text "138" keeps a member with phone
			// "13812345678" and drops the rest of that group.
			private List<ContactsParentBean> getSerchData(String text) {
				List<ContactsParentBean> serchContactDatas=new LinkedList<ContactsParentBean>();
				for (ContactsParentBean bean:allContactDatas){
					ContactsParentBean parentBean=new ContactsParentBean();
					parentBean.setGROUPID(bean.getGROUPID());
					parentBean.setGROUPNAME(bean.getGROUPNAME());
					if (!ValidateUtil.isEmpty(bean.getGROUPMEMEBERS())){
						for (ContactGroupChildDataBean childDataBean:bean.getGROUPMEMEBERS()){
							//搜索姓名,手机号
							if (childDataBean.getNAME().contains(text) || childDataBean.getPHONE().contains(text)){
								parentBean.getGROUPMEMEBERS().add(childDataBean);
							}
						}
					}
					serchContactDatas.add(parentBean);
				}
				return serchContactDatas;
			}
		});
	}

	private void init() {
		userInfo=getUsetIfor();
		// The list and adapter are created here rather than at their declarations, so everything
		// that uses them must run after init.
		allContactDatas=new LinkedList<>();
		contactsAdapter=new ContactsAdapter(context,expandablelistview);
		expandablelistview.setAdapter(contactsAdapter);

		serchAdapter = new SerchAdapter();
		serchListView.setAdapter(serchAdapter);

		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("更新");
	}

	private void findView() {
		context = this;
		expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
		serchListView = (ListView) findViewById(R.id.class_contacts_serch_lv);
		searchText = (EditText) findViewById(R.id.searchText);
		backTv = (TextView) findViewById(R.id.back_tv);
		btn_function = (Button) findViewById(R.id.btn_function);
	}


	private void synchronouContacts() {
		// Clearing the search first fires afterTextChanged, which puts the full list back before
		// the new request goes out.
		searchText.setText("");
		loadNetworkData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_function:
				synchronouContacts();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//切换用户,则重新加载数据
		StudentBean bean=getUsetIfor();
		// Only a FK_USERID different from the one stored by init triggers a refetch, so the first
		// resume after onCreate does not request again.
		if (!ValidateUtil.isEmpty(bean) && bean.getFK_USERID()!=userInfo.getFK_USERID())
		{
			userInfo=bean;
			//通知更新
			synchronouContacts();
		}
	}

	/**
	 * Reuses row views through the holder kept in the view tag, so findViewById runs once per
	 * inflated row while setValues runs on every bind.
	 */
	private class SerchAdapter extends SetBaseAdapter<ContactGroupChildDataBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildViewHandler handler;
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.item_class_contact_child, null);
				handler = new ChildViewHandler();
				handler.setView(position, convertView);
				convertView.setTag(handler);
			} else {
				handler = (ChildViewHandler) convertView.getTag();
			}
			ContactGroupChildDataBean bean = (ContactGroupChildDataBean) getItem(position);
			// A null item leaves a reused row showing its previous values.
			if (bean!=null) {
				handler.setValues(bean);
			}
			return convertView;
		}

		private class ChildViewHandler {
			public CircularImage head;
			public TextView name;
			public TextView phone;
			public CheckBox cb_select;
			int positoin;

			public void setView(int position, View convertView) {
				this.positoin = position;
				head = (CircularImage) convertView.findViewById(R.id.contacts_ci_child_head);
				name = (TextView) convertView.findViewById(R.id.contacts_tv_child_name);
				phone = (TextView) convertView.findViewById(R.id.contacts_tv_child_phone);
				cb_select = (CheckBox) convertView.findViewById(R.id.contacts_child_select);
			}

			public void setValues(ContactGroupChildDataBean bean) {
				MediaUtils.displayImageHeadicon(context, head,""+bean.getFK_USERID(),bean.getNAME(),bean.getPHOTOURL());
				name.setText(bean.getNAME());
				phone.setText(bean.getPHONE());
			}
		}
	}
}
