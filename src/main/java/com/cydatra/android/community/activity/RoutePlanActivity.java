/*
 * Reads the store extras once and shows the name and address. The button builds a geo URI and
 * starts an ACTION_VIEW intent with it, for whichever app handles geo URIs.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.app.BaseActivity;

/**
 * The way to a store (extras storeName, storeAddress, storeLng, storeLat): its name and address,
 * and a button that hands the route to the phone's map app.
 */
public class RoutePlanActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent extras = getIntent();
		final String name = extras.getStringExtra("storeName");
		// Missing coordinates default to 0, which points the map at latitude 0, longitude 0.
		final double lng = extras.getDoubleExtra("storeLng", 0);
		final double lat = extras.getDoubleExtra("storeLat", 0);
		setBackButton();
		setTitleText("路线");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView address = new TextView(this);
		address.setText(name + "\n" + extras.getStringExtra("storeAddress"));
		layout.addView(address);
		Button route = new Button(this);
		route.setText("查看路线");
		route.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Latitude comes before longitude in a geo URI: for lat 31.2 and lng 121.5 the URI
				// is geo:31.2,121.5?q=31.2,121.5(name). The name is percent-encoded so that spaces
				// or brackets in it can't break the query.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng
						+ "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")")));
			}
		});
		layout.addView(route);
		setContentView(layout);
	}
}
