/*
 * Shows a two-level list for one course. A GET with the courseId extra fetches the course, the
 * parsed list becomes the groups of an inner adapter, and each group's weike entries become its
 * child rows. Groups are titled rows that open themselves when drawn and ignore taps, so every
 * child stays visible. Tapping a child's text opens VdeoImageActivity with that entry's id plus
 * the type and tagID extras; launch() writes those extras under the same keys inti() reads.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.coursewarestudy.bean.SpecialBean;
import com.garnovo.parent.coursewarestudy.bean.SpecialDatecourseListBean;
import com.garnovo.parent.coursewarestudy.bean.SpecialWeikeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialListActivity extends BaseActivity implements View.OnClickListener {
    private String courseId;
    private ExpandableListView specia_pelv;
    private SpecialListExpandableListAdapter adapter;
    /**
     * type and tagID are not used to build the request; they are only passed on when a child is
     * tapped.
     */
    private String type;
    private String tagID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_list);
        inti();
        intiTilet("专题", "", 0, this);
    }

    private void inti() {
        // Extras are read by the key strings launch() writes. A missing extra yields null, and for
        // tagID that overwrites its "" default.
        courseId = getIntent().getStringExtra("courseId");
        type = getIntent().getStringExtra("type");
        tagID = getIntent().getStringExtra("tagID");
        specia_pelv = (ExpandableListView) findViewById(R.id.specia_pelv);
        adapter = new SpecialListExpandableListAdapter();
        specia_pelv.setAdapter(adapter);
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        // Request code 1 is what getSuccess switches on to route this response into the adapter.
        httpGet(1, "/index.php?r=dsapi/resource/getCourse", map, null);

        // Returning true consumes the group click, so a tap never collapses or expands a group.
        // Together with expandGroup in getGroupView, this keeps all groups open.
        specia_pelv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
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
    public void getSuccess(int requestCode, String data) {
        super.getSuccess(requestCode, data);
        switch (requestCode) {
            case 1:
                // An empty body, a null parse result, or a missing data or course level leaves the
                // list as it is.
                if (!TextUtils.isEmpty(data)) {
                    SpecialBean bean = gson.fromJson(data, SpecialBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().getCourse() != null) {
                        adapter.replaceAll(bean.getData().getCourse().getList());
                    }
                }
                break;
        }
    }

    public static void launch(Activity activity, String courseId, String type, String tagID) {
        Intent intent = new Intent(activity, SpecialListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("type", type);
        intent.putExtra("tagID", tagID);

        activity.startActivity(intent);
    }

    class SpecialListExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Holds the groups in server order; group position i is index i of this list.
         */
        private List<SpecialDatecourseListBean> beanList = new ArrayList<>();

        /**
         * Adds the given groups after any already held, then asks the list to redraw.
         */
        public void replaceAll(List<SpecialDatecourseListBean> list) {
            beanList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return beanList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return beanList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Both id methods return 0 and hasStableIds is false, so the list tells rows apart by
            // position only.
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                // The TextView is stored as the row's tag, so a recycled row skips findViewById.
                convertView = LayoutInflater.from(SpecialListActivity.this).inflate(R.layout.layout_special_group, null);
                textView = (TextView) convertView.findViewById(R.id.tilei_tv);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            // Expanding here, without animation, opens each group as soon as it is drawn, so the
            // user never has to tap it.
            specia_pelv.expandGroup(groupPosition, false);
            SpecialDatecourseListBean bean = (SpecialDatecourseListBean) getGroup(groupPosition);
            if (bean != null) {
                textView.setText(bean.getTitle());
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The children of group i are the entries of its weike list, in that list's order.
            return beanList.get(groupPosition).getWeike().size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return beanList.get(groupPosition).getWeike().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHdoer viewHdoer;
            if (convertView == null) {
                convertView = LayoutInflater.from(SpecialListActivity.this).inflate(R.layout.layout_special_child, null);
                // The holder is built once per inflated row and kept in the tag. It also registers
                // itself as the text's click listener.
                viewHdoer = new ViewHdoer(convertView);
                convertView.setTag(viewHdoer);
            } else {
                viewHdoer = (ViewHdoer) convertView.getTag();
            }
            SpecialWeikeBean vule = (SpecialWeikeBean) getChild(groupPosition, childPosition);
            viewHdoer.setVule(vule);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable; taps are handled by the listener on content_tv instead.
            return false;
        }

        class ViewHdoer implements View.OnClickListener {
            private TextView content_tv;

            public ViewHdoer(View convertView) {
                content_tv = (TextView) convertView.findViewById(R.id.content_tv);
                content_tv.setOnClickListener(this);
            }

            /**
             * Storing the bean as the view's tag lets onClick recover which entry a recycled row
             * currently shows.
             */
            public void setVule(SpecialWeikeBean vule) {
                content_tv.setText(vule.getTitle());
                content_tv.setTag(vule);
            }


            @Override
            public void onClick(View v) {
                // The tag holds the bean from the latest setVule call, so a reused row opens the
                // entry it shows now, not the one it was created for.
                SpecialWeikeBean date = (SpecialWeikeBean) v.getTag();
                if (date != null) {
                    // The id is turned into a string by concatenating it with an empty string; for
                    // example, 42 becomes "42".
                    VdeoImageActivity.launch(SpecialListActivity.this,"1",""+date.getId(),type,tagID);
                }
            }
        }
    }

}
