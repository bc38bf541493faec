/*
 * Edits a text answer passed in as the AnswerBean extra "answer" and returns it to the caller as
 * an activity result. The result intent holds the edited bean under "DATA1", along with the
 * incoming type.
 */
package com.garnovo.parent.operation_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.operation_module.bean.AnswerBean;

/**
 *  编辑答案
 */
public class EditTextJobActvity extends BaseActivity implements View.OnClickListener {
   private EditText text_answer_et;
    private String stringAnswer="";
    private AnswerBean answerBean;
    private String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_edit_text_job);
        answerBean= (AnswerBean) getIntent().getSerializableExtra("answer");
        type=getIntent().getStringExtra("type");
        TextView back_tv = (TextView) findViewById(R.id.back_tv);
        back_tv.setText("取消");
        intiTilet("请输入答案","完成",0,this);
        text_answer_et= (EditText) findViewById(R.id.text_answer_et);
        // Prefills the trimmed existing text and puts the cursor after it; the field stays empty
        // when there is no bean or no text.
        if(answerBean!=null&& !TextUtils.isEmpty(answerBean.getText())){
            text_answer_et.setText(answerBean.getText().trim());
            text_answer_et.setSelection(answerBean.getText().trim().length());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                // Finishes without calling setResult, so the caller receives no edited answer.
                finish();
                break;
            case R.id.btn_function:
                String answer = text_answer_et.getText().toString();
                // The extra "answer" must be present, because the edited text is written into that
                // same bean.
                answerBean.setText(answer.trim());
                Intent intent=new Intent();
                intent.putExtra("DATA1", answerBean);
                intent.putExtra("type", type);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
