/*
 * Lets the user write a text post for their class, attach up to three local pictures, and submit
 * it. Pictures come from the album or the camera through the base activity, which calls back
 * onPicturePath; each picture is added to imagePath and to photoAdapter at the same index. When
 * the post is submitted with pictures, the files are uploaded first and the returned attachment
 * list is sent as JSON in the post. Without pictures, the post is sent directly. The server reply
 * arrives in onEventRunEnd, which broadcasts a refresh and closes the screen.
 */
package com.garnovo.parent.contacts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.LookBigPictureActivity;
import com.garnovo.parent.activity.bean.FileAttachmentBean;
import com.garnovo.parent.contacts.adapter.ClassCrateImageAdapter;
import com.garnovo.parent.contacts.bean.OtherBean;
import com.garnovo.parent.contacts.bean.ReviewedPhotoResponse;
import com.garnovo.parent.study.bean.MediaBean;
import com.garnovo.parent.study.callBack.FileRequestCallBack;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.UploadProgressDialog;
import com.garnovo.parent.view.dialog.ActionSheetDialog;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ClassCircleCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClassCrateImageAdapter.StundyImageOnClik{

	private Button btn_function;
	private EditText contentEt;
	private GridView photoGv;
	private LinearLayout add_photo_voide_LL;
	private ClassCrateImageAdapter photoAdapter;
	private Context context;
	private TextView classNameTv;
	
	private UploadProgressDialog progressDialog;
	
	/**
	 * Upper bound on attached pictures, used both to size the album request and to reject further
	 * additions.
	 */
	private final int maxImageNumber=3;
	/**
	 * Running count of attached pictures, raised by onPicturePath and lowered on delete; the
	 * remaining quota is maxImageNumber minus this value.
	 */
	private int imageNumUT=0;
	/**
	 * Selected pictures in display order, kept in step with photoAdapter's items, which have an
	 * extra trailing blank entry.
	 */
	List<MediaBean> imagePath=new ArrayList<MediaBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle_create);
		setBackListener();
		setDefinedTitle("添加动态");
		findView();
	}
	
	private void findView() {
		context = this;
		contentEt = (EditText) this.findViewById(R.id.class_circle_create_et_content);
		photoGv = (GridView) this.findViewById(R.id.class_circle_gv_photo);
		btn_function = (Button) this.findViewById(R.id.btn_function);
		add_photo_voide_LL=(LinearLayout) findViewById(R.id.add_photo_voide_LL);
		classNameTv=(TextView) findViewById(R.id.class_circle_tv_class_name);
		
		// Starts the grid with one empty MediaBean; pictures are later inserted before it at index
		// imagePath.size(), so this blank entry stays last and acts as the add tile.
		photoAdapter = new ClassCrateImageAdapter(this);
		photoAdapter.setPohotItme(2);
		photoGv.setAdapter(photoAdapter);
		photoAdapter.addItem(new MediaBean());
		
		btn_function.setText("完成");
		btn_function.setVisibility(View.VISIBLE);
		
		btn_function.setOnClickListener(this);
		photoGv.setOnItemClickListener(this);
		
		photoAdapter.setStundyImageOnClik(this);
		// 班级
		classNameTv.setOnClickListener(this);
		
		// 完成提交
		btn_function.setOnClickListener(this);
		// 查看大图
		photoGv.setOnItemClickListener(this);
		// 添加照片
		add_photo_voide_LL.setOnClickListener(this);

		btn_function.setText("完成");
		btn_function.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_photo_voide_LL:// 添加图片
			ActionSheetDialog();
			break;
		case R.id.btn_function:// 保存
				// Text is trimmed first, so content made only of spaces counts as empty and blocks
				// submission with a toast.
				String content = contentEt.getText().toString().trim();
				if (ValidateUtil.isEmpty(content)) {
					SysUtil.showShortToast(context, R.string.please_fill_content_classCircleCreate);
					return;
				}
				setEvent(content);
			
			break;
		}
	}

	/**
	 * 选择
	 */
	private void ActionSheetDialog() {
		new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).
		addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				// Asks the album for only the remaining quota. For example, with one picture
				// attached it calls onPicList(2); with three attached it shows the limit toast
				// instead.
				if (maxImageNumber-imageNumUT!=0) {
					onPicList(maxImageNumber-imageNumUT);
				}else{
					SysUtil.showLongToast(ClassCircleCreateActivity.this, "最多只能选择"+maxImageNumber+"张图片！");
				}
			}
		}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				if (maxImageNumber-imageNumUT!=0) {
					initCamera(false);
				}else{
					SysUtil.showLongToast(ClassCircleCreateActivity.this, "最多只能选择"+maxImageNumber+"张图片！");
				}
			}
		}).show();
	}
	
	private void setEvent(final String content){
		//有图片
		if (imagePath.size()>0) {
			//参数
			Map<String, String> sMap = new HashMap<String, String>();
			// 图片
			Map<Integer, File> vMap = new HashMap<Integer, File>();
			sMap.put("FileType", "0");
			
			// 添加图片
			if (!ValidateUtil.isEmpty(imagePath)) {
				for (int i = 0; i < imagePath.size(); i++) {
					// Files are keyed by their position 0..n-1 in imagePath, so upload order
					// matches display order.
					vMap.put(i, new File(imagePath.get(i).getMEDIAURL()));
				}
			}
			
			progressDialog = new UploadProgressDialog(this);
			progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, vMap, new FileRequestCallBack() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> resultList) {
					if (resultList!=null&&resultList.size()>0) {
						//加载数据
						String picData = gson.toJson(resultList);
						// 参数
						Map<String, String> event = new HashMap<String, String>();
						event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
						event.put("ClassID", String.valueOf(getUsetIfor().getFK_CLASSID()));
						event.put("Content", content);
						event.put("Media", picData);

						// Request code 0 is how onEventRunEnd recognises the reply to this
						// submission.
						pushEvent(0, true, HttpURL.HTTP_SubmitClassDynamic, event);
						
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
				
				@Override
				public void onFailure(HttpException exception, String message) {
					SysUtil.showShortToast(context, R.string.submit_failure);
					
				}
			});
		}else{
			//无图片
			// 参数
			Map<String, String> event = new HashMap<String, String>();
			event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
			event.put("ClassID", String.valueOf(getUsetIfor().getFK_CLASSID()));
			event.put("Content", content);
			// With no pictures, Media is sent as an empty string and no upload happens.
			event.put("Media", "");

			pushEvent(0, true, HttpURL.HTTP_SubmitClassDynamic, event);
		}
		
	}
	
	@Override
	public void onEventRunEnd(int what, String msg) {
		super.onEventRunEnd(what, msg);
		if (!ValidateUtil.isEmpty(msg)) {
			switch (what) {
			case 0:
				//返回数据
				ReviewedPhotoResponse response = gson.fromJson(msg, ReviewedPhotoResponse.class);
				
				// Only code 200 counts as success. Any other code leaves the screen open without a
				// message.
				if(200 == gson.fromJson(msg, HttpBean.class).code){
					Intent intent=new Intent();
					intent.putExtra("type", "1");
					intent.setAction("android.intent.action.DATEREFRESH");
					// Broadcasts a refresh action with type "1" so listening screens can reload
					// their lists after a post.
					sendBroadcast(intent);
					
					// When the reply carries bonus data, the screen closes only after the points
					// dialog is dismissed. Otherwise it closes at once.
					if (response.getOther()!=null) {
						OtherBean bean = response.getOther();
						new GetIntegralTipDialog(this, bean.getADDINTEGRATION(), bean.getISFULL(), "发表成功", new GetIntegralTipDialog.OnIntegralDialogDismissListener() {
							@Override
							public void onIntegtalDilogDismiss() {
								finish();
							}
						}).show();
					} else {
						finish();
					}
				}
				break;
			}
			
		}else{
			SysUtil.showShortToast(context, R.string.back_eorr);
		}
		
	}
	
	@Override
	public void onExceptionEolor(int what, String msg) {
		super.onExceptionEolor(what, msg);
		
		SysUtil.showShortToast(context, R.string.submit_failure);
	}
	
	@Override
	protected void onPicturePath(String filePath) {
		if(!ValidateUtil.isEmpty(filePath)){
			// The first picture swaps the empty-state add layout for the grid; StundyImageOnClik
			// reverses this when the last picture is removed.
			if (photoGv.getVisibility()==View.GONE) {
				photoGv.setVisibility(View.VISIBLE);
			}
			if (add_photo_voide_LL.getVisibility()==View.VISIBLE) {
				add_photo_voide_LL.setVisibility(View.GONE);
			}
			
			if (imageNumUT<maxImageNumber) {
				MediaBean bean=new MediaBean();
				bean.setMEDIATYPE(0);
				bean.setMEDIAURL(filePath);
				
				// Inserts at imagePath.size() before appending to imagePath, so the adapter index
				// equals the picture's index and the blank add tile stays last.
				photoAdapter.addItem(imagePath.size(),bean);
				imagePath.add(bean);
				
				imageNumUT++;
			}else{
				SysUtil.showShortToast(context, "最多上传"+maxImageNumber+"张图片....");
			}
		}
	}

	@Override
	protected void onPicturePath(List<String> filePath) {
		if(!ValidateUtil.isEmpty(filePath)){
			if (photoGv.getVisibility()==View.GONE) {
				photoGv.setVisibility(View.VISIBLE);
			}
			if (add_photo_voide_LL.getVisibility()==View.VISIBLE) {
				add_photo_voide_LL.setVisibility(View.GONE);
			}
			
			// The quota is checked once before the loop; each non-empty path in the list is then
			// added and counted.
			if (imageNumUT<maxImageNumber) {
				for (String path : filePath) {
					if (ValidateUtil.isEmpty(path)) {
						continue;
					}
					MediaBean bean=new MediaBean();
					bean.setMEDIATYPE(0);
					bean.setMEDIAURL(path);
					photoAdapter.addItem(imagePath.size(),bean);
					imagePath.add(bean);
					
					imageNumUT++;
				}
				
			}else{
				SysUtil.showShortToast(context, "最多上传"+maxImageNumber+"张图片....");
			}
		}
	}
	
	/**
	 * Grid adapter over File items that reuses row views through a tag-stored holder and deletes a
	 * row when its delete icon is tapped.
	 */
	class PhotoAdapter extends SetBaseAdapter<File> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_class_circle_create_image, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}

			File file = (File) getItem(position);
			if (file != null) {
				hoder.setVule(file.getPath(), position);
			}
			return convertView;
		}

		class ViewHoder implements View.OnClickListener {

			int position;
			ImageView image;
			ImageView delete_image;

			public ViewHoder(View view) {
				image = (ImageView) view.findViewById(R.id.item_class_circle_create_iv);
				delete_image = (ImageView) view.findViewById(R.id.item_class_circle_create_iv_del);
				delete_image.setOnClickListener(this);
			}

			public void setVule(String path, int position) {
				this.position = position;
				// The delete icon carries its row position as a tag, because the holder is shared
				// when rows are recycled and only the tag read at click time is current.
				delete_image.setTag(Integer.valueOf(position));
				AsyncLoadImage.displayLocalImage(image, path, R.drawable.bg_noimg);
			}

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// The bounds check ignores a stale position left on a recycled view after earlier
				// deletions.
				if (position >= 0 && position < PhotoAdapter.this.getAllItem().size()) {
					PhotoAdapter.this.getAllItem().remove(position);
					PhotoAdapter.this.notifyDataSetChanged();
				}
			}
		}

		public void addAll(int location, Collection<? extends File> collection) {
			this.getAllItem().addAll(location, collection);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void StundyImageOnClik(View v) {
		// The delete button's tag holds the MediaBean it removes. It is looked up in imagePath by
		// identity or equality, and removed from both lists so they stay aligned.
		MediaBean url=(MediaBean) v.getTag();
		if (url != null) {
			if(imagePath.indexOf(url)!=-1){
				imagePath.remove(imagePath.indexOf(url));
				photoAdapter.removeItem(url);
				// Only pictures (type 0) count against the quota, so only they lower imageNumUT.
				if (url.getMEDIATYPE()==0) {
					//图片
					imageNumUT--;
				}
			}
			if (imagePath.size()==0) {
				if (add_photo_voide_LL.getVisibility()==View.GONE) {
					add_photo_voide_LL.setVisibility(View.VISIBLE);
				}
				if (photoGv.getVisibility()==View.VISIBLE) {
					photoGv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object itme=parent.getItemAtPosition(position);
		if (itme != null) {
			MediaBean urls=(MediaBean) itme;
			int indexE=0;
			//查看图片
			if(!TextUtils.isEmpty(urls.getMEDIAURL())&&urls.getMEDIATYPE()==0){
				List<String> urlimage=new ArrayList<String>();
				for (MediaBean beans : imagePath) {
					if (beans.getMEDIATYPE()==0) {
						urlimage.add(beans.getMEDIAURL());
					}
				}
				// Opens the viewer at the tapped picture's index in the picture-only list. For
				// example, with a, b and c attached, tapping b starts at position 1; if the URL is
				// not found, it stays at 0.
				if(urlimage.indexOf(urls.getMEDIAURL())!=-1){
					indexE=urlimage.indexOf(urls.getMEDIAURL());
				}
				Intent intent=new Intent(this, LookBigPictureActivity.class);
				intent.putExtra("photoListKey", (Serializable) urlimage);
				intent.putExtra("position", indexE);
				intent.putExtra("isNetPicture", true);
				startActivity(intent);
			}else{
				//添加图片
				ActionSheetDialog();
			}
		}
		
	}
	
}
