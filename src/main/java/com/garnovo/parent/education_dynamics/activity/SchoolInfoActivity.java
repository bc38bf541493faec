/*
 * Shows a school's name, taken from a School object passed in the intent. launch is the entry
 * point: it stores the object under the school_data key that onCreate reads back.
 */
package com.garnovo.parent.education_dynamics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.education_dynamics.bean.EducationDynamicSchoolBean;

/**
 * 校园信息界面
 */
public class SchoolInfoActivity extends BaseActivity {

    public static void launch(Activity activity, EducationDynamicSchoolBean.School school) {
        Intent intent = new Intent(activity, SchoolInfoActivity.class);
        // School is Serializable, so it can be put into the intent as an extra directly.
        intent.putExtra("school_data", school);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info);
        setDefinedTitle("校园信息");
        setBackListener();
        // Precondition: the intent must carry a School under school_data, as launch provides.
        EducationDynamicSchoolBean.School school = (EducationDynamicSchoolBean.School) getIntent().getSerializableExtra("school_data");
        ((TextView) findViewById(R.id.tv_school_name)).setText(school.getORGNAME());
    }
}
