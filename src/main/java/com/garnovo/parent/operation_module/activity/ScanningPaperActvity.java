/*
 * Lets a teacher collect photographed answer sheets for one exam and class, then pushes each photo
 * through a serial pipeline: upload the image, ask the server to recognize it, check the
 * recognized exam and student number, and submit the score. The photos live in the grid adapter,
 * and a single upload queue feeds the pipeline one image at a time; each image's chain ends by
 * calling uploadPicture again, which takes the next image or clears isUploadRunning once the queue
 * is empty. Request codes tie replies to steps: 3 loads class members, 1 recognizes, 2 submits
 * scores, and replies to 1 and 2 find their photo by the local path passed as mark[0]. Each
 * photo's progress is an integer status that the adapter turns into a label and a tap action.
 */
package com.garnovo.parent.operation_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.LookBigPictureActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.operation_module.bean.ImageBean;
import com.garnovo.parent.operation_module.bean.StudentInfoOfScanAnswerBean;
import com.garnovo.parent.operation_module.bean.SubmitExamDataBean;
import com.garnovo.parent.operation_module.bean.SubmitExamDataTarrtion;
import com.garnovo.parent.operation_module.event.CommitAnswerSucceedEvent;
import com.garnovo.parent.operation_module.response.CommitAnswerBackResponse;
import com.garnovo.parent.operation_module.response.StudentInfoOfScanAnswerResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScanExamUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.view.GridViewEx;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 上传答题卡(批量扫描)
 */
public class ScanningPaperActvity extends BaseActivity implements View.OnClickListener{

	
	private Button shoot_bt ;//拍照按钮
	private Button examine_bt ;//清空
	private GridViewEx image_GVE ;
	/**
	 * Holds the photo list handed back from the camera screen; getDate copies it into the adapter.
	 */
	private List<ImageBean> beanImagePath = new ArrayList<ImageBean>();
	private String imageHttp ;//图片服务器上传地址
	private ScanningPaperAdapter adapter ;
	/**
	 * Photos waiting for the pipeline, taken from the head only by uploadPicture; while it is
	 * non-empty or isUploadRunning is set, shooting, clearing, uploading and leaving the screen
	 * are all refused with a toast.
	 */
	private LinkedList<ImageBean> listUploadQueue = new LinkedList<ImageBean>();
	private String examID ;
	private String assignmentItemID = "" ;
	private String classId = "";
	/**
	 * Set by uploadAnswerBack on any score-submit reply and read on back press to decide whether
	 * to post the update event.
	 */
	private boolean isNotifyUpdate;//是否需要通知更新(有数据上传了)
	/**
	 * True from the moment uploadPicture starts an image until it is called with an empty queue;
	 * together with a non-empty queue it marks the pipeline as busy.
	 */
	private boolean isUploadRunning;//是否有图片正在上传或识别
	/**
	 * Filled once from the members request; while empty, the upload button fetches it instead of
	 * uploading, and uploadAnswerBack writes each returned aeid into the matching student.
	 */
	private List<StudentInfoOfScanAnswerBean> listStudents = new ArrayList<StudentInfoOfScanAnswerBean>(); // 该班级下的所有学生

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvityy_scanning_paper);
        getIntentData();
        initView();
        // initEvents registers a grid listener that reads adapter before init creates it; this
        // works because the listener only runs on a tap, after onCreate has finished.
        initEvents();
        init();
	}
	
	/**
	 * @param activity
	 * @param assignmentItemID
	 * @param examID
	 * @param classId
	 */
	public static void launch(Activity activity,String assignmentItemID,String examID,String classId){
		// These extra keys must match the ones getIntentData reads back.
		Intent intent = new Intent(activity,ScanningPaperActvity.class);
		intent.putExtra("assignmentItemID", assignmentItemID);
		intent.putExtra("examID", examID);
		intent.putExtra("classId", classId);
		activity.startActivity(intent);
	}
	
	private void getIntentData(){
		assignmentItemID = getIntent().getStringExtra("assignmentItemID");
		examID = getIntent().getStringExtra("examID");
		classId = getIntent().getStringExtra("classId");
	}
	
	private void initView(){
		shoot_bt = (Button) findViewById(R.id.shoot_bt);
		examine_bt = (Button) findViewById(R.id.examine_bt);
		image_GVE = (GridViewEx) findViewById(R.id.image_GVE);
	}
	
	private void initEvents(){
		shoot_bt.setOnClickListener(this);
		examine_bt.setOnClickListener(this);
		
		image_GVE.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//查看大图
				List<ImageBean> beanImagePath = adapter.getAllItem();
				// Opens the viewer on every photo path in the grid, starting at the tapped tile.
				List<String> list = new ArrayList<String>();
				for(ImageBean beans:beanImagePath){
					list.add(beans.getImagePath());
				}
				if(list!=null && list.size()>0){
					toLookBigPicture(list, position, true);
				}
			}
		});
	}
	
	private void init(){
		//清除缓存文件
		deletePicturePathFiles();
		intiTilet("上传答题卡", "上传", 0, this);
		//获取图片上传路径
		imageHttp = getWMFileUploadUrl()+"/upfile.php";
		adapter = new ScanningPaperAdapter();
		image_GVE.setAdapter(adapter);
	}
	
	/**
	 * 获取班级学生信息，用于判断学号是否正确
	 */
	private void getClassData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("classID", classId);
		map.put("assignmentItemID",assignmentItemID);
        // Request code 3 sends the reply to onGetStudentsInfoBack through the two-argument
        // getSuccess.
        httpGet(3, "/index.php?r=teachingV3/homework/getMembers",map, new HashMap<String, String>());
	}
	
	/**
	 * @param listImageStr 大图 图片路径
	 * @param position 点击位置
	 * @param isNetPicture 是否是网络图片
	 */
	@Override
	public void toLookBigPicture(List<String> listImageStr,int position,boolean isNetPicture){
		//查看图片
				Intent intnet = new Intent(ScanningPaperActvity.this,LookBigPictureActivity.class);
				// The list is put as a Serializable extra; the ArrayList built by the item
				// listener satisfies this.
				intnet.putExtra("photoListKey", (Serializable)listImageStr);
				intnet.putExtra("position", position);
				intnet.putExtra("isNetPicture", isNetPicture);
				startActivity(intnet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			onBackPressed();
			break;
		case R.id.shoot_bt://拍照按钮
			if(listUploadQueue.size()>0 || isUploadRunning){
				SysUtil.showShortToast(this, "正在识别答题卡，请勿进行此操作");
				return;
			}
			//跳转到拍照界面
			Intent intnet = new Intent(ScanningPaperActvity.this,CameraActivity.class);
			// The current photos go to the camera screen under request 15007; a list later read in
			// getDate under the path key replaces the grid contents.
			intnet.putExtra("listPic", (Serializable)adapter.getAllItem());
			startActivityForResult(intnet, 15007);
			break;
		case R.id.examine_bt://清空
			if(listUploadQueue.size()>0 || isUploadRunning){
				SysUtil.showShortToast(this, "正在识别答题卡，请勿进行此操作");
				return;
			}
			adapter.clear();
			break;
		case R.id.btn_function://上传
			if(listUploadQueue.size()>0 || isUploadRunning){
				SysUtil.showShortToast(this, "正在识别答题卡，请勿进行此操作");
				return;
			}
			// Without class members no photo can be matched to a student, so the first tap only
			// fetches them and onGetStudentsInfoBack starts the queue; later taps queue just the
			// status-0 photos, leaving failed or finished ones to their own tile actions.
			if(listStudents.size()==0){
				getClassData();
			}else{
				List<ImageBean> beanImagePath1 = adapter.getAllItem();
				if(beanImagePath1!=null && beanImagePath1.size()>0){
					for(int i=0;i<beanImagePath1.size();i++){
						ImageBean beans = beanImagePath1.get(i);
						if(beans.getStatus()==0){
							listUploadQueue.add(beans);
						}
					}
					if(listUploadQueue.size()>0){
						uploadPicture();
					}
					
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if(listUploadQueue.size()>0 || isUploadRunning){
			SysUtil.showShortToast(this, "正在识别答题卡，请勿进行此操作");
		}else{
			// Only when at least one score submission got a reply does leaving post
			// CommitAnswerSucceedEvent.
			if(isNotifyUpdate){
				//有数据上传了，通知更新
				EventBus.getDefault().post(new CommitAnswerSucceedEvent());
			}
			super.onBackPressed();
		}
	}
	
	/** 上传文件 **/
	private void uploadPicture() {
		// Recomputed on every call, so the call made with an empty queue is the one that clears
		// the busy flag.
		isUploadRunning = listUploadQueue.size()>0;
		if(listUploadQueue.size()>0){
			// Taking from the head keeps photos in queue order with only one request chain running
			// at a time.
			final ImageBean image = listUploadQueue.remove(0);
			HttpUtilsHelper.UpLoadForm(imageHttp, image.getImagePath(), "ias", new Callback.ProgressCallback<String>() {

				@Override
				public void onWaiting() {

				}

				@Override
				public void onStarted() {
					image.setUploading(true);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if(!isUploading){
						// Floored percentage, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25 and the
						// label reads 上传：25%.
						int jindu = (int)Math.floor(current/(double)total * 100);
						image.setUploadInfo("上传："+jindu+"%");
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onSuccess(String result) {
					image.setUploading(false);
					if (!TextUtils.isEmpty(result)) {
						Bean bean = gson.fromJson(result, Bean.class);
						if (null != bean) {
							setSsk = false;
							image.setStatus(1);//表示上传成功
							// The server path in msg has its spaces stripped before it is stored
							// and reused.
							image.setImageHttpPath(bean.getMsg().replaceAll(" ", ""));
							//服务器携带路径回来，给后续服务器调用此地址
							//通知服务器解析上传的图片
							submitAnswer(bean, image);
							// Returning here hands the chain to the recognition reply, so the next
							// image starts from onParseAnswerCardBack or the code-1 failure
							// handler instead.
							return ;
						}
					}
					// An empty body or an unparsable reply marks the upload failed (2), which the
					// tile then offers to retry.
					image.setStatus(2);
					adapter.notifyDataSetChanged();
					uploadPicture();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					image.setUploading(false);
					image.setStatus(2);
					adapter.notifyDataSetChanged();
					uploadPicture();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					image.setUploading(false);
					image.setStatus(2);
					adapter.notifyDataSetChanged();
					uploadPicture();
				}

				@Override
				public void onFinished() {

				}

			});
		}
	}
	
	/**
	 * 提交答案
	 * @param bean
	 * @param image 标示
	 */
	private void submitAnswer(Bean bean,ImageBean image){
		Map<String, String> param3 = new HashMap<String, String>();
		// The same space-stripped server path is sent for recognition; the request uses code 1 and
		// passes the local path as the mark so the reply can find its photo.
		param3.put("path", bean.getMsg().replaceAll(" ", ""));
		param3.put("host", getWMClassRommUrl()); //当前环境
		param3.put("ua", System.getProperty("http.agent"));
		//通知服务器解析照片请求接口
		httpPOSTImage(1, "/?r=card/recognizeImage", param3, new HashMap<String, String>(), false, image.getImagePath());
	}
	
	@Override
	public void getDate(Intent date) {
		super.getDate(date);
		if(date!=null){
			
			// The extra must hold a serializable list of ImageBean; a missing extra or a null list
			// leaves the grid untouched.
			List<ImageBean> list = (List<ImageBean>) date.getSerializableExtra("path");
			if(list!=null){
				beanImagePath.clear();
				beanImagePath.addAll(list);
				adapter.replaceAll(beanImagePath);
			}
			
		}
	}


	@Override
	public void getSuccess(int code, String result) {
		super.getSuccess(code, result);
		switch (code) {
		// Only the members request (code 3) arrives through this overload; recognition and score
		// replies come through the one with marks.
		case 3:
			onGetStudentsInfoBack(result);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void getFailur(int code, HttpException error, String msg) {
	}
	
	private ImageBean getMemberBean(List<ImageBean> list,String imagePath){
		for (ImageBean bean:list) {
            // Returns the first photo with that local path, or null when none matches, in which
            // case callers move straight on to the next queued image.
            if (bean.getImagePath().equals(imagePath)
            		|| imagePath.equals(bean.getImagePath())) {
                return bean;
            }
        }
		return null;
	}

	/**
	 * 根据考勤号获取对象
	 * @param number
	 * @param list
	 * @return
	 */
	private StudentInfoOfScanAnswerBean getStudentInfoByNumber(String number,List<StudentInfoOfScanAnswerBean> list){
		for(StudentInfoOfScanAnswerBean bean : list){
			// Students with an empty number never match, so an empty recognized number finds
			// nobody and leads to status 7.
			if(!TextUtils.isEmpty(bean.getNumber()) && bean.getNumber().equals(number)){
				return bean;
			}
		}
		return null;
	}
	
	@Override
	public void getSuccess(int code, String result, String... mark) {
		// Codes 1 and 2 carry marks: the local photo path, and for code 2 also the student number.
		super.getSuccess(code, result, mark);
		switch (code) {
		case 1:
			onParseAnswerCardBack(result, mark);
			break;
		case 2:
			uploadAnswerBack(result, mark);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void getFailur(int code, HttpException error, String msg, String... mark) {
		super.getFailur(code, error, msg, mark);
		switch(code) {
		// A failed recognition request marks the photo 4 and the chain continues, so one bad image
		// does not stall the rest of the queue.
		case 1:{
			List<ImageBean> list = adapter.getAllItem();
			for (ImageBean bean:list){
				if (!TextUtils.isEmpty(bean.getImagePath()) 
						&& bean.getImagePath().equals(mark[0])){
					bean.setStatus(4);//表示识别错误
					break;
				}
			}
			//出错了，请求下一个
			uploadPicture();
		}
	    	break;
		// A failed score submission marks the photo 6; tapping it re-queues the photo and runs its
		// whole chain again from the upload.
		case 2:{
			List<ImageBean> list = adapter.getAllItem();
			for (ImageBean bean:list){
				if (!TextUtils.isEmpty(bean.getImagePath()) 
						&& bean.getImagePath().equals(mark[0])){
					bean.setStatus(6);//表示上传成绩失败
					break;
				}
			}
			//出错了，请求下一个
			uploadPicture();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * @param result
	 * @param mark 0 照片的相对地址，1 学生考勤号
	 */
	private void uploadAnswerBack(String result, String... mark) {		
		// Set before the reply is checked, so even a rejected submission makes leaving the screen
		// post the update event.
		isNotifyUpdate = true;
		List<ImageBean> list = adapter.getAllItem();
        ImageBean imageBean = getMemberBean(list, mark[0]);
        if (null == imageBean) {
        	uploadPicture(); //请求下一张
            return;
        }
        CommitAnswerBackResponse res = (CommitAnswerBackResponse) ParseUtils.parseWMJson(result, CommitAnswerBackResponse.class);
        // Success needs a parsed reply with status 0 and a non-empty aeid; status 0 with an empty
        // aeid still marks the photo 4.
        if(res != null && res.getStatus() == 0 && res.getData() != null && !TextUtils.isEmpty(res.getData().getAeid())){
        	String studentNumber = mark[1];
        	imageBean.setStatus(5);
        	Iterator<StudentInfoOfScanAnswerBean> iterator = listStudents.iterator();
    		while(iterator.hasNext()){
    			StudentInfoOfScanAnswerBean info = iterator.next();
    			// The aeid is kept on the student so that a later submission for the same student
    			// passes it to ScanExamUtils.
    			if(info.getNumber().equals(studentNumber)){
    				info.setAeid(res.getData().getAeid());//添加唯一标识
    				break;
    			}
    		}
        }else{
        	imageBean.setStatus(4);
        }
        adapter.notifyDataSetChanged();
        uploadPicture();//请求下一个
	}
	
	/**
	 * 获取该班级下的所有学生信息回调
	 * @param result
	 */
	private void onGetStudentsInfoBack(String result){
		StudentInfoOfScanAnswerResponse res = (StudentInfoOfScanAnswerResponse) ParseUtils.parseWMJson(result, StudentInfoOfScanAnswerResponse.class);
		if (null != res &&  res.getData() != null && res.getData().size() > 0) {
			listStudents.addAll(res.getData());
			List<ImageBean> allItem = adapter.getAllItem();
	    	// On the first upload tap the queue is empty, so every photo in the grid is queued,
	    	// whatever its status; an empty members reply queues nothing and the pipeline does not
	    	// start.
	    	if(listUploadQueue.size() == 0 && allItem != null && allItem.size() > 0){
				listUploadQueue.addAll(allItem);
			}
			uploadPicture();//开始上传
		}
	}
	
    /**
     * 判断该请求是否已经删除
     * @param result
     * @param mack 0 照片的相对地址
     */
    private void onParseAnswerCardBack(String result, String... mack) {
        List<ImageBean> list = adapter.getAllItem();
        ImageBean imageBean = getMemberBean(list, mack[0]);
        if (imageBean == null) {
        	uploadPicture(); //请求下一张
            return;
        }
        //不为空
        if(!TextUtils.isEmpty(result)){
        	SubmitExamDataTarrtion rata = gson.fromJson(result, SubmitExamDataTarrtion.class);
            if(rata!=null && rata.getData()!=null){
            	// Checks run in order: recognition status 0, then the card's exam id equal to
            	// examID, then the student number found in the class, e.g. a wrong exam gives 8
            	// even when the student is also unknown.
            	if(rata.getData().getStatus() == 0){//识别正确
            		//根据学号获取学生信息
            		StudentInfoOfScanAnswerBean infoAnswerBean = getStudentInfoByNumber(rata.getData().getStudentID(), listStudents);
            		SubmitExamDataBean info = rata.getData().getCardInfo();
            		if(info != null && !TextUtils.isEmpty(info.getEid())
            				&& info.getEid().equals(examID)){//考试号一致
            			if(infoAnswerBean != null){
            				// Status 3 covers the wait for the score reply; returning skips
            				// uploadPicture, so the chain resumes from uploadAnswerBack or the
            				// code-2 failure handler.
            				imageBean.setStatus(3);// 表示上传中
            				//调用接口上传，成功后接口返回aeid
            				uploadAnswer(rata, infoAnswerBean, mack[0], infoAnswerBean.getNumber());
            				adapter.notifyDataSetChanged();
            				return;
            			}else{
            				imageBean.setStatus(7);//提示学号错误
            			}
            		}else{
            			imageBean.setStatus(8);//提示考试号不匹配
            		}
            	}else{
            		//识别失败
            		imageBean.setStatus(4);
            	}
            }else{
            	//返回数据为空
            	imageBean.setStatus(4);
            }
        } else {
            imageBean.setStatus(4);
        }
    	//走到这里，说明不需要上传照片了，直接请求下一个
    	uploadPicture();//请求下一个

        adapter.notifyDataSetChanged();
    }
    
    
    /**
     * 上传成绩
     * @param rata
     * @param stundent 学生信息
     * @param mack 0 作业图片路径，1 学生考勤号
     */
    private void uploadAnswer(SubmitExamDataTarrtion rata , StudentInfoOfScanAnswerBean stundent,String...mack ){
    	//设置提交成绩的UID为学生信息学生id，即人员信息id。
    	Map<String,String>  map = ScanExamUtils.getUploadExamParameters(rata,""+stundent.getUid(),assignmentItemID,stundent.getAeid());
    	if(map != null){
    		// Parameters use the student's uid as submitter and any aeid stored from an earlier
    		// submission; the post uses code 2 with the photo path and student number, which
    		// uploadAnswerBack reads as mark[0] and mark[1].
    		httpPostForm(2, "/index.php?r=dsapi/sjob/submitExam2", new HashMap<String,String>(), map,false,mack); 
    	}else{
    		// No parameters means the recognition data could not become a submission, so the photo
    		// is marked 4 and the chain moves on.
    		getMemberBean(adapter.getAllItem(), mack[0]).setStatus(4);
    		uploadPicture();
    	}
    }
    

	private boolean status(int sta) {
		return sta==0;
	}

	
	/**
	 * Grid of answer-sheet photos; each tile's label text, colour and tap action follow the
	 * photo's status.
	 */
	class ScanningPaperAdapter extends SetBaseAdapter<ImageBean> {

		private boolean updata = false;

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			// Recycled views keep their HolderView in the tag, so a view is inflated only when
			// none is offered.
			HolderView holderView = null;
			if (contentView == null) {
				contentView = LayoutInflater.from(ScanningPaperActvity.this).inflate(R.layout.adapter_scanning_paper, null);
				holderView = new HolderView(contentView);
				contentView.setTag(holderView);
			}else{
				holderView = (HolderView) contentView.getTag();
			}
			
			ImageBean path = (ImageBean) getItem(position);
			try {
				holderView.setVaule(path,position);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return contentView;
		}
		
		public void setData(boolean up){
			updata = up;
		}
		
			class HolderView implements View.OnClickListener {

				private LinearLayout image_head_bt;// 图片按钮，改变大小
				private ImageView image_head_iv ;
				private TextView dele_tv ;
				private boolean up = true;

				public HolderView(View v) {
					image_head_bt = (LinearLayout) v.findViewById(R.id.image_head_bt);
					image_head_iv = (ImageView) v.findViewById(R.id.image_head_iv);
					dele_tv = (TextView) v.findViewById(R.id.dele_tv);
					
					// Each tile is a third of the screen height, e.g. 640 px on a 1920 px screen.
					image_head_bt.getLayoutParams().height = ParentApplication.getScreenHeight()/3;
					
					// The status label doubles as the tile's action button.
					dele_tv.setOnClickListener(this);
				}

				@Override
				public void onClick(View v) {
					// The bean comes from the tag set in setVaule, so the tap acts on the photo
					// currently bound to this recycled view.
					ImageBean bean = (ImageBean) v.getTag();
					if(bean != null){
						int status = bean.getStatus();
						if(!bean.isUploading()){
							// Nothing happens while the photo is uploading, or for statuses 1, 3
							// and 5; unstarted, unrecognized, wrong-student and wrong-exam photos
							// are removed from the grid.
							if(status == 0 || status == 4
									||status==  0 || status ==7 
									|| status == 8){
								adapter.removeItem(bean);
							}else if(status == 2 || status == 6){
								//失败的重新放到队列里面来
								if(!listUploadQueue.contains(bean)){
									// A failed upload (2) or failed score submit (6) goes back to
									// the queue once, without duplicates.
									listUploadQueue.add(bean);
								}
								// The chain is started only when idle; otherwise the running chain
								// reaches the photo when it drains the queue.
								if(!isUploadRunning){
									uploadPicture();
								}
							}
						}
					}
				}
				public void setVaule(ImageBean beans,int position) throws IOException {
					dele_tv.setTag(beans);
					ParentApplication.setBitmapEx(image_head_iv,
							beans.getImagePath(),0);// 加载图片
					// While uploading, the label shows the progress text from onLoading instead of
					// a status label.
					if(beans.isUploading()){
						dele_tv.setText(beans.getUploadInfo());//上传 %
						dele_tv.setBackgroundResource(R.color.text_hei_grayn);
					} else {
						// Statuses without a case here, such as 1 and 3, set neither text nor
						// colour.
						switch (beans.getStatus()) {
						case 0:
							dele_tv.setText("删除");
							dele_tv.setBackgroundResource(R.color.text_red_tv);
							break;
						case 2:
							dele_tv.setText("上传失败,点击重传");
							dele_tv.setBackgroundResource(R.color.yellow);
							break;
						case 4:
							dele_tv.setText("识别失败,点击删除");
							dele_tv.setBackgroundResource(R.color.text_red_tv);
							break;
						case 5:
							dele_tv.setText("上传成功");
							dele_tv.setBackgroundResource(R.color.text_green_tv);
							break;
						case 6:
							dele_tv.setText("上传失败,点击重传");
							dele_tv.setBackgroundResource(R.color.yellow);
							break;
						case 7:
							dele_tv.setText("学号错误,点击删除");
							dele_tv.setBackgroundResource(R.color.text_red_tv);
							break;
						case 8:
							dele_tv.setText("答题卡不匹配,点击删除");
							dele_tv.setBackgroundResource(R.color.text_red_tv);
							break;
						default:
							break;
						}
					}
				}

			}

	}
	
	
}
