/*
 * Binds InfoActivity's messages list to rows of the info list, using the view-holder pattern. Each
 * row shows the message subtitle, a month-day date and a red "new" tag. The tag appears only when
 * the activity has showRedPoint set, the message is newer than activity.lastTime and it has not
 * been clicked yet. Each row gets an InfoItemClickListener bound to its position. That listener
 * marks the message clicked and refreshes this adapter, which hides the tag on the next bind.
 */
package com.cydatra.android.community.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.model.Message;
import com.cydatra.android.community.util.CommonUtils;

/**
 * Counts and items come straight from activity.messages, so any change to that list must be
 * followed by notifyDataSetChanged.
 */
class InfoAdapter extends BaseAdapter {

    final InfoActivity activity;

    InfoAdapter(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        InfoItemHolder infoItemHolder;
        // A new row is inflated only when there is no recycled view. Its child views are cached in
        // an InfoItemHolder stored as the tag, so recycled rows skip findViewById.
        if (view == null) {
            infoItemHolder = new InfoItemHolder();
            view = View.inflate(activity.getApplicationContext(),
                    R.layout.item_info, null);

            // Each row is fixed at 60 dp, converted to pixels for the current screen density.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    CommonUtils.dipToPx(activity.getApplicationContext(), 60));
            view.setLayoutParams(params);

            infoItemHolder.title = (TextView) view
                    .findViewById(R.id.tv_info_content);
            infoItemHolder.tag = (ImageView) view.findViewById(R.id.tag_new);
            infoItemHolder.date = (TextView) view.findViewById(R.id.tv_info_date);

            view.setTag(infoItemHolder);
        } else {
            infoItemHolder = (InfoItemHolder) view.getTag();
        }

        // The tag was already reset to INVISIBLE above because recycled rows may still show the
        // dot of a message they displayed before.
        Message message = activity.messages.get(pos);

        // 显示红点标记
        infoItemHolder.tag.setVisibility(View.INVISIBLE);
        if (activity.showRedPoint) {
            long messageSeconds = CommonUtils.parseTime(message.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
            long lastMessageSeconds = CommonUtils.parseTime(activity.lastTime, "yyyy-MM-dd HH:mm:ss");
            // Both times are parsed with the same pattern. Only messages created strictly after
            // lastTime qualify, so a message with the same timestamp as lastTime gets no dot.
            if (messageSeconds > lastMessageSeconds) {
                // 如果已经点击则隐藏
                if (message.isClicked()) {
                    infoItemHolder.tag.setVisibility(View.INVISIBLE);
                } else {
                    infoItemHolder.tag.setVisibility(View.VISIBLE);
                }
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int density  = displayMetrics.densityDpi;
        // Only screens that report exactly 440 dpi cap the title at 14 ems. Every other density
        // keeps the width set in the layout.
        if(DisplayMetrics.DENSITY_440 == density) {
            infoItemHolder.title.setMaxEms(14);
        }
        infoItemHolder.title.setText(message.getSubTitle());
        String date = message.getCreateDate();
        // The full timestamp is reparsed and reformatted to the MM-dd pattern, so the row drops
        // the year and the time of day.
        long time = CommonUtils.parseTime(date, "yyyy-MM-dd HH:mm:ss");
        String formatDate = CommonUtils.formatTimeWithPattern(time, "MM-dd");
        infoItemHolder.date.setText(formatDate);

        // A fresh listener is attached on every bind so that a recycled view always carries the
        // position it currently shows, not the one it was created for.
        view.setOnClickListener(new InfoItemClickListener(this, pos));

        return view;
    }
}
