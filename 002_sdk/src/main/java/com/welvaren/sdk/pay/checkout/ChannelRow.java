/*
 * Builds one payment channel row: a left panel with a background, an icon and a red label,
 * followed by a pay button that shows the title. The row also keeps its channelCode and subtitle.
 * These are not displayed, but ChannelClickHandler reads them once it matches the clicked button
 * to this row. rowLayout and payButton are left public for callers to place and compare.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * Payment channel row: icon and label on the left, pay button on the right<br>
 */
class ChannelRow
{
	/**
	 * Supplies payClickListener to the pay button. The owner must have that listener set before
	 * any row is built, or the button is left with no click listener.
	 */
	final PayDialogLayout owner;

	private Context context;
	/**
	 * ChannelClickHandler copies this into tradeInfo.sku for channel code 9.
	 */
	public String channelCode;
	public String title;
	/**
	 * Not displayed in the row; ChannelClickHandler copies it into tradeInfo.money for codes 5, 6,
	 * 7, 8 and 10.
	 */
	public String subtitle;
	public LinearLayout rowLayout;
	/**
	 * Assigned only in buildRow. Click handling finds the row by comparing this reference with the
	 * clicked button.
	 */
	public Button payButton;

	public ChannelRow(PayDialogLayout owner, Context context, String channelCode, String iconName, String label, String title, String subtitle)
	{
		this.owner = owner;
		this.context = context;
		this.channelCode = channelCode;
		this.title = title;
		this.subtitle = subtitle;
		// The title doubles as the pay button text; the label is the text beside the icon.
		buildRow(iconName, label, title);
	}

	/**
	 * Builds the row: icon and text label, followed by the pay button<br>
	 */
	private void buildRow(String iconName, String textLabel, String buttonText)
	{
		LinearLayout rowLayout = new LinearLayout(this.context);
		// The row and both children are 52 dip high via DensityUtil.dip2px, with 5 dip above each
		// row.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			DensityUtil.dip2px(52));
		rowParams.topMargin = DensityUtil.dip2px(5);
		rowLayout.setLayoutParams(rowParams);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout leftLayout = new RelativeLayout(this.context);
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			DensityUtil.dip2px(52));
		leftParams.weight = 1.0F;
		leftParams.gravity = Gravity.CENTER_VERTICAL;
		leftLayout.setLayoutParams(leftParams);
		leftLayout.setBackgroundDrawable(DensityUtil
			.loadDrawable("pay_thailand_sl.9.png"));

		ImageView imageView = new ImageView(this.context);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
			DensityUtil.dip2px(50),
			DensityUtil.dip2px(50));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconParams.leftMargin = DensityUtil.dip2px(20);
		imageView.setLayoutParams(iconParams);
		imageView.setImageDrawable(DensityUtil.loadDrawable(iconName));
		leftLayout.addView(imageView);

		TextView textView = new TextView(this.context);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
			DensityUtil.dip2px(300),
			LinearLayout.LayoutParams.FILL_PARENT);
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelParams.leftMargin = DensityUtil.dip2px(30);
		textView.setLayoutParams(labelParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.RED);
		textView.setText(textLabel);
		leftLayout.addView(textView);

		TextView priceText = new TextView(this.context);

		RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
			DensityUtil.dip2px(120),
			LinearLayout.LayoutParams.FILL_PARENT);
		priceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceParams.rightMargin = DensityUtil.dip2px(20);
		priceText.setLayoutParams(priceParams);
		priceText.setGravity(Gravity.CENTER);
		priceText.setTextColor(Color.BLUE);

		Button payButton = new Button(this.context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			DensityUtil.dip2px(52));
		// Both children ask for full width, so LinearLayout shares the negative leftover by weight
		// 1:4. A 500 px row gives the panel 500 - 100 = 400 px and the button 500 - 400 = 100 px.
		buttonParams.weight = 4.0F;
		payButton.setLayoutParams(buttonParams);
		payButton.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_orgbtn.9.png"));
		payButton.setText(buttonText);
		payButton.setTextColor(Color.WHITE);
		// Every row uses the owner's single listener; the clicked button tells the rows apart.
		payButton.setOnClickListener(owner.payClickListener);

		this.payButton = payButton;

		rowLayout.addView(leftLayout);
		rowLayout.addView(payButton);

		this.rowLayout = rowLayout;
	}
}
