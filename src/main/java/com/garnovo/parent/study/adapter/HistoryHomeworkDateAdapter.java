/*
 * Feeds an expandable list of homework history, with years from datas as groups and the months in
 * each year's MONTHLIST as children, each showing a homework count. Group and child views are
 * inflated once and recycled through holder objects stored in their tags. Connector lines depend
 * on position: the top line is hidden on the first group, a group's line is hidden on the last
 * group, and a child's line is hidden on the last month of its group. An extra second line appears
 * only on the last month of the last group. Taps on a month's content area go through
 * ChildClickListener to the callback set with setOnChildClickListener.
 */
package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.study.bean.HomeWorkSubjectDateBean;

import java.util.List;

/**
 * 可折叠列表
 */

public class HistoryHomeworkDateAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<HomeWorkSubjectDateBean> datas;
    /**
     * May stay null, in which case month taps are ignored.
     */
    private OnChildClickListener onChildClickListener;

    public HistoryHomeworkDateAdapter(List<HomeWorkSubjectDateBean> datas, Context context) {
        this.datas=datas;
        this.context=context;
    }

    public  void setOnChildClickListener(OnChildClickListener onChildClickListener){
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so no group views are requested.
        return datas!=null?datas.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list or a null MONTHLIST gives zero children.
        if(datas!=null){
            HomeWorkSubjectDateBean bean= datas.get(groupPosition);
            if(bean.getMONTHLIST()!=null){
                return bean.getMONTHLIST().size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas!=null?datas.get(groupPosition):null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(datas!=null){
            HomeWorkSubjectDateBean bean= datas.get(groupPosition);
            if(bean.getMONTHLIST()!=null){
                return bean.getMONTHLIST().get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, matching hasStableIds returning false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderForGroup holder=null;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_history_home_work_year,null);
            holder=new ViewHolderForGroup(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolderForGroup) convertView.getTag();
        }
        // Calling datas.get directly is reached only when getGroupCount is above zero, which needs
        // a non-null list.
        holder.setValue(datas.get(groupPosition),groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderForChild holder=null;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_history_home_work_month,null);
            holder=new ViewHolderForChild(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolderForChild) convertView.getTag();
        }
        // MONTHLIST is used unchecked here; the list asks for a child only when getChildrenCount
        // is above zero, which needs a non-null MONTHLIST.
        holder.setValue(datas.get(groupPosition).getMONTHLIST().get(childPosition),groupPosition,childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Month rows are not selectable through the list itself; clicks come from the listener set
        // on ll_content instead.
        return false;
    }

    private class ViewHolderForGroup{

        public TextView tv_year;
        public View view_line;
        public View view_top_line;

        public ViewHolderForGroup(View rootView) {
            this.tv_year= (TextView) rootView.findViewById(R.id.tv_year);
            this.view_line=rootView.findViewById(R.id.view_line);
            this.view_top_line=rootView.findViewById(R.id.view_top_line);
        }

        public void setValue(HomeWorkSubjectDateBean historyHomeWorkDateBean, int groupPosition) {
            if(historyHomeWorkDateBean!=null){
                // The label is the year followed by the 年 suffix, and is cleared for a null bean.
                tv_year.setText(historyHomeWorkDateBean.getYEAR()+"年");
            }else{
                tv_year.setText("");
            }

            // The first group has nothing above it, so its top connector is removed.
            if(groupPosition==0){
                view_top_line.setVisibility(View.GONE);
            }else{
                view_top_line.setVisibility(View.VISIBLE);
            }

            boolean lineIsVisiable = lineIsVisiable(groupPosition);

            if(lineIsVisiable){
                this.view_line.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the line's space, so the layout does not shift on the last
                // group.
                this.view_line.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class ViewHolderForChild{

        public TextView tv_month;
        public TextView tv_number;
        public View view_line;
        public View view_second_line;
        public LinearLayout ll_content;

        public ViewHolderForChild(View rootView) {
            this.tv_month= (TextView) rootView.findViewById(R.id.tv_month);
            this.tv_number= (TextView) rootView.findViewById(R.id.tv_number);
            this.view_line=rootView.findViewById(R.id.line);
            this.view_second_line=rootView.findViewById(R.id.view_second_line);
            this.ll_content= (LinearLayout) rootView.findViewById(R.id.ll_content);
        }

        public void setValue(HomeWorkSubjectDateBean.Month month, int groupPosition, int childPosition){

            // Only the final month of the final group gets the extra closing line.
            boolean isLastItem = childLineIsLastGroupAndLastItem(groupPosition, childPosition);

            if(isLastItem){
                view_second_line.setVisibility(View.VISIBLE);
            }else{
                view_second_line.setVisibility(View.GONE);
            }

            // A fresh listener on every bind captures the positions of the item now shown, not
            // those of the view's earlier use.
            ll_content.setOnClickListener(new ChildClickListener(groupPosition,childPosition));

            boolean lineIsVisiable = lineIsVisiable(groupPosition, childPosition);

            if(lineIsVisiable){
                this.view_line.setVisibility(View.VISIBLE);
            }else{
                this.view_line.setVisibility(View.INVISIBLE);
            }

            if(month!=null){
                // The month number is followed by the 月 suffix, and the count becomes text by
                // appending an empty string.
                tv_month.setText(month.getMONTH()+"月");
                tv_number.setText(month.getHOMEWORKCOUNT()+"");
            }else{
                tv_month.setText("");
                tv_number.setText("");
            }
        }

        /**
         * 是否为最后一组的最后一个子项
         */
        private boolean childLineIsLastGroupAndLastItem(int groupPosition, int childPosition) {
            boolean result=false;
            // For example, with 3 groups and 4 months in the last one, group 2 and child 3 give 4
            // == 3 + 1, so the result is true.
            if(datas!=null && datas.size()-1==groupPosition){
                HomeWorkSubjectDateBean bean= datas.get(groupPosition);
                List<HomeWorkSubjectDateBean.Month> monthList = bean.getMONTHLIST();
                int count = monthList.size();
                result= count==childPosition+1;
            }
            return result;
        }
    }

    /**
     * Carries the positions bound at bind time, so a tap reports the month the row showed.
     */
    private class ChildClickListener implements View.OnClickListener{

        private int groupPosition;
        private int childPosition;

        public ChildClickListener(int groupPosition, int childPosition) {
            this.groupPosition=groupPosition;
            this.childPosition=childPosition;
        }

        @Override
        public void onClick(View v) {
            if(onChildClickListener!=null){
                onChildClickListener.onChildClick(groupPosition,childPosition);
            }
        }
    }

    /**
     * 给子选项设置子项横线是否显示
     */
    private boolean lineIsVisiable(int groupPosition,int childPosition) {
        // True unless the child is the last in its group; with 4 months, children 0 to 2 show the
        // line and child 3 hides it.
        boolean result=false;
        if(datas!=null && datas.size()>groupPosition){
            HomeWorkSubjectDateBean homeWorkSubjectDateBean= datas.get(groupPosition);
            List<HomeWorkSubjectDateBean.Month> monthlist = homeWorkSubjectDateBean.getMONTHLIST();
            int count=monthlist.size();
            if(count!=childPosition+1){
                result=true;
            }
        }
        return result;
    }

    private boolean lineIsVisiable(int groupPosition) {
        boolean result=false;
        // Same rule for groups; with 3 years, groups 0 and 1 show the line and group 2 hides it.
        if(datas!=null ){
            int count=datas.size();
            if(count!=groupPosition+1){
                result=true;
            }
        }
        return result;
    }

    /**
     * 年月点击回调接口
     */
    public interface OnChildClickListener{
        /**
         * Receives the year index and the month index within that year.
         */
        public void onChildClick(int groupPosition, int childPosition);
    }
}
