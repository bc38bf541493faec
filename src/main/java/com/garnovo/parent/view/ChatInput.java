/*
 * Bottom chat input bar: it inflates its layout, wires every button to one click handler, and
 * forwards send, image and video actions to the ChatView set through setChatView. Typing swaps the
 * media button for the send button, and the emoji panel is paged through a ViewPager with one
 * indicator dot per page. A mute countdown runs on a Timer thread, which stores the formatted
 * remaining time in banneditme and posts message 1 or 2 to the handler so the banner is updated on
 * the handler's thread. setChatView must be called before any send or media button is tapped.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.garnovo.parent.R;
import com.garnovo.parent.im.adapter.FaceVPAdapter;
import com.garnovo.parent.im.utils.ExpressionUtil;
import com.garnovo.parent.view.dialog.VideoInputDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天底部的输入框
 */
public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener{
    private ChatView chatView;
    private LinearLayout talk_ll;
    private ViewPager face_viewpager;
    private LinearLayout multimedia_ll;
    private EditText talk_et_msg;
    private ImageView expression_iv;
    private View btn_press_to_speak;
    private RelativeLayout face_ll;
    private LinearLayout face_dots_container;
    private ImageButton media_pic_bt;
    private Button talk_btn_send;
    /**
     * Remaining mute time text written by the timer thread in postpone and read when the handler
     * builds the banner.
     */
    public String banneditme = "";
    private Timer timer;
    private ImageButton btn_media_pls;
    private RelativeLayout banned_rl;
    private TextView residue_text;
    private String bannedTip = "你已被禁言了,请联系管理员或等待禁言时间结束  ";
    private LinearLayout phtot_pic_iv, tak_photo_iv, voide_photo_iv;
    private List<String> staticFacesList;

    private boolean recording;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    /**
     * Message 1 shows the mute banner with the current countdown text, and message 2 hides it and
     * stops the countdown timer.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String str = bannedTip + banneditme;
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    ForegroundColorSpan foreground_blue = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_hei_grayn));
                    ForegroundColorSpan foreground_red = new ForegroundColorSpan(Color.RED);

                    // The fixed tip is drawn in gray and the time that follows it in red. For
                    // example, with banneditme "剩余2分", red starts at bannedTip.length() and runs
                    // to the end of the string.
                    style.setSpan(foreground_blue, 0, bannedTip.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(foreground_red, bannedTip.length(), str.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    banned_rl.setVisibility(VISIBLE);
                    residue_text.setText(style);
                    break;
                case 2:
                    banned_rl.setVisibility(GONE);
                    // The timer is nulled after cancel, so a repeated message 2, such as one from
                    // setVisibilityBeann, does nothing more.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
            }
        }
    };

    /**
     * All three constructors inflate the same layout into this view before initView looks up
     * children, because findViewById would find nothing before the inflate.
     */
    public ChatInput(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView(context);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView(context);
    }

    public ChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView(context);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * Hides the soft keyboard for the input field and closes the emoji panel if it is open.
     */
    public void setInputMethodManager(Context context){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(talk_et_msg.getWindowToken(), 0);
        if (face_ll.getVisibility() == VISIBLE) {
            face_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {
        //初始化表情集合
        staticFacesList = ExpressionUtil.initStaticFaces(context);
        btn_media_pls = (ImageButton) findViewById(R.id.btn_media_pls);
        //文本输入框
        talk_ll = (LinearLayout) findViewById(R.id.talk_ll);
        //输入框
        talk_et_msg = (EditText) findViewById(R.id.talk_et_msg);
        //录音
        btn_press_to_speak = findViewById(R.id.btn_press_to_speak);
        ///媒体
        media_pic_bt = (ImageButton) findViewById(R.id.media_pic_bt);
        //表情按钮
        expression_iv = (ImageView) findViewById(R.id.expression_iv);
        //发送按钮
        talk_btn_send = (Button) findViewById(R.id.talk_btn_send);
        //表情面板
        face_ll = (RelativeLayout) findViewById(R.id.face_Rl);
        //表情ViewPager
        face_viewpager = (ViewPager) findViewById(R.id.face_viewpager);
        //点dian
        face_dots_container = (LinearLayout) findViewById(R.id.face_dots_container);
        //媒体类型集合
        multimedia_ll = (LinearLayout) findViewById(R.id.multimedia_ll);
        //实时拍摄
        tak_photo_iv = (LinearLayout) findViewById(R.id.tak_photo_iv);
        //照片
        phtot_pic_iv = (LinearLayout) findViewById(R.id.phtot_pic_iv);
        //视频
        voide_photo_iv = (LinearLayout) findViewById(R.id.voide_photo_iv);
        //禁言
        banned_rl = (RelativeLayout) findViewById(R.id.banned_rl);
        //禁言提示
        residue_text = (TextView) findViewById(R.id.residue_text);
        btn_media_pls.setOnClickListener(this);
        talk_btn_send.setOnClickListener(this);
        media_pic_bt.setOnClickListener(this);
        multimedia_ll.setOnClickListener(this);
        phtot_pic_iv.setOnClickListener(this);
        voide_photo_iv.setOnClickListener(this);
        tak_photo_iv.setOnClickListener(this);
        banned_rl.setOnClickListener(this);
        talk_et_msg.addTextChangedListener(this);
        //初始化表情ViewPager
        initViewPager();
        face_ll.setOnClickListener(this);
        expression_iv.setOnClickListener(this);
        // Touching the text field closes the emoji panel so it does not sit under the keyboard.
        talk_et_msg.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (face_ll.getVisibility() == View.VISIBLE) {
                        face_ll.setVisibility(View.GONE);

                    }
                }
                // Returning false leaves the event to the EditText, so focus and cursor placement
                // still work.
                return false;
            }
        });

        face_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换显示小点提示
                for (int i = 0; i < face_dots_container.getChildCount(); i++) {
                    face_dots_container.getChildAt(i).setSelected(false);
                }
                face_dots_container.getChildAt(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 表情面板每页的列数和行数
     */
    private int columns = 6;
    private int rows = 4;

    private List<View> views = new ArrayList<View>();

    private void initViewPager() {
        // With 6 columns and 4 rows the page count comes from ExpressionUtil, and each page gets
        // one view and one 16 by 16 pixel dot.
        int pageSize = ExpressionUtil.getPagerCount(staticFacesList.size(), columns, rows);
        for (int i = 0; i < pageSize; i++) {
            views.add(ExpressionUtil.viewPagerItem(getContext(), i, staticFacesList, columns, rows, talk_et_msg));
            LayoutParams params = new LayoutParams(16, 16);
            face_dots_container.addView(dotsItem(i), params);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);

        face_viewpager.setAdapter(mVpAdapter);
        // Marks the first dot as selected, which assumes at least one page was created.
        face_dots_container.getChildAt(0).setSelected(true);

    }

    private ImageView dotsItem(int position) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // Each dot's id is set to its page index.
        iv.setId(position);
        return iv;
    }


    public void setVoder(){
        // The video dialog needs a support FragmentManager, so nothing is shown when the context
        // is not a FragmentActivity.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) getContext();
            VideoInputDialog.show(fragmentActivity.getSupportFragmentManager(), chatView);
         }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_media_pls:
                // multimédia is true while the text row is visible. Tapping switches between the
                // text row and the press-to-speak button, swaps the icon, and hides the keyboard
                // when going to voice.
                if (multimédia) {
                    multimédia = false;
                    btn_press_to_speak.setVisibility(View.VISIBLE);
                    talk_ll.setVisibility(View.GONE);
                    btn_media_pls.setImageResource(R.drawable.btn_chat_keyboard);
                    methodManager(talk_et_msg);
                } else {
                    multimédia = true;
                    btn_press_to_speak.setVisibility(View.GONE);
                    talk_ll.setVisibility(View.VISIBLE);
                    btn_media_pls.setImageResource(R.drawable.btn_chat_voice);
                }
                // Either way both the emoji and multimedia panels are closed.
                if (face_ll.getVisibility() == VISIBLE) {
                    face_ll.setVisibility(View.GONE);
                }
                if (multimedia_ll.getVisibility() == VISIBLE) {
                    multimedia_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.expression_iv:
                // Opens the emoji panel and hides the keyboard. A second tap while the panel is
                // open leaves it open.
                if (face_ll.getVisibility() == View.GONE) {
                    face_ll.setVisibility(View.VISIBLE);
                    methodManager(talk_et_msg);
                }
                break;
            case R.id.talk_btn_send:
                chatView.sendText();
                break;
            case R.id.media_pic_bt:
                // Toggles the multimedia panel and always closes the emoji panel so only one panel
                // is shown.
                if (multimedia_ll.getVisibility() == View.GONE) {
                    multimedia_ll.setVisibility(View.VISIBLE);
                } else if (multimedia_ll.getVisibility() == View.VISIBLE) {
                    multimedia_ll.setVisibility(View.GONE);
                }
                if (face_ll.getVisibility() == VISIBLE) {
                    face_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.phtot_pic_iv://照片
                // Photo and live-capture buttons pass codes 1 and 3 to ChatView.sendImage.
                chatView.sendImage(1);
                break;
            case R.id.voide_photo_iv://视频
                setVoder();
                break;
            case R.id.tak_photo_iv://实时拍摄
                chatView.sendImage(3);
                break;

        }
    }

    /**
     * Starts true, matching the text row being the initial input mode.
     */
    private boolean multimédia = true;

    /**
     * dateItems is a mute length in seconds and dateItem the start time in seconds. dt is how long
     * has already passed, so the countdown starts at dateItems minus dt. For example, dateItems
     * 600 and a start 100 seconds ago give 500, and the first tick shows 499 as "剩余8分".
     */
    public void postpone(final long dateItems, final long dateItem) {
        timer = new Timer();
        final long date = getThisSimpleDateFormat();
        final long dt = date - dateItem;
        // The first tick runs after 1 ms and then every 1000 ms. Each tick subtracts one second
        // before checking, and at zero or below it posts message 2, which cancels this timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            long text = dateItems - dt;

            @Override
            public void run() {
                text -= 1;
                if (text > 0) {
                    banneditme = count(text);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }, 1, 1000);

    }

    /**
     * Here dateItems is an absolute end time in seconds, and the countdown starts at its distance
     * from now.
     */
    public void postpone(final long dateItems) {
        timer = new Timer();
        final long date = getThisSimpleDateFormat();
        timer.scheduleAtFixedRate(new TimerTask() {
            long text = dateItems - date;

            @Override
            public void run() {
                text -= 1;
                if (text > 0) {
                    banneditme = count(text);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }, 1, 1000);

    }

    public void setVisibilityBeann() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Formats a second count. For 5400, xs is 1 and 1800 seconds are left over, giving "剩余1时30分".
     * For 125 it gives "剩余2分". Below 60 it returns an empty string.
     */
    private String count(long surplus) {
        String s;
        long xs = (int) (surplus / 3600);
        long fz = (int) (surplus / 60);
        if (xs > 0) {
            int ffz = (int) (surplus % 3600);
            int fsz = (ffz / 60);
            s = "剩余" + xs + "时" + fsz + "分";
        } else if (fz > 0) {
            s = "剩余" + fz + "分";
        } else {
            s = "";
        }
        return s;
    }


    /**
     * Passing seconds into Date and reading getTime back returns the current time in whole
     * seconds, the unit the countdown uses.
     */
    public long getThisSimpleDateFormat() {
        Date curDate = new Date(System.currentTimeMillis() / 1000);//获取当前时间
        return curDate.getTime();
    }

    public void setText(String string) {
        talk_et_msg.setText(string);
    }

    public Editable getText() {
        return talk_et_msg.getText();

    }

    public void setTouchListene(View.OnTouchListener touchListener) {
        btn_press_to_speak.setOnTouchListener(touchListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field shows the media button and hides send, and any text does the reverse.
        if (TextUtils.isEmpty(s)) {
            media_pic_bt.setVisibility(View.VISIBLE);
            talk_btn_send.setVisibility(GONE);
        } else {
            media_pic_bt.setVisibility(View.GONE);
            talk_btn_send.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 影藏键盘
     *
     * @param edit 隐藏后编辑框
     */
    public void methodManager(EditText edit) {
        // Hides the keyboard for the window holding the given field.
        InputMethodManager imm = (InputMethodManager) edit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

}
