/*
 * Shows one class-circle post, fetched by the id passed in the launching intent, with its author,
 * text, publish time, praises, images and comments, and lets the user praise, comment on or delete
 * it. Each server call goes through pushEvent with a request code (0 fetch, 1 comment, 2 delete, 3
 * praise), and onEventRunEnd routes each reply to its handler. Every successful comment, delete or
 * praise posts ModyfyClassCircleDynamicEvent, sets RESULT_OK for the caller and fetches the post
 * again, so the screen is rebuilt from server data. The two adapters share listImages and
 * listCommand, which setViewDatas refills in place.
 */
package com.garnovo.parent.personal_center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.contacts.event.ModyfyClassCircleDynamicEvent;
import com.garnovo.parent.personal_center.bean.AboutUsCommandDetailsBean;
import com.garnovo.parent.personal_center.response.AboutUsCommandDetailsResponse;
import com.garnovo.parent.personal_center.response.GetIntegralResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.ListViewEx;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;
import com.garnovo.parent.view.poupwindows.InputPopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级圈：详情
 * 
 */
public class ClassCircleAboutUsDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private GridViewEx gridView;
	private ListViewEx comment_lv;
	/**
	 * Hidden when the post has no praises or no comments, respectively.
	 */
	private View zahnLayout,commentLayout;
	private View class_ll;
	/**
	 * Shown in place of class_ll whenever the details cannot be loaded; its reload button repeats
	 * the fetch.
	 */
	private View rl_default_no_data;
	
	private CircleImageView photoUrl;
	private TextView nameTextView;
	private TextView timeTextView;
	private TextView content;
	private TextView delete_button;
	private TextView tv_praise_num;

	/** 评论 **/
	private TextView commentButton;
	
	private TextView zahnButton,zahnText;
	
	//动态Id
	private int dynamicId;
	/**
	 * Taken from getUsetIfor in init; its FK_USERID marks the user's own praise and is sent with
	 * every praise, comment and delete request.
	 */
	private StudentBean userInfo;
	
	private InputPopView inputPopView;
	
	private AboutUsCommandDetailsBean aboutUsCommandDetailsBean;
	private AlertDialog alertDialog;
	private CommendAdapter commendAdapter;
	private ImageAdapter imageAdapter;
	
	/**
	 * Pixel size of one grid image, about a third of the screen shrunk to 81%; for a 1080-pixel
	 * screen, 1080 / 3 = 360, times 0.81 is 291.6, cast down to 291.
	 */
	private int inmgaeWidth=0;
	/**
	 * The same list objects are handed to the adapters, so they are cleared and refilled rather
	 * than replaced, followed by notifyDataSetChanged.
	 */
	private List<AboutUsCommandDetailsBean.Media> listImages=new ArrayList<AboutUsCommandDetailsBean.Media>();
	private List<AboutUsCommandDetailsBean.Comment> listCommand=new ArrayList<AboutUsCommandDetailsBean.Comment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle_about_us_details);
		// The id must be read before the fetch at the end, and the views must exist before init
		// builds the adapters on them.
		getIntentDatas();
		initViews();
		initEvents();
		init();
		getNetDatas();
	}	

	/**
	 * 获取上一个传递过来的参数
	 * 
	 */
	private void getIntentDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			// Falls back to 0 when the extra is missing, and 0 is then sent as the post id.
			dynamicId = intent.getIntExtra("dynamicId", 0);
		}
	}

	/***
	 *  获取网络的数据
	 * 
	 */
	private void getNetDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ClassDynamicID",dynamicId+"");
		pushEvent(0, HttpURL.HTTP_GetDynamicByID,map);
	}
	
	private void initViews() {
		photoUrl = (CircleImageView) findViewById(R.id.photoUrl);
		nameTextView = (TextView) findViewById(R.id.nameTextView);
		timeTextView = (TextView) findViewById(R.id.timeTextView);
		content = (TextView) findViewById(R.id.content);
		delete_button = (TextView) findViewById(R.id.delete_button);
		tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
		commentButton = (TextView) findViewById(R.id.commentButton);
		zahnButton = (TextView) findViewById(R.id.zahnButton);
		gridView = (GridViewEx) findViewById(R.id.gridView);
		zahnText = (TextView) findViewById(R.id.zahnText);
		comment_lv = (ListViewEx) findViewById(R.id.comment_lv);
		zahnLayout=findViewById(R.id.zahnLayout);
		commentLayout=findViewById(R.id.commentLayout);
		class_ll=findViewById(R.id.class_ll);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
	}
	
	private void initEvents() {
		findViewById(R.id.but_reload).setOnClickListener(this);
		findViewById(R.id.delete_button).setOnClickListener(this);
		commentButton.setOnClickListener(this);
		zahnButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}
	
	private void init() {
		userInfo=getUsetIfor();
		setBackListener();
		setDefinedTitle("详情");
		// Computed before initGridView so ImageAdapter can size its cells.
		inmgaeWidth=(int) ((ParentApplication.getScreenWidth() / 3) * 0.81);
		initGridView();
		initListView();
	}

	private void initListView() {
		commendAdapter=new CommendAdapter(this, listCommand, R.layout.item_about_me_commend);
		comment_lv.setAdapter(commendAdapter);
	}

	private void initGridView() {
		imageAdapter=new ImageAdapter(this, listImages, R.layout.item_class_circle_image);
		gridView.setAdapter(imageAdapter);
	}

	@Override
	public void onEventRunEnd(int requseCode, String data) {
		super.onEventRunEnd(requseCode, data);
		// Codes match the pushEvent calls: 0 details, 1 comment, 2 delete, 3 praise.
		switch (requseCode) {
		case 0:
			onGetDetailsDataBack(data);
			break;
		case 1:
			onCommandBack(data);
			break;
		case 2:
			onDeleteBack(data);
			break;
		case 3:
			onPraiseBack(data);
			break;
		default:
			break;
		}
	}

	/***
	 * 点赞的反馈
	 * 
	 * @param data
	 */
	private void onPraiseBack(String data) {
		SimpleResponse res=ParseUtils.parseJson(data, SimpleResponse.class);
		// Success only when the code string is exactly "200"; any other reply is ignored without a
		// message.
		if (res!=null&&!TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")) {
			EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
			setResult(RESULT_OK);
			// Refetching updates the praise names, count and the selected state of zahnButton.
			getNetDatas();
		}
	}

	/***
	 * 删除动态的反馈
	 * 
	 * @param data
	 */
	private void onDeleteBack(String data) {
		SimpleResponse res=ParseUtils.parseJson(data, SimpleResponse.class);
		if (res!=null&&!TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")) {
			EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
			setResult(RESULT_OK);
			SysUtil.showShortToast(this, "删除成功!");
			// The refetch after a delete leaves the no-data view showing if the server returns no
			// post.
			getNetDatas();
		}
	}

	/***
	 * 评论的反馈
	 * 
	 * @param data
	 */
	private void onCommandBack(String data) {
		// This reply is parsed with parse and compared as a number, unlike the string "200" checks
		// in the other handlers.
		GetIntegralResponse res=ParseUtils.parse(data, GetIntegralResponse.class);
		if (res != null && res.getCode() == 200) {
			EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());//通知列表，数据发生了变化
			setResult(RESULT_OK);
			
			if (!TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			}

			/**获取积分*/
			if(res.getOther()!=null){
				GetIntegralTipDialog getIntegralTipDialog = new GetIntegralTipDialog(this, res.getOther()
						.getADDINTEGRATION(), res.getOther().getISFULL(), "审核成功",new GetIntegralTipDialog.OnIntegralDialogDismissListener() {
					
					@Override
					public void onIntegtalDilogDismiss() {
						getNetDatas();
					}
				});
				getIntegralTipDialog.show();
			}else{
				getNetDatas();
			}
		}else{
			if (res!=null&&!TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			}
		}
	}

	@Override
	public void onExceptionEolor(int requseCode, String error) {
		super.onExceptionEolor(requseCode, error);
		switch (requseCode) {
		case 0:
			// Only a failed detail fetch swaps to the no-data view; failures of the other requests
			// leave the screen unchanged.
			class_ll.setVisibility(View.GONE);
			rl_default_no_data.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/** 获取详情数据的反馈 */
	private void onGetDetailsDataBack(String data) {
		AboutUsCommandDetailsResponse res = ParseUtils.parseJson(data, AboutUsCommandDetailsResponse.class);
		// A missing reply or an empty body both count as no data.
		if (res != null&&res.getResponse()!=null){
			class_ll.setVisibility(View.VISIBLE);
			rl_default_no_data.setVisibility(View.GONE);
			aboutUsCommandDetailsBean=res.getResponse();
			setViewDatas();
		}else{
			class_ll.setVisibility(View.GONE);
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}

	private void setViewDatas() {
		if(aboutUsCommandDetailsBean!=null){
			MediaUtils.displayImageHeadicon(this, photoUrl, aboutUsCommandDetailsBean.getFK_USERID()+"", aboutUsCommandDetailsBean.getUSERNAME(), aboutUsCommandDetailsBean.getPHOTOURL());
			nameTextView.setText(aboutUsCommandDetailsBean.getUSERNAME());
			content.setText(aboutUsCommandDetailsBean.getCONTENT());
			timeTextView.setText(TimeUtil.getSimpleDateFormat(aboutUsCommandDetailsBean.getPUBLISHTIME()));
			//点赞
			List<AboutUsCommandDetailsBean.Praise> praise=aboutUsCommandDetailsBean.getPRAISE();
			// Names are joined with "、" and no separator follows the last one; for praises from A,
			// B and C this gives "A、B、C" and "等3人觉得赞".
			if(praise!=null&&praise.size()>0){
				zahnLayout.setVisibility(View.VISIBLE);
				String mes="";
				boolean isPraise=false;
				for (int i = 0; i < praise.size(); i++) {
					AboutUsCommandDetailsBean.Praise praise1=praise.get(i);
					// If any praise belongs to the current user, the button is shown selected.
					if(praise1.getFK_USERID()==userInfo.getFK_USERID()){
						isPraise=true;
					}
					if(i!=(praise.size()-1)){
						mes+=praise1.getUSERNAME()+"、";
					}else{
						mes+=praise1.getUSERNAME();
					}
				}
				zahnText.setText(mes);
				tv_praise_num.setText("等"+praise.size()+"人觉得赞");
				// This selected state is what clickPraise checks to decide whether to send a
				// praise.
				zahnButton.setSelected(isPraise);
			}else{
				zahnButton.setSelected(false);
				zahnLayout.setVisibility(View.GONE);
			}
			
			//图片
			List<AboutUsCommandDetailsBean.Media> media=aboutUsCommandDetailsBean.getMEDIA();
			// The image list is only replaced when the reply has at least one image.
			if(media!=null&&media.size()>0){
				listImages.clear();
				listImages.addAll(media);
				imageAdapter.notifyDataSetChanged();
			}
			
			List<AboutUsCommandDetailsBean.Comment> comment=aboutUsCommandDetailsBean.getCOMMENT();
			if(comment!=null&&comment.size()>0){
				commentLayout.setVisibility(View.VISIBLE);
				listCommand.clear();
				listCommand.addAll(comment);
				commendAdapter.notifyDataSetChanged();
			}else{
				commentLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Started for a result, so the caller receives RESULT_OK after any successful change made
	 * here.
	 */
	public static void launch(Activity activity, int dynamicId, int requseCode) {
		Intent intent = new Intent(activity,ClassCircleAboutUsDetailsActivity.class);
		intent.putExtra("dynamicId", dynamicId);
		activity.startActivityForResult(intent, requseCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete_button:
				deleteDynamic();
				break;
			case R.id.commentButton:
				clickCommand();
				break;
			case R.id.zahnButton:
				clickPraise();
				break;
			case R.id.but_reload:
				getNetDatas();
				break;
			default:
				break;
		}
	}

	/***
	 * 点赞
	 * 
	 */
	private void clickPraise() {
		// Sends only when the user has not praised yet; a selected button makes the tap do
		// nothing.
		if(!zahnButton.isSelected()){
			Map<String, String> event = new HashMap<String, String>();
			event.put("ClassDynamicID",dynamicId+ "");
			event.put("UserID",+ userInfo.getFK_USERID()+ "");
			pushEvent(3, HttpURL.HTTP_PraiseClassDynamic,event);
		}
	}

	/***
	 * 删除
	 * 
	 */
	private void deleteDynamic() {
		// A new dialog is built on every tap; the delete request is sent only from the confirm
		// button, and the cancel listener does nothing itself.
		alertDialog=new AlertDialog(this);
		alertDialog.builder().setTitle("温馨提示").setCancelable(true)
							 .setMsg("是否删除该条动态？")
							 .setPositiveButton("确定", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Map<String, String> event = new HashMap<String, String>();
									event.put("ClassDynamicID",dynamicId+ "");
									event.put("UserID",+ userInfo.getFK_USERID()+"");
									pushEvent(2, HttpURL.HTTP_DeleteClassDynamic,event);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							}).show();
	}

	/***
	 * 发表评论
	 * 
	 */
	private void clickCommand() {
		// The popup is created once and reused, so its send listener is attached only once.
		if(inputPopView==null){
			inputPopView=new InputPopView(this);
			inputPopView.setOnSendListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The text is trimmed before the check and is sent trimmed.
					String content=inputPopView.getCommentText().getText().toString().trim();
					if(!ValidateUtil.isEmpty(content)){
						Map<String, String> event = new HashMap<String, String>();
						event.put("ClassDynamicID",dynamicId+ "");
						event.put("UserID",+ userInfo.getFK_USERID()+"");
						event.put("ParentID",userInfo.getPARENTID()+"");
						event.put("Content",content);
						pushEvent(1, HttpURL.HTTP_CommentClassDynamic2,event);
						// The popup closes only after a request is queued; on empty input it stays
						// open with a toast.
						inputPopView.dismiss();
					}else{
						SysUtil.showShortToast(ClassCircleAboutUsDetailsActivity.this, "请输入评论内容");
					}
				}
			});
		}
		// Anchored to class_ll and centred on the screen.
		inputPopView.showAtLocation(class_ll,Gravity.CENTER, 0, 0);
	}
	
	/**评论Listview的 adapter*/
	private class CommendAdapter extends CommonAdapter<AboutUsCommandDetailsBean.Comment>{

		public CommendAdapter(Context context, List<AboutUsCommandDetailsBean.Comment> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, AboutUsCommandDetailsBean.Comment comment) {
			// Each row shows the commenter's name followed by ":" and then the comment text.
			holder.setText(R.id.tv_name, comment.getUSERNAME()+":")
				  .setText(R.id.tv_command, comment.getCONTENT());
		}
		
	}
	
	class ImageAdapter extends CommonAdapter<AboutUsCommandDetailsBean.Media>{

		public ImageAdapter(Context context, List<AboutUsCommandDetailsBean.Media> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, AboutUsCommandDetailsBean.Media media) {
			ImageView item_class_circle_iv=holder.getView(R.id.item_class_circle_iv);
			// Cells are resized only once a size has been computed; otherwise the layout's own
			// size is kept.
			if (inmgaeWidth > 0){
				ViewGroup.LayoutParams lp = item_class_circle_iv.getLayoutParams();
				lp.height = inmgaeWidth;
				lp.width = inmgaeWidth;
				item_class_circle_iv.setLayoutParams(lp);
			}
			
			ParentApplication.setBitmapEx(item_class_circle_iv, media.getSMALLMEDIAURL(), R.drawable.bg_noimg);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the tapped image's large URL is passed to the viewer, as a one-item list opened at
		// index 0.
		AboutUsCommandDetailsBean.Media media=listImages.get(position);
		List<String> list=new ArrayList<>();
		list.add(media.getBIGMEDIAURL());
		toLookBigPicture(list, 0, true);
	}
}
