/*
 * Feedback form with name, contact and content fields. initui finds the views and wires the back
 * button. initdate then gives each field a sized hint and makes the submit button show a success
 * toast and close the screen.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

/**
 * 用户反馈
 */
public class UserfeedbackActivity extends BaseActivity {
    private ImageView fsfh;
    private TextView tv_title,btn_tj;
    private LinearLayout img_back;
    private EditText name,lxfs,fknr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_userfeedback);
        initui();
        // Needs the EditTexts and submit button that initui looks up.
        initdate();
    }

    public void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back=(LinearLayout)findViewById(R.id.img_back);
        fsfh=(ImageView)findViewById(R.id.fsfh);
        tv_title.setText("用户反馈");
        fsfh.setImageResource(R.drawable.fsfh);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        name=(EditText)findViewById(R.id.name);
        lxfs=(EditText)findViewById(R.id.lxfs);
        fknr=(EditText)findViewById(R.id.fknr);
        btn_tj=(TextView)findViewById(R.id.btn_tj);
    }

    public void initdate() {
        // Each hint gets two leading spaces and a 16 dip size; the true flag makes the size
        // density-independent. For example, the name hint becomes "  请输入姓名" drawn at 16 dip
        // whatever the field's own text size is.
        SpannableString ss1 = new SpannableString("  "+"请输入姓名");
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(16,true);
        // The span runs from 0 to length, so it covers every character, including the leading
        // spaces.
        ss1.setSpan(ass1,0,ss1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannedString makes an immutable copy that keeps the size span.
        name.setHint( new SpannedString(ss1));
        SpannableString ss2 = new SpannableString("  "+"请输入联系方式:");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16,true);
        ss2.setSpan(ass2,0,ss2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lxfs.setHint( new SpannedString(ss2));
        SpannableString ss3 = new SpannableString("  "+"请输入反馈内容");
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(16,true);
        ss3.setSpan(ass3,0,ss3.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fknr.setHint( new SpannedString(ss3));
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit shows the toast and closes the screen whatever the fields contain, even
                // when all are empty.
                Toast.makeText(getApplication(),"反馈成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
