/*
 * Shows the feedback screen, with a text field for the suggestion and one for an email address.
 * After injection it sets a back button, a fixed title and a send action handled by
 * SuggestFeedbackClickListener, which receives this activity.
 */
package com.cydatra.android.community.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;

/**
 * 意见反馈
 */
public class SuggestFeedbackActivity extends BaseActivity {

    @ViewInject(R.id.et_suggest_content)
    EditText suggestContentEditText;

    @ViewInject(R.id.et_email)
    EditText emailEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_feedback);
        // The two EditText fields are null until injection, so this must come before anything
        // reads them.
        ViewUtils.inject(this);
        setupViews();
    }

    private void setupViews() {
        setBackButton();
        setTitleText("意见反馈");
        setLeftIcon(R.string.send, new SuggestFeedbackClickListener(this));
    }
}
