/*
 * Lets the user edit an order note in a text box prefilled from the incoming extra. The confirm
 * button returns the trimmed text with RESULT_OK and closes the screen.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydatra.android.community.app.BaseActivity;

/**
 * The note of an order (extra ORDER_REMARKS), handed back in ORDER_REMARKS.
 */
public class OrderRemarksActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTitleText("订单备注");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		final EditText text = new EditText(this);
		text.setText(getIntent().getStringExtra("ORDER_REMARKS"));
		layout.addView(text);
		Button save = new Button(this);
		save.setText("确定");
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed, so a note of only spaces comes back as an empty string
				// rather than blanks.
				setResult(RESULT_OK, new Intent().putExtra("ORDER_REMARKS", text.getText().toString().trim()));
				finish();
			}
		});
		layout.addView(save);
		setContentView(layout);
	}
}
