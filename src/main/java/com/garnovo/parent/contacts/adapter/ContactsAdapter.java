/*
 * Feeds an ExpandableListView with contact groups as group rows and each group's members as child
 * rows. All data sits in one list of group beans, which the count and getter methods index into,
 * while the two view methods inflate or reuse row layouts and cache their widgets in holder
 * objects kept in the view tag. Callers fill the list through add or replaceAll. Only replaceAll
 * calls notifyDataSetChanged, so the caller must notify after add or clear.
 */
package com.garnovo.parent.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.parent.study.bean.ContactsParentBean;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ContactsAdapter extends BaseExpandableListAdapter {
    private List<ContactsParentBean> beans = new LinkedList<>();

    private Context context;

    public ContactsAdapter(Context $context, ExpandableListView $listView) {
        super();
        this.context = $context;
    }

    @Override
    public int getGroupCount() {
        return beans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // groupPosition must lie between 0 and getGroupCount() minus one, or the list lookup
        // throws.
        return beans.get(groupPosition).getGROUPMEMEBERS().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return beans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return beans.get(groupPosition).getGROUPMEMEBERS().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so a child id is unique only within its group; hasStableIds
        // returning false keeps the list from relying on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ParentViewHandler viewHandler;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag; otherwise the holder already cached on the recycled view is
        // reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_class_contact_parent, null);
            viewHandler = new ParentViewHandler(convertView);
            convertView.setTag(viewHandler);
        } else {
            viewHandler = (ParentViewHandler) convertView.getTag();
        }
        // The position must be stored before setValues, because setValues reads it to count the
        // group's children.
        viewHandler.groupPosition = groupPosition;
        ContactsParentBean bean = (ContactsParentBean) getGroup(groupPosition);
        if (bean != null) {
            viewHandler.setValues(bean);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHandler viewHandler;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_class_contact_child, null);
            viewHandler = new ChildViewHandler(convertView);
            convertView.setTag(viewHandler);
        } else {
            viewHandler = (ChildViewHandler) convertView.getTag();
        }
        viewHandler.groupPosition = groupPosition;
        viewHandler.childPosition = childPosition;
        ContactGroupChildDataBean childDataBean =
                (ContactGroupChildDataBean) getChild(groupPosition, childPosition);
        if (childDataBean != null) {
            viewHandler.setValues(childDataBean);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentViewHandler {
        public TextView name, count;
        public CheckBox cb_select;

        private int groupPosition;

        public ParentViewHandler(View convertView) {
            name = (TextView) convertView.findViewById(R.id.contacts_tv_parent_name);
            count = (TextView) convertView.findViewById(R.id.contacts_tv_parent_count);
            cb_select = (CheckBox) convertView.findViewById(R.id.contacts_parent_select);
        }

        public void setValues(ContactsParentBean bean) {
            // Tagging the checkbox with the bean lets code that reaches the checkbox find the
            // group it belongs to.
            cb_select.setTag(bean);
            name.setText(bean.getGROUPNAME());
            // Shows the member count, e.g. a group with three members shows "3"; concatenating
            // with "" makes it a String, so the CharSequence overload of setText is used instead
            // of the int resource-id overload.
            count.setText("" + getChildrenCount(groupPosition));
        }
    }

    class ChildViewHandler {
        public CircularImage head;
        public TextView name, phone;
        public CheckBox cb_select;
        public int groupPosition, childPosition;

        public ChildViewHandler(View convertView) {
            head = (CircularImage) convertView.findViewById(R.id.contacts_ci_child_head);
            name = (TextView) convertView.findViewById(R.id.contacts_tv_child_name);
            phone = (TextView) convertView.findViewById(R.id.contacts_tv_child_phone);
            cb_select = (CheckBox) convertView.findViewById(R.id.contacts_child_select);
        }

        public void setValues(ContactGroupChildDataBean childDataBean) {
            // The user id is turned into a String by concatenation before being passed on with the
            // name and photo URL.
            MediaUtils.displayImageHeadicon(context, head, "" + childDataBean.getFK_USERID(),
                    childDataBean.getNAME(), childDataBean.getPHOTOURL());
            // Concatenating with "" shows a null name or phone as the text "null" rather than
            // passing null to setText.
            name.setText("" + childDataBean.getNAME());
            phone.setText("" + childDataBean.getPHONE());
        }
    }

    //================================================================================
    // 数据加载相关方法
    //================================================================================

    /**
     * 添加一个
     */
    public void add(ContactsParentBean $ContactsData) {
        // Null beans are dropped silently.
        if ($ContactsData != null) {
            beans.add($ContactsData);
        }
    }

    /**
     * 返回集合
     */
    public List<ContactsParentBean> getAll() {
        // Returns the adapter's own list, so changes made through it alter what the adapter shows.
        return beans;
    }

    /**
     * 清除原有数据集合，更换新的数据
     */
    public void replaceAll(Collection<? extends ContactsParentBean> $ContactsDataCollection) {
        // Old groups are removed first, so when ValidateUtil reports the collection empty the
        // adapter ends up with no groups.
        clear();
        if (!ValidateUtil.isEmpty($ContactsDataCollection)) {
            beans.addAll($ContactsDataCollection);
        }
        // Refreshes the list view in every case, including when the new data was empty.
        notifyDataSetChanged();
    }

    public void clear() {
        // Does not notify the list, so the view keeps showing old rows until notifyDataSetChanged
        // is called.
        beans.clear();
    }
}
