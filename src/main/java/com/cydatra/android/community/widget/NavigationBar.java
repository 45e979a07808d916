/*
 * A title bar built from the navigation_bar layout, with a title, left and right buttons, left and
 * right labels, and a shopping-cart icon that carries a count badge. The constructor inflates the
 * layout and finds its views, then attaches the badge to the cart icon; the public setters show,
 * label and wire those views. The setters only make buttons and labels visible. Only the cart is
 * hidden again, through hideShopCart for the icon and setShopCartCount with 0 for the badge.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.app.GlobalApplication;

public class NavigationBar extends LinearLayout {

    private View contentView;
    private RelativeLayout backgroundLayout;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private ImageView shopCartImage;
    private TextView leftText;
    private TextView rightText;
    ShopCartBadge shopCartBadge;

    public NavigationBar(final Context context) {
        // Delegates with null attributes so both constructors share the same setup.
        this(context, null);
    }

    public NavigationBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because initBadge attaches the badge to shopCartImage, which
        // is only set once the layout is inflated.
        initViews(this);
        initBadge();
    }

    @SuppressWarnings("deprecation")
	private void initViews(final ViewGroup layout) {
        // With attachToRoot true, inflate adds the layout's views under this bar and returns the
        // bar itself, so the lookups below search its own children.
        contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.navigation_bar, layout, true);
        backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.layout_background);
        titleView = (TextView) contentView.findViewById(R.id.textview_title);
        leftButton = (Button) contentView.findViewById(R.id.button_left);
        rightButton = (Button) contentView.findViewById(R.id.button_right);
        leftText = (TextView) contentView.findViewById(R.id.tv_left);
        rightText = (TextView) contentView.findViewById(R.id.tv_right);
        
        shopCartImage = (ImageView) contentView.findViewById(R.id.shopcart_right_image);
    }
    
    private void initBadge(){
    	// The badge is built from the global application's context, not this view's.
    	shopCartBadge = new ShopCartBadge(GlobalApplication.getInstance().getApplicationContext(), shopCartImage);
    	shopCartBadge.setBadgePosition(2);  
    	shopCartBadge.setTextColor(Color.WHITE);  
    	shopCartBadge.setBadgeBackgroundColor(Color.RED);;  
    	shopCartBadge.setBackgroundResource(R.drawable.shopcart_background);
 
    }
    
    /*隐藏购物车*/
    public  void hideShopCart() {
    	// Hides the badge as well as the icon; showShopCart makes the icon visible again.
    	shopCartBadge.hide();
    	shopCartImage.setVisibility(View.GONE);	
    }

    /**
     * 显示返回按钮
     * 
     * @param imageResId
     *            图标资源
     * @param textResId
     *            文字资源，如果小于等0表示不显示文字
     * @param listener
     *            返回按钮的监听
     */
    public void setLeftButton(final int imageResId, final int textResId, final OnClickListener listener) {
        leftButton.setBackgroundResource(imageResId);
        // A non-positive text id leaves leftText as it was, neither hidden nor cleared. Only the
        // button gets the listener here, unlike setLeftButtonAndText, which also makes the text
        // clickable.
        if (textResId > 0 )
        {
        	leftText.setText(textResId);	
        	leftText.setVisibility(View.VISIBLE);
        }
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示文字按钮
     * 
     * @param textResId
     *            文字
     * @param listener
     *            监听
     */
    
    public void setRightText(final int textResId, final OnClickListener listener)
    {
    	rightText.setText(textResId); 
    	rightText.setOnClickListener(listener);
    	rightText.setVisibility(View.VISIBLE);
    }

    
    /**
     * Takes the label as a string instead of a resource id, so the label is always shown and
     * clickable, even when the string is empty.
     */
    public void setLeftText(final int imageResId, final String textstr, final OnClickListener listener)
    {
    	 leftButton.setBackgroundResource(imageResId);
    	 leftText.setText(textstr);	
         leftText.setVisibility(View.VISIBLE);
    	 leftButton.setOnClickListener(listener);
    	 leftText.setOnClickListener(listener);
         leftButton.setVisibility(View.VISIBLE);
    }
    
    
    /**
     * 显示返回 和文字按钮
     * 
     * @param imageResId
     *            图标资源
     * @param textResId
     *            文字资源，如果小于等0表示不显示文字
     * @param listener
     *            返回按钮的监听
     */
    public void setLeftButtonAndText(final int imageResId, final int textResId, final OnClickListener listener) {
        leftButton.setBackgroundResource(imageResId);
        if (textResId > 0 )
        {
        	leftText.setText(textResId);	
        	leftText.setVisibility(View.VISIBLE);
        }
        leftButton.setOnClickListener(listener);
        leftText.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示购物车
     * 
     * @param shopCartCount
     *            购物车商品数量
     * @param listener
     *            购物车的监听
     */
    public void showShopCart(final int shopCartCount, final OnClickListener listener) {
    	// The icon becomes visible before the count is applied, so a count of 0 leaves the icon
    	// showing without a badge.
    	shopCartImage.setVisibility(VISIBLE);
    	
    	setShopCartCount(shopCartCount);
    	shopCartImage.setOnClickListener(listener);
    }
    public void setRightButton(final int imageResId, final int textResId, final OnClickListener listener) {
        // Each part is applied only for a positive id, so passing 0 keeps an earlier background or
        // text.
        if (imageResId > 0) {
            rightButton.setBackgroundResource(imageResId);
        }
        if (textResId > 0) {
            rightButton.setText(textResId);
        }
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    /**
     * Overloads View.setBackground with a resource id instead of overriding it, and also forces
     * the title to white whatever color it had.
     */
    public void setBackground(int drawableId) {
        backgroundLayout.setBackgroundResource(drawableId);
        
        titleView.setTextColor(Color.WHITE);
        invalidate();
    }

    /**
     * 设置右侧按钮的文字
     * 
     * @param textResId
     *            文字资源，小于等于0时不设置
     */
    public void setRightButtonText(final int textResId) {
        // Unlike setRightButton, this changes neither visibility nor listener.
        if (textResId > 0) {
            rightButton.setText(textResId);
        }
    }
     
    /**
     * @param shopCartCount
     *            购物车的商品数量
     */
    public void setShopCartCount(int shopCartCount)
    {
    	// Zero hides the badge; any other count sets text and size. 5 shows "5" at size 13, 42
    	// shows "42" at 12, 150 shows "..." at 12, and -3 shows "-3" at 13 because it is below 10.
    	if (shopCartCount != 0)
    	{
    		if (shopCartCount < 100)
    			shopCartBadge.setText(shopCartCount + "");  
    		else 
    			shopCartBadge.setText("...");
    		
    		if (shopCartCount < 10)
    			shopCartBadge.setTextSize(13);  
    		else
    			shopCartBadge.setTextSize(12);
    		
    		// Both animations are loaded from the application context again on every call with a
    		// non-zero count.
    		Animation animation = AnimationUtils.loadAnimation(GlobalApplication.getInstance().getApplicationContext(),
                    R.anim.anim_shopcart_in);
    		Animation animationout = AnimationUtils.loadAnimation(GlobalApplication.getInstance().getApplicationContext(),
                    R.anim.anim_shopcart_out);
    		
    		shopCartBadge.setAnimation(animation);
    		shopCartBadge.setAnimation(animationout);
    		// 显示角标
    		shopCartBadge.show();
    	}	
    	else 
    		shopCartBadge.hide();
    }

    /**
     * 设置页面的标题
     * 
     * @param titleTextId
     *            页面标题的资源
     */
    public void setTitleText(final int titleTextId) {
        titleView.setText(titleTextId);
    }

    public void setTitleText(CharSequence titleText) {
        titleView.setText(titleText);
    }
    
}
