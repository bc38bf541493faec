/*
 * Shows a mixed list of resources, each drawn with one of eight row layouts. getItemViewType maps
 * the server's numeric type of each ResourceIntroBean to a Type constant, and getView uses that
 * constant to inflate or reuse the matching layout and fill it through a per-layout holder. Every
 * holder sets its title through setTextByKeyWorld, which turns matches of the keyword from
 * setKeyWorld red. Plain titles get the red through a SpannableString, and titles parsed as HTML
 * get it through MyTagHandler; both use getKeyWordTextLocation for the match offsets. Every holder
 * also hides the divider of the last row.
 */
package com.garnovo.parent.coursewarestudy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Html.TagHandler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.coursewarestudy.bean.ResourceChannelIntroBean.ResourceIntroBean;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.URLImageGetter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class ResourceChannelIntroAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Kept as passed, not copied; getCount, getItem and getView read it directly.
	 */
	private List<ResourceIntroBean> mDatas;
	private Context context;
	/**
	 * Row view types run from 0 to 7, since ListView needs getItemViewType to return values below
	 * getViewTypeCount.
	 */
	public static interface Type {
		int VIDEO = 0;
		int TEST_QUESTIONS = 1;
		int TEST_PAGER = 2;
		int IMAGE = 3;
		int AUDIO = 4;
		int WORD = 5;
		int PPT = 6;
		int SPECIAL_SUBJECT = 7;
	}

	/**
	 * Has to equal the number of Type constants, so that every value getItemViewType returns stays
	 * in range.
	 */
	private static final int VIEW_TYPE_COUNT = 8;
	/**
	 * The search term to colour red; null or empty turns highlighting off.
	 */
	private String keyWorld;
	
	public ResourceChannelIntroAdapter(Context context,List<ResourceIntroBean> mDatas) {
		this.mDatas = mDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the term; visible rows change only when they are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setKeyWorld(String keyWorld){
		this.keyWorld = keyWorld;
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceIntroBean bean = mDatas.get(position);
		// ListView hands back a convertView only from the same view type, so the tag cast in each
		// branch matches the holder made for that layout.
		switch (this.getItemViewType(position)) {
		case Type.VIDEO:
			HolderVideo holderVideo;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_video,
						null);
				holderVideo = new HolderVideo(convertView);
				convertView.setTag(holderVideo);
			} else {
				holderVideo = (HolderVideo) convertView.getTag();
			}
			holderVideo.setValues(bean, position);
			break;
		case Type.TEST_QUESTIONS:
			HolderTestQuestion holderTestQuestion;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_test_question,
						null);
				holderTestQuestion = new HolderTestQuestion(convertView);
				convertView.setTag(holderTestQuestion);
			} else {
				holderTestQuestion = (HolderTestQuestion) convertView.getTag();
			}
			holderTestQuestion.setValues(bean, position);
			break;
		case Type.TEST_PAGER:
			HolderTestPager holderTestPager;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_test_pager,
						null);
				holderTestPager = new HolderTestPager(convertView);
				convertView.setTag(holderTestPager);
			} else {
				holderTestPager = (HolderTestPager) convertView.getTag();
			}
			holderTestPager.setValues(bean, position);
			break;
		case Type.IMAGE:
			HolderImage holderImage;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_image,
						null);
				holderImage = new HolderImage(convertView);
				convertView.setTag(holderImage);
			} else {
				holderImage = (HolderImage) convertView.getTag();
			}
			holderImage.setValues(bean, position);
			break;
		case Type.AUDIO:
			HolderAudio holderAudio;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_audio,
						null);
				holderAudio = new HolderAudio(convertView);
				convertView.setTag(holderAudio);
			} else {
				holderAudio = (HolderAudio) convertView.getTag();
			}
			holderAudio.setValues(bean, position);
			break;
		case Type.WORD:
			HolderOffice holderWORD;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_office,
						null);
				holderWORD = new HolderOffice(convertView);
				convertView.setTag(holderWORD);
			} else {
				holderWORD = (HolderOffice) convertView.getTag();
			}
			holderWORD.setValues(bean, position);
			break;
		// WORD and PPT share the office layout but are separate view types, so a PPT row is never
		// reused as a WORD row; HolderOffice works out the icon from the type again.
		case Type.PPT:
			HolderOffice holderPPT;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_office,
						null);
				holderPPT = new HolderOffice(convertView);
				convertView.setTag(holderPPT);
			} else {
				holderPPT = (HolderOffice) convertView.getTag();
			}
			holderPPT.setValues(bean, position);
			break;
		case Type.SPECIAL_SUBJECT:
			SpecialSubjectHolder holderSpecial;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resource_type_special_subject, null);
				holderSpecial = new SpecialSubjectHolder(convertView);
				convertView.setTag(holderSpecial);
			} else {
				holderSpecial = (SpecialSubjectHolder) convertView.getTag();
			}
			holderSpecial.setValues(bean, position);
			break;
		// getItemViewType returns only the Type values handled above, so this branch is not taken.
		default:
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Splits a count of seconds into minutes and seconds: 125 gives 2 and 5, shown as 2分5秒, while
	 * 45 has zero minutes and shows only 45秒.
	 */
	private String getFormatTime(int time){
		int second = time%60;
		int minute = time/60;
		String strTime = "";
		if(minute == 0){
			strTime = second+"秒";
		}else{
			strTime = minute+"分"+second+"秒";
		}
		return strTime;
	}
	
	// Maps the resource type returned by the server to a list item view type
	@Override
	public int getItemViewType(int position) {
		ResourceIntroBean introBean = mDatas.get(position);
		// Several server codes share one row type: 24, 25, 26 and every unlisted code give VIDEO,
		// while 17, 30, and 18 without a PowerPoint extension give WORD.
		switch (introBean.getType()) {
		case 2:
			return Type.AUDIO;
		case 6:
			return Type.TEST_QUESTIONS;
		case 7:
			return Type.TEST_PAGER;
		case 17:
			return Type.WORD;
		case 18:{
			// For code 18 the url's extension decides, compared in lower case: a url ending in
			// .PPTX gives PPT, and any other url, or an empty one, gives WORD.
			String url = introBean.getUrl().toString();
			if(!TextUtils.isEmpty(url)){
				String str = new String(url);
				str = str.toLowerCase();
				if(str.endsWith(".ppt")||str.endsWith(".pptx")){
					return Type.PPT;
				}else{
					return Type.WORD;
				}
			}else{
				return Type.WORD;
			}
		}
		case 24:
		case 25:
		case 26:
			return Type.VIDEO;
		case 27:
			return Type.SPECIAL_SUBJECT;
		case 30:
			return Type.WORD;
		case 37:
			return Type.IMAGE;
		default:
			return Type.VIDEO;
		}
	}

	
	/**
	 * Only the final row hides its divider; INVISIBLE rather than GONE keeps the divider's space
	 * in the layout. With 5 items, position 4 hides it and positions 0 to 3 show it.
	 */
	private void setViewLineIsShow(View line,int position){
		int size = mDatas.size();
			if(size-1 == position){
				line.setVisibility(View.INVISIBLE);
			}else{
				line.setVisibility(View.VISIBLE);
			}
	}
	
	private class HolderVideo{
		private View rootView;
		private View view_line;
		private ImageView iv_video_poster;
		private TextView tv_title;
		private TextView tv_time_long;
		private TextView tv_count;
		private TextView tv_uploader;
		public HolderVideo(View rootView){
			this.rootView = rootView;
			view_line = rootView.findViewById(R.id.view_line);
			iv_video_poster = (ImageView) rootView.findViewById(R.id.iv_video_poster);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			tv_time_long = (TextView) rootView.findViewById(R.id.tv_time_long);
			tv_count = (TextView) rootView.findViewById(R.id.tv_count);
			tv_uploader = (TextView) rootView.findViewById(R.id.tv_uploader);
		}
		public void setValues(ResourceIntroBean bean,int position){
			// The thumbnail is requested at 82dp on each side, converted to pixels for the current
			// screen, with bg_noimg passed along.
			ParentApplication.setBitmapEx(iv_video_poster, bean.getThumb(), ScreanUtils.dip2px(context, 82), 
					ScreanUtils.dip2px(context, 82), R.drawable.bg_noimg);
			setTextByKeyWorld(tv_title, bean.getTitle(),Type.VIDEO);
			tv_time_long.setText(getFormatTime(bean.getDuration()));
			tv_count.setText("浏览:"+bean.getPlayNum()+"次");
			tv_uploader.setText("上传人:"+bean.getAuthor());
			setViewLineIsShow(view_line, position);
		}
	}
	
	private class HolderTestQuestion{
		private View rootView;
		private View view_line;
		private TextView tv_title;
		private TextView tv_degreeOfDifficulty;
		private TextView tv_count;
		private TextView tv_label;
		
		public HolderTestQuestion(View rootView){
			this.rootView = rootView;
			view_line = rootView.findViewById(R.id.view_line);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			tv_degreeOfDifficulty = (TextView) rootView.findViewById(R.id.tv_degreeOfDifficulty);
			tv_count = (TextView) rootView.findViewById(R.id.tv_count);
			tv_label = (TextView) rootView.findViewById(R.id.tv_label);
		}
		public void setValues(ResourceIntroBean bean,int position){
			// Type.TEST_QUESTIONS has the value 1, so setTextByKeyWorld parses this title as HTML.
			setTextByKeyWorld(tv_title, bean.getTitle(),Type.TEST_QUESTIONS);
			tv_degreeOfDifficulty.setText("难度:"+bean.getDiff());
			tv_count.setText("使用次数:"+bean.getPlayNum()+"次");
			tv_label.setText(bean.getExerType());
			setViewLineIsShow(view_line, position);
			// Clickable or focusable views take touches and focus, so clearing both on the title
			// and the row root leaves item clicks to the ListView.
			tv_title.setClickable(false);
			tv_title.setFocusable(false);
			rootView.setClickable(false);
			rootView.setFocusable(false);
		}
	}
	
	private class HolderTestPager{
		private View rootView;
		private View view_line;
		private TextView tv_title;
		private TextView tv_examination_paper_type;
		private TextView tv_examination_paper_author;
		public HolderTestPager(View rootView){
			this.rootView = rootView;
			view_line = rootView.findViewById(R.id.view_line);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			tv_examination_paper_type = (TextView) rootView.findViewById(R.id.tv_examination_paper_type);
			tv_examination_paper_author = (TextView) rootView.findViewById(R.id.tv_examination_paper_author);
		}
		public void setValues(ResourceIntroBean bean,int position){
			setTextByKeyWorld(tv_title, bean.getTitle(),Type.TEST_PAGER);
			tv_examination_paper_type.setText("试卷类型:"+bean.getExamType());
			tv_examination_paper_author.setText(bean.getAuthor());
			setViewLineIsShow(view_line, position);
		}
	}
	
	private class HolderImage{
		private View rootView;
		private View view_line;
		private ImageView iv_image;
		private TextView tv_title;
		private TextView tv_count;
		private TextView tv_uploader;
		public HolderImage(View rootView){
			this.rootView = rootView;
			view_line = rootView.findViewById(R.id.view_line);
			iv_image = (ImageView) rootView.findViewById(R.id.iv_image);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			tv_count = (TextView) rootView.findViewById(R.id.tv_count);
			tv_uploader = (TextView) rootView.findViewById(R.id.tv_uploader);
		}
		public void setValues(ResourceIntroBean bean,int position){
			ParentApplication.setBitmapEx(iv_image, bean.getThumb(), ScreanUtils.dip2px(context, 82), 
					ScreanUtils.dip2px(context, 82), R.drawable.bg_noimg);
			setTextByKeyWorld(tv_title, bean.getTitle(),Type.IMAGE);
			tv_count.setText("浏览:"+bean.getPlayNum()+"次");
			tv_uploader.setText("上传人:"+bean.getAuthor());
			setViewLineIsShow(view_line, position);
		}
	}
	
	private class HolderAudio{
		private View rootView;
		private View view_line;
		private TextView tv_title;
		private TextView tv_time_long;
		private TextView tv_count;
		private TextView tv_uploader;
		public HolderAudio(View rootView){
			this.rootView = rootView;
			view_line = rootView.findViewById(R.id.view_line);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			tv_time_long = (TextView) rootView.findViewById(R.id.tv_time_long);
			tv_count = (TextView) rootView.findViewById(R.id.tv_count);
			tv_uploader = (TextView) rootView.findViewById(R.id.tv_uploader);
		}
		public void setValues(ResourceIntroBean bean,int position){
			setTextByKeyWorld(tv_title, bean.getTitle(),Type.AUDIO);
			tv_time_long.setText(getFormatTime(bean.getDuration()));
			tv_count.setText("浏览:"+bean.getPlayNum()+"次");
			tv_uploader.setText("上传人:"+bean.getAuthor());
			setViewLineIsShow(view_line, position);
		}
	}
	
	private class HolderOffice {
		private View rootView;
		private View view_line;
		private TextView tv_title;
		private ImageView iv_document_type;
		private TextView tv_examination_paper_type;
		private TextView tv_examination_paper_author;
		public HolderOffice(View rootView) {
			this.rootView = rootView;
			view_line = rootView.findViewById(R.id.view_line);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			iv_document_type = (ImageView) rootView.findViewById(R.id.iv_document_type);
			tv_examination_paper_type = (TextView) rootView.findViewById(R.id.tv_examination_paper_type);
			tv_examination_paper_author = (TextView) rootView.findViewById(R.id.tv_examination_paper_author);
		}
		public void setValues(ResourceIntroBean bean,int position) {
			tv_examination_paper_type.setText("浏览:"+bean.getPlayNum()+"次");
			tv_examination_paper_author.setText(bean.getAuthor());
			// The type is worked out again because one holder serves both WORD and PPT rows; only
			// these two types reach this holder, so one branch always sets the title and icon.
			if(getItemViewType(position) == Type.WORD){
				setTextByKeyWorld(tv_title, bean.getTitle(),Type.WORD);
				iv_document_type.setImageResource(R.drawable.icon_word);
			}else if(getItemViewType(position) == Type.PPT){
				setTextByKeyWorld(tv_title, bean.getTitle(),Type.PPT);
				iv_document_type.setImageResource(R.drawable.icon_ppt);
			}
			setViewLineIsShow(view_line, position);
		}
	}
	
	private class SpecialSubjectHolder{
		private View rootView;
		private View view_line;
		private TextView tv_title;
		private TextView tv_info;
		private TextView tv_number;
		public SpecialSubjectHolder(View rootView){
			this.rootView = rootView;
			view_line = rootView.findViewById(R.id.view_line);
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			tv_info = (TextView) rootView.findViewById(R.id.tv_info);
			tv_number = (TextView) rootView.findViewById(R.id.tv_number);
		}
		public void setValues(ResourceIntroBean bean,int position){
			setTextByKeyWorld(tv_title, bean.getTitle(),Type.SPECIAL_SUBJECT);
			tv_number.setText(bean.getWeikeNum()+"章节");
			tv_info.setText(bean.getAuthor());
			setViewLineIsShow(view_line, position);
		}
	}
	
	/**
	 * 
	 * @param type 1-HTML，其他-纯文本
	 */
	private void setTextByKeyWorld(TextView tv,String str,int type){
		// Value 1 is Type.TEST_QUESTIONS, so only those titles go through Html.fromHtml, and
		// MyTagHandler applies their highlight; other titles are coloured by setColoredText only
		// when a keyword is set.
		if(TextUtils.isEmpty(keyWorld)){
			if(type == 1){
				// A new MyTagHandler is made for each call, so its isSetColorSpan flag allows one
				// highlight pass per parsed title.
				tv.setText(Html.fromHtml(str, new URLImageGetter(context, tv, str), new MyTagHandler()));
			}else{
				tv.setText(str);
			}
		}else{
			if(type == 1){
				tv.setText(Html.fromHtml(str, new URLImageGetter(context, tv, str), new MyTagHandler()));
			}else{
				setColoredText(tv, str);
			}
		}
	}
	private void setColoredText(TextView tv,String str) {
		// An empty title becomes empty text, and a title without the keyword is shown unchanged,
		// so spans are built only when there is a match.
		if(TextUtils.isEmpty(str)){
			tv.setText("");
			return;
		}
		if(!str.contains(keyWorld)){
			tv.setText(str);
			return;
		}
		List<KeyString> list = getKeyWordTextLocation(str);
		SpannableString spanStr = new SpannableString(str);
		for(int i=0;i<list.size();i++){
			KeyString keyString = list.get(i);
			// EXCLUSIVE_EXCLUSIVE keeps the red from spreading to text inserted at either edge of
			// a match.
			spanStr.setSpan(new ForegroundColorSpan(Color.RED),  keyString.getStar(), keyString.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spanStr);  
	}
	/**
	 * Returns start and end offsets for each match of keyWorld, scanning left to right, and needs
	 * a non-empty keyWorld, which both callers check. Example: keyword "ab" in "xabyab" first
	 * gives (1,3); the rest "yab" then matches at 1, which is shifted by the previous end 3 to
	 * give (4,6).
	 */
	private List<KeyString> getKeyWordTextLocation(String str){
		List<KeyString> list = new ArrayList<>();
		String strCopy = new String(str);
		int index = 0;
		while((index = strCopy.indexOf(keyWorld))!=-1){
			if(list.size() == 0){
				// list.size() is 0 in this branch, so the start is just index.
				list.add(new KeyString(list.size()+index,(keyWorld.length()+index)));
			}else{
				KeyString key = list.get(list.size()-1);
				// The previous end equals the absolute offset where strCopy now begins, because
				// each cut removes text exactly up to that end.
				int lastSubEnd = key.getEnd();
				list.add(new KeyString(index+lastSubEnd,(keyWorld.length()+index)+lastSubEnd));
			}
			// The cut skips the whole match, so overlapping matches are not found: "aa" in "aaa"
			// gives only (0,2).
			strCopy = strCopy.substring(keyWorld.length()+index);
		}
		return list;
	}
	/**
	 * Holds the half-open range from star to end of one match, in the form setSpan takes.
	 */
	private static class KeyString{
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
		public KeyString(int star,int end){
			this.star = star;
			this.end = end;
		}
	}
	/**
	 * Html.fromHtml calls handleTag for tags it has no built-in handling for. This handler renders
	 * table tags as line breaks and spacing and applies the keyword highlight.
	 */
	private class MyTagHandler implements TagHandler {
		
		/**
		 * Set after the first highlight pass so that later closing tags add no duplicate spans.
		 */
		private boolean isSetColorSpan = false;
		
		 @Override
		 public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			// A table starts on a new line, each closed cell is followed by two spaces, and each
			// closed row or header cell ends the line.
			if (tag.equals("table") && opening) {
				output.append("\n");
			}
			if (tag.equals("td") && !opening) {
				output.append("  ");
			}
			if ((tag.equals("tr") || tag.equals("th")) && !opening) {
				output.append("  \n");
			}
			// Highlighting runs once per parse, at the first closing tag this handler sees, over
			// the output built up to that point.
			if(!TextUtils.isEmpty(keyWorld)&&!isSetColorSpan&&!opening){
				String string = output.toString();
				List<KeyString> list = getKeyWordTextLocation(string);
				int size = list.size();
				for(int i=0;i<size;i++){
					KeyString keyString = list.get(i);
					output.setSpan(new ForegroundColorSpan(Color.RED),  keyString.getStar(), keyString.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				isSetColorSpan = true;
			}
		}
	}
}
