/*
 * Built by chaining calls. builder creates the layout and dialog, addSheetItem appends choices,
 * and show appends the cancel row, sets the layout as content and pins the window to the bottom at
 * full width.
 */
package com.cydatra.android.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

/**
 * A sheet of choices at the bottom of the screen with a cancel item under them. A tap on an item
 * closes the sheet, then tells the item's listener its index.
 */
public class ActionSheetDialog {

	private final Context context;
	private Dialog dialog;
	private LinearLayout sheetLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		// sheetLayout and dialog stay null until builder runs, so setCancelable or addSheetItem
		// called before it throws NullPointerException.
		sheetLayout = new LinearLayout(context);
		sheetLayout.setOrientation(LinearLayout.VERTICAL);
		sheetLayout.setBackgroundColor(Color.WHITE);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnDialSelectListener listener) {
		// Items are numbered from 1 in the order they are added. The cancel row is appended later
		// in show, so it takes no number.
		final int which = sheetLayout.getChildCount() + 1;
		TextView item = createItem(text, color.getColor());
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null listener still closes the sheet.
				if (listener != null) {
					listener.onItemSelected(which);
				}
			}
		});
		sheetLayout.addView(item);
		return this;
	}

	public void show() {
		// show builds the cancel row on every call, so calling it twice adds a second one; call it
		// once per builder.
		TextView cancel = createItem(context.getString(R.string.btn_text_cancel), Color.BLACK);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sheetLayout.addView(cancel);
		dialog.setContentView(sheetLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// Gravity bottom with full width makes the sheet span the foot of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private TextView createItem(String text, int color) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(color);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// 45 dp is converted to pixels for the screen's density.
		item.setMinHeight(CommonUtils.dipToPx(context, 45.0F));
		return item;
	}
}
