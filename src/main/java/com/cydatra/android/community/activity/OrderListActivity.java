/*
 * Hosts two order-list fragments in one container and switches between them from a radio group,
 * while also acting as the Cordova host so plugins can launch activities and get results back.
 * onCreate injects views, builds both fragments once and shows the first one before the listener
 * is bound. A plugin that starts an activity is kept in pendingPlugin with its request code, and
 * onActivityResult hands the result to it and clears it. A result with request code 3 is not
 * passed on; it finishes this activity instead.
 */
package com.cydatra.android.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.fragment.HZSOrderFragment;
import com.cydatra.android.community.fragment.WYOrderFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

@SuppressLint("Recycle")
public class OrderListActivity extends BaseActivity implements CordovaInterface {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.rg_order)
    private RadioGroup orderRadioGroup;

    /**
     * Index 0 holds WYOrderFragment and index 1 HZSOrderFragment; both show methods depend on that
     * order, and the same instances are reused on every switch.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private FragmentManager fragmentManager;

    /**
     * At most one plugin waits for a result at a time; registering a new one displaces the old
     * one.
     */
    protected CordovaPlugin pendingPlugin = null;

    protected int resultRequestCode;

    protected boolean resultEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ViewUtils.inject(this);
        initTitle();
        // Must run before showWyFragment, which reads fragmentManager and fragments.get(0).
        initFragments();
        showWyFragment();
        bindListeners();
    }

    private void bindListeners() {
        orderRadioGroup.setOnCheckedChangeListener(new OrderTypeCheckedChangeListener(this));
    }

    private void initTitle() {
        setBackButton();
        setTitleRes(R.string.nav_order_list);
    }

    /**
     * 显示物业订单页面
     */
    final void showWyFragment() {
        // replace removes whatever fragment currently sits in the container, so only one order
        // list is attached at a time.
        fragmentManager.beginTransaction().replace(R.id.container, fragments.get(0)).commit();
    }

    /**
     * 显示第二个订单页面
     */
    final void showHzsFragment() {
        fragmentManager.beginTransaction().replace(R.id.container, fragments.get(1)).commit();
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        Fragment wyFragment = new WYOrderFragment();
        Fragment hzsFragment = new HZSOrderFragment();
        fragments.add(wyFragment);
        fragments.add(hzsFragment);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova messages are ignored; null is returned for every id.
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // A plugin still waiting is sent result code 0 (Activity.RESULT_CANCELED) with no intent
        // before it is replaced, so it is not left waiting.
        if (this.pendingPlugin != null) {
            this.pendingPlugin.onActivityResult(resultRequestCode, 0, null);
        }
        this.pendingPlugin = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent,
            int requestCode) {
        resultRequestCode = requestCode;
        setActivityResultCallback(command);
        try {
            // Request code 3 is launched in the PAY group through startActivityInGroup, not as an
            // ordinary result request.
            if (requestCode == 3) {
                this.startActivityInGroup("PAY", intent);
            } else {
                this.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException e) {
            pendingPlugin = null;
            throw e;
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 3:
			finish();
			break;
		default:
			// 其他请求的结果交给 Cordova 插件处理
			if (pendingPlugin != null) {
				// Cleared before the call, so a plugin that starts another activity from inside
				// onActivityResult can register again without being cancelled.
				CordovaPlugin plugin = pendingPlugin;
				pendingPlugin = null;
				plugin.onActivityResult(requestCode, resultCode, intent);
			}
			break;
		}
	}

    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public ExecutorService getThreadPool() {
        // Hands plugins the executor from BaseActivity for their background work.
        return executor;
    }
}
