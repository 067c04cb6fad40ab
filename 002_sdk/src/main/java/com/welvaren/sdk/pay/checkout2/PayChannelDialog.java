/*
 * Shows a dialog that asks the user to choose between Google Play payment and a third-party
 * top-up, building the whole layout in code on each show call. A single shared instance keeps the
 * latest context, callback, the two option views and the dialog in its fields.
 * PayChannelClickListener compares the clicked view against those fields to pick the callback
 * method. Every show call builds new views and a new dialog, replacing the references from the
 * call before it.
 */
package com.welvaren.sdk.pay.checkout2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 选择使用支付渠道
 * 
 *
 */
public class PayChannelDialog {
	
	private Context context;
	
	PayChannelCallback listener;
	ImageView googlePayView;
	TextView otherPayView;
	AlertDialog dialog;
	
	private static PayChannelDialog instance;
	
	/**
	 * Created on the first call and reused after that, so every caller shares the same fields.
	 */
	public static PayChannelDialog getInstance(){
		if(instance == null){
			instance = new PayChannelDialog();
		}
		return instance;
	}

	/**
	 * The context must be one an AlertDialog can be shown in, such as an Activity.
	 */
	public void show(Context context,PayChannelCallback selectChannel){
		this.context = context;
		listener = selectChannel;
		//main layout
		LinearLayout mainLayout = new LinearLayout(this.context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // The options row needs 180 + 4 + 180 = 364 of width, which fits inside this 400.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(400), LinearLayout.LayoutParams.WRAP_CONTENT));
		//整个窗口的背景
		int cor = DensityUtil.dipToPx(2);
        // ORing with 0x00000000 leaves 0xffffffff unchanged, so both stops are opaque white and
        // the radius of 2 rounds the panel's corners.
        GradientDrawable dw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff|0x00000000, 0xffffffff|0x00000000 });
        dw.setCornerRadius(cor);
        //游戏名称顶部
        LinearLayout gameNameLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(50));
        gameNameLayout.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xffe3ebed,0xffe3ebed}));
        gameNameLayout.setLayoutParams(lp);
        
        TextView gameNameTv = new TextView(this.context);
        LinearLayout.LayoutParams gameNameTvPlyt = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(50));
        gameNameTvPlyt.leftMargin = DensityUtil.dipToPx(10);
        gameNameTv.setLayoutParams(gameNameTvPlyt);
        gameNameTv.setGravity(Gravity.CENTER_VERTICAL);
        gameNameTv.setTextSize(20);
		// An apiVersion of "5" picks the TH title; any other value, null included, picks the EN
		// title.
		if("5".equals(DeviceInfo.getInstance(context).apiVersion)){
			gameNameTv.setText("GameHub TH Game");
		}else{
			gameNameTv.setText("GameHub EN Game");
		}
        gameNameTv.setTextColor(0xff137f94);
        gameNameLayout.addView(gameNameTv);
		
        mainLayout.setBackgroundDrawable(dw);
        mainLayout.addView(gameNameLayout);

        
        LinearLayout promptLayout = new LinearLayout(this.context);
        promptLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(70)));
        mainLayout.addView(promptLayout);
        
        TextView promptText = new TextView(this.context);
        LinearLayout.LayoutParams promptParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(70));
        promptParams.leftMargin = DensityUtil.dipToPx(10);
        promptText.setLayoutParams(promptParams);
        promptText.setTextSize(20);
        promptText.setGravity(Gravity.CENTER_VERTICAL);
        promptText.setText(StringResolver.resolve("请选择充值方式"));
        // 0xffffffff & 0xff000000 gives 0xff000000, opaque black.
        promptText.setTextColor(0xffffffff & 0xff000000);
        
        promptLayout.addView(promptText);
        
        LinearLayout optionsLayout = new LinearLayout(this.context);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        optionsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mainLayout.addView(optionsLayout);
        
        ImageView googlePayImage = new ImageView(this.context);
        googlePayImage.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(180), DensityUtil.dipToPx(50)));
        googlePayImage.setBackgroundDrawable(DensityUtil.loadDrawable("googlepay.png"));
        // clickListener is an instance field set when the singleton is created, so it is already
        // in place here; both options share it.
        googlePayImage.setOnClickListener(clickListener);
        googlePayView = googlePayImage;
		optionsLayout.addView(googlePayImage);
		
		TextView txt = new TextView(this.context);
	    LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(180), DensityUtil.dipToPx(50));
	    textp.leftMargin=DensityUtil.dipToPx(4);
	    txt.setLayoutParams(textp);
	    txt.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xffe3ebed,0xffe3ebed}));
	    txt.setGravity(Gravity.CENTER);
	    txt.setTextSize(20);
	    txt.setTextColor(0xff000000);
	    txt.setText(StringResolver.resolve("第三方充值"));
	    txt.setOnClickListener(clickListener);
	    otherPayView = txt;
	    optionsLayout.addView(txt);
		
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// The layout replaces the window's content after show, because AlertDialog installs its
		// own content when it is first shown.
		dialog.getWindow().setContentView(mainLayout);
	}
	
	//控制选择Google Play,第三方支付点击事件
	OnClickListener clickListener = new PayChannelClickListener(this);
}
