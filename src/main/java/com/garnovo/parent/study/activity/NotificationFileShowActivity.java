/*
 * Previews a file described by a NetworkFileBean from the intent extras, choosing the viewer by
 * media type. Images go to a zoomable image view, PDFs are downloaded to local storage and drawn
 * by PDFView, text files are fetched on a background thread and shown as escaped HTML, and other
 * types open in the WebView. onCreate reads the bean, binds views and wires clicks, then init
 * fills the header and load previews at once only on Wi‑Fi. The header also offers a download with
 * progress and a favorite toggle that confirms with the server before flipping state. ll_ (info
 * panel) and ll_file_progress are swapped to show summary, loading or content.
 */
package com.garnovo.parent.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.NetworkFileBean;
import com.garnovo.parent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.parent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.LocalUrlManager;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.SystemUtils;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.view.TouchImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件预览界面
 * 
 */

public class NotificationFileShowActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in getIntentData and used for toasts and system checks.
	 */
	private Context context;
	private NetworkFileBean fileBean;

	private LinearLayout ll_, ll_file_progress;
	private RelativeLayout rl_download_progress;
	private ImageView iv_icon,btn_roomuser;
	private TextView tv_name, tv_online_show, tv_pdf_title, tv_download_progress;
	private Button btn_download;
	private WebView webView;
	private TouchImageView imageView;
	private FrameLayout rl_pdf;
	private PDFView pdfView;
	PDFView.Configurator configurator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_file_show);
		getIntentData();
		findView();
		setListener();
		// getIntentData has already called finish() for a null bean, but onCreate keeps running,
		// so this return keeps init and load from dereferencing fileBean.
		if (fileBean == null) {
			return;
		}
		init();
		load();
	}

	private void load() {
		// Off Wi‑Fi nothing loads, and the preview waits for a tap on tv_online_show, which calls
		// show().
		if (SystemUtils.isWifi(context)) {
			show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// pdfView is bound in findView, which runs before the null-bean return in onCreate.
		pdfView.recycle();
		super.onDestroy();
	}

	// 显示pdf文件
	private void showPDF(final String path) {
		// An empty path returns without touching the panels, so the loading panel stays as it was.
		if (ValidateUtil.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		// loadComplete swaps the loading panel for the PDF container, and onPageChanged writes the
		// values it receives as "page/count", for example 3 and 10 give "3/10".
		pdfView.fromFile(file)
				.defaultPage(1)
				.showMinimap(false)//
				.enableSwipe(true)//
				.onLoad(new OnLoadCompleteListener() {
					// 加载监听
					@Override
					public void loadComplete(int nbPages) {
						// 隐藏加载进度
						ll_file_progress.setVisibility(View.GONE);
						// 显示pdf文件
						rl_pdf.setVisibility(View.VISIBLE);
					}
				}).onPageChange(new OnPageChangeListener() {
					// 页面跳转监听
					@Override
					public void onPageChanged(int page, int pageCount) {
						// 设置页面标题
						tv_pdf_title.setText(page + "/" + pageCount);
					}
				}).load();
	}

	private void setListener() {
		tv_online_show.setOnClickListener(this);
		btn_download.setOnClickListener(this);
		btn_roomuser.setOnClickListener(this);
		findViewById(R.id.back_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.notificationFileShow_tv_online_show:
			show();
			break;
		case R.id.notificationFileShow_btn_download:
			// Needs external storage and a network; otherwise the tap does nothing. MEDIANAME is
			// appended directly to downLoadUrl, the same path the PDF branch of show() uses, so a
			// file saved by either is reused and not fetched again.
			if (SysUtil.isHasSdcard() && SysUtil.isNetWorkVisible(context)) {
				if (!ValidateUtil.isEmpty(fileBean.getMEDIAURL())) {
					String localUrl = LocalUrlManager.downLoadUrl + fileBean.getMEDIANAME();
					File file = new File(localUrl);
					if (!file.exists()) {
						DownLoadFile(fileBean.getMEDIAURL(), localUrl);
					} else {
						SysUtil.showShortToast(context, "文件已存在，路径为：" + localUrl);
					}
				}
			}
			break;
		case R.id.btn_roomuser:
			// action "2" is sent when the icon is already selected (remove favorite), "1" to add.
			// Request id 0 routes the reply to case 0 of getSuccess and getFailur, and the
			// selected state changes only after that reply.
			Map<String, String> pamars=new HashMap<String, String>();
			pamars.put("id",""+fileBean.getResourceId());
			pamars.put("type",""+fileBean.getResourceType());
			if (btn_roomuser.isSelected())
			{
				pamars.put("action","2");
			}else
			{
				pamars.put("action","1");
			}
			httpGet(0,"/index.php?r=dsapi/resource/favorite", pamars, new HashMap<String, String>());
			break;
		default:
			break;
		}
	}

	/**
	 * 网络访问成功
	 * 
	 * @param event
	 * @param s
	 */
	@Override
	public void getSuccess(int event, String s) {
		super.getSuccess(event, s);
		SimpleWMResponse res;
		switch (event) {
			case 0:
				// Status 0 means success. The toasts and the event flag (0 after removing, 1 after
				// adding) read the state before the flip, so the toggle at the end must stay last.
				res = (SimpleWMResponse) ParseUtils.parseWMJson(s, SimpleWMResponse.class);
				if (res != null && res.getStatus() == 0)
				{
					if (btn_roomuser.isSelected()==true) {
						SysUtil.showShortToast(NotificationFileShowActivity.this, "取消收藏成功！");
					}else {
						SysUtil.showShortToast(NotificationFileShowActivity.this, "收藏成功！");
					}
					if (btn_roomuser.isSelected()==true) {
						EventBus.getDefault().post(new ModifyResourceStatusEvent(fileBean.getResourceId(),fileBean.getResourceType(),0));
					}else {
						EventBus.getDefault().post(new ModifyResourceStatusEvent(fileBean.getResourceId(),fileBean.getResourceType(),1));
					}
					btn_roomuser.setSelected(btn_roomuser.isSelected()==true?false:true);
				}else
				{
					// A null parse or non-zero status reports failure and leaves the selection
					// unchanged, so a retry sends the same action.
					if (btn_roomuser.isSelected()==true) {
						SysUtil.showShortToast(NotificationFileShowActivity.this, "取消收藏失败！");
					}else {
						SysUtil.showShortToast(NotificationFileShowActivity.this, "收藏失败！");
					}
				}
				break;
		}
	}

	/**
	 * 网络访问失败
	 * @param event
	 * @param e
	 * @param s
	 */
	@Override
	public void getFailur(int event, HttpException e, String s) {
		super.getFailur(event, e, s);
		switch (event) {
			case 0:
				// State is unchanged on failure, so the message matches the action that was
				// attempted.
				if (btn_roomuser.isSelected()==true) {
					SysUtil.showShortToast(NotificationFileShowActivity.this, "取消收藏失败！");
				}else {
					SysUtil.showShortToast(NotificationFileShowActivity.this, "收藏失败！");
				}
				break;
		}
	}

	/**
	 * Same panel swap as show(), then loads the media URL through an external viewer page;
	 * onPageFinished later hides the loading panel.
	 */
	private void show3() {
		ll_.setVisibility(View.GONE);
		ll_file_progress.setVisibility(View.VISIBLE);
		String url = "http://api.idocv.com/view/url?url=" + fileBean.getMEDIAURL();
		webView.loadUrl(url);
	}

	/**
	 * Hides the info panel and shows loading, then branches on MEDIATYPE: 0 image, 3 PDF, 4 text,
	 * anything else web. Each branch hides the loading panel in its own completion callback.
	 */
	private void show() {
		ll_.setVisibility(View.GONE);
		ll_file_progress.setVisibility(View.VISIBLE);
		switch (fileBean.getMEDIATYPE()) {
		case 0:
			// With no large-image URL only a toast appears, and the loading panel stays visible
			// with the info panel hidden.
			if (!ValidateUtil.isEmpty(fileBean.getBIGMEDIAURL())) {
				ll_file_progress.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				AsyncLoadImage.displayNetImage(imageView, fileBean.getBIGMEDIAURL(), R.drawable.bg_noimg);
			} else {
				SysUtil.showLongToast(context, "返回数据有误");
			}
			break;
		case 3:
			// Without storage or network nothing happens and the loading panel stays on screen.
			if (SysUtil.isHasSdcard() && SysUtil.isNetWorkVisible(context)) {
				String localUrl = LocalUrlManager.downLoadUrl + fileBean.getMEDIANAME();
				File file = new File(localUrl);
				if (!file.exists()) {
					DownLoadPDFFile(fileBean.getMEDIAURL(), localUrl);
				} else {
					showPDF(localUrl);
				}
			}
			break;
		case 4:
			// downTxtFile runs off the UI thread; its result map is posted to handler so that view
			// updates happen on the main thread.
			new Thread() {
				@Override
				public void run() {
					handler.obtainMessage(1, HttpUtilsHelper.downTxtFile(fileBean.getMEDIAURL())).sendToTarget();
				}

			}.start();
			break;
		default:
			// Type 1 lays the page out at device width, type 2 fits a wide page zoomed out, and
			// other types keep the current settings. LOOKURL is preferred; otherwise an online
			// office viewer is given the media URL.
			if (fileBean.getMEDIATYPE() == 1) {
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setLoadWithOverviewMode(false);
			} else if (fileBean.getMEDIATYPE() == 2) {
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
			}
			if (!ValidateUtil.isEmpty(fileBean.getLOOKURL())) {
				webView.loadUrl(fileBean.getLOOKURL());
			} else {
				webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + fileBean.getMEDIAURL());
			}

			break;
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there. It
	 * ignores msg.what and expects msg.obj to be a map with "result" and "errorMessage".
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, String> data = (Map<String, String>) msg.obj;
			String result = data.get("result");
			String errorMessage = data.get("errorMessage");
			// encode starts empty, so the first message sets it to "utf-8" and later messages keep
			// that value.
			if (ValidateUtil.isEmpty(encode)) {
				encode = "utf-8";
			}
			 if (!ValidateUtil.isEmpty(result)) {
				 // htmlEncode escapes characters such as < and & so the text shows literally, and
				 // <pre> keeps line breaks and spacing. onPageFinished then swaps the loading
				 // panel for the WebView.
				 webView.loadDataWithBaseURL(null, "<pre>"+TextUtils.htmlEncode(result)+"</pre>", "text/html", encode, null);
			 }else {
				 // An empty result restores the info panel and shows the error text from the map.
				 ll_file_progress.setVisibility(View.GONE);
				 ll_.setVisibility(View.VISIBLE);
				 SysUtil.showShortToast(context, errorMessage);
			}
			
		};
	};
	/**
	 * Charset passed to loadDataWithBaseURL; the handler fills it in when empty.
	 */
	private String encode = "";

	/**
	 * Button text tracks the state: downloading, done, or failed with a prompt to retry, and the
	 * progress row shows only while active.
	 */
	private void DownLoadFile(String url, String localUrl) {
		HttpUtilsHelper.DownLoadFile(url, localUrl, true, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				btn_download.setText("下载中...");
				rl_download_progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				rl_download_progress.setVisibility(View.GONE);
				btn_download.setText("下载完成");
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				rl_download_progress.setVisibility(View.GONE);
				btn_download.setText("下载失败,重新下载");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Floors current/total as a percentage, for example 512 of 2048 bytes gives 25.0
				// and shows "25%". With total and current both 0 the double division gives NaN,
				// which casts to 0.
				tv_download_progress.setText((int) Math.floor((double) current / total * 100) + "%");
			}

		});
	}

	/**
	 * On success the loading panel is hidden and the saved file is rendered; on failure a toast
	 * appears and the info panel returns. localUrl is final so the callback can read it.
	 */
	private void DownLoadPDFFile(String url, final String localUrl) {
		HttpUtilsHelper.DownLoadFile(url, localUrl, true, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				ll_file_progress.setVisibility(View.GONE);
				showPDF(localUrl);
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				SysUtil.showShortToast(context, "读取失败");
				ll_file_progress.setVisibility(View.GONE);
				ll_.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

		});
	}

	private void init() {
		// comeFrom 1 shows the favorite icon, selected when isFavorite is 1, and uses the
		// resource-type name as title; other sources hide it and use a generic title. This
		// overrides the visibility set in findView, which also required isFavorite other than -1.
		if (fileBean.getComeFrom()==1)
		{
			btn_roomuser.setVisibility(View.VISIBLE);
			if (fileBean.getIsFavorite()==1) {
				btn_roomuser.setSelected(true);
			}else {
				btn_roomuser.setSelected(false);
			}
			setDefinedTitle(fileBean.getResourceTypeName());
		}else
		{
			btn_roomuser.setVisibility(View.GONE);
			setDefinedTitle("文件预览");
		}
		tv_name.setText(fileBean.getMEDIANAME());
		AsyncLoadImage.displayNetImage(iv_icon, fileBean.getPHOTOURL(), R.drawable.bg_noimg);
		btn_download.setText("下载文件（" + fileBean.getMEDIASIZE() + "）");
		initWebView();
	}

	/**
	 * Also sets a UTF-8 default text encoding and local caching for pages loaded here.
	 */
	public void initWebView() {
		// 使能webview支持缩放功能
		webView.getSettings().setSupportZoom(true);
		// 使能javascript脚本的执行
		webView.getSettings().setJavaScriptEnabled(true);
		// 加载网页图片信息
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 启用webview本地缓存
		webView.getSettings().setAppCacheEnabled(true);
		// shouldOverrideUrlLoading loads each link in this same WebView and returns true, so no
		// external browser opens.
		webView.setWebViewClient(new WebViewClient() {
			// 在当前WebView中打开链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("执行shouldOverrideUrlLoading-----------------");
				view.loadUrl(url);
				return true;
			}

			// 开始加载网页调用的函数
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				System.out.println("进入onPageStarted");
			}

			// 页面加载完成回调函数
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("进入onPageFinished");
				// The only place the WebView is made visible; the text, office-viewer and show3
				// paths all depend on this callback.
				ll_file_progress.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling aborts any load whose certificate fails, instead of proceeding.
				handler.cancel();
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				System.out.println("进入onProgressChanged");
			}
		});
	}

	private void findView() {
		ll_ = (LinearLayout) findViewById(R.id.notificationFileShow_ll_);
		ll_file_progress = (LinearLayout) findViewById(R.id.notificationFileShow_ll_file_progress);
		rl_download_progress = (RelativeLayout) findViewById(R.id.notificationFileShow_rl_download_progress);
		iv_icon = (ImageView) findViewById(R.id.notificationFileShow_iv_icon);
		tv_name = (TextView) findViewById(R.id.notificationFileShow_tv_name);
		tv_online_show = (TextView) findViewById(R.id.notificationFileShow_tv_online_show);
		btn_download = (Button) findViewById(R.id.notificationFileShow_btn_download);
		imageView = (TouchImageView) findViewById(R.id.notificationFileShow_ImageView);
		webView = (WebView) findViewById(R.id.notificationFileShow_WebView);
		rl_pdf = (FrameLayout) findViewById(R.id.notificationFileShow_rl_pdf);
		pdfView = (PDFView) findViewById(R.id.pdfView);
		tv_pdf_title = (TextView) findViewById(R.id.notificationFileShow_tv_pdf_title);
		tv_download_progress = (TextView) findViewById(R.id.notificationFileShow_tv_download_progress);
		btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);

		/**
		 *收藏功能
		 */
		ViewGroup.LayoutParams params = btn_roomuser.getLayoutParams();
        /* 动态调节收藏ImageView布局属性 */
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// setPadding takes pixels, so these offsets do not scale with screen density.
		btn_roomuser.setPadding(20,8, 0, 8);
		btn_roomuser.setImageResource(R.drawable.selector_resource_attention);
		btn_roomuser.setLayoutParams(params);
		// fileBean can still be null here because findView runs before onCreate's null check,
		// hence the explicit test.
		if (fileBean!=null&&fileBean.getIsFavorite()!=-1&&fileBean.getComeFrom()==1)
		{
			btn_roomuser.setVisibility(View.VISIBLE);
		}else
		{
			btn_roomuser.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the Serializable under "fileBean". If it is missing, a toast is shown and finish() is
	 * called, but onCreate continues and must check again.
	 */
	private void getIntentData() {
		context = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fileBean = (NetworkFileBean) extras.getSerializable("fileBean");
		}
		if (fileBean == null) {
			SysUtil.showShortToast(context, R.string.data_eorr);
			finish();
		}
	}
}
