/*
 * Builds one row for the dialog's product list: a 46 dp horizontal bar with a red, centred caption
 * on the left and an action button on the right. The button uses the dialog's shared click
 * listener, which matches it against products to report a selection. The constructor keeps its
 * string arguments in public fields and exposes the bar as rootLayout.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 支付方式行视图
 * 
 * <p>用于显示支付方式的行视图组件，左侧为文本，右侧为按钮。</p>
 * 
 */
class PaymentMethodRow {
    final TopUpDialog owner;
    private Context context;
    /**
     * Copies of the constructor arguments; text and buttonText are also what the row displays.
     */
    public String key;
    public String text;
    public String buttonText;
    public String tag;
    public LinearLayout rootLayout;
    /**
     * Compared by identity in PayOptionClickListener's product loop.
     */
    public Button actionButton;

    public PaymentMethodRow(TopUpDialog dialog, Context context, String key, 
            String imageName, String text, String buttonText, String tag) {
        this.owner = dialog;
        // context is assigned before buildRow runs, because buildRow reads it to create every
        // view.
        this.context = context;
        this.key = key;
        this.text = text;
        this.buttonText = buttonText;
        this.tag = tag;
        buildRow(imageName, text, buttonText);
    }

    /**
     * 构建支付方式行
     * 
     * @param imageName 图片名称
     * @param text 显示文本
     * @param buttonText 按钮文本
     */
    private void buildRow(String imageName, String text, String buttonText) {
        // 创建根容器
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            DensityUtil.dp(46.0f)
        );
        rootParams.topMargin = DensityUtil.dp(5.0f);
        linearLayout.setLayoutParams(rootParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        // 创建左侧容器
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            DensityUtil.dp(46.0f)
        );
        // Both children are MATCH_PARENT wide, with weights 1 and 4, so LinearLayout removes the
        // overflow in weight proportion. In a row of fixed width W, the caption area gets 4W/5 and
        // the button W/5: 400 and 100 of 500 pixels.
        leftParams.weight = 1.0f;
        leftParams.gravity = Gravity.CENTER_VERTICAL;
        relativeLayout.setLayoutParams(leftParams);
        relativeLayout.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_sl.9.png"));
        
        // 创建图片
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
            DensityUtil.dp(50.0f), 
            DensityUtil.dp(50.0f)
        );
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageParams.leftMargin = DensityUtil.dp(20.0f);
        imageView.setLayoutParams(imageParams);
        imageView.setVisibility(View.GONE);
        DensityUtil.loadDrawable(imageName);
        
        // 创建文本
        TextView textView = new TextView(context);
        // The caption box is a fixed 300 dp wide with centred text; -65536 is opaque red in ARGB.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
            DensityUtil.dp(300.0f), 
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.leftMargin = DensityUtil.dp(20.0f);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(-65536);
        textView.setText(text);
        relativeLayout.addView(textView);
        
        // 创建按钮
        Button button = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            DensityUtil.dp(46.0f)
        );
        buttonParams.weight = 4.0f;
        button.setLayoutParams(buttonParams);
        button.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_orgbtn.9.png"));
        button.setText(buttonText);
        // -1 is opaque white in ARGB.
        button.setTextColor(-1);
        // owner.clickListener must already be set when the row is built.
        button.setOnClickListener(owner.clickListener);
        this.actionButton = button;
        
        // 组装视图
        linearLayout.addView(relativeLayout);
        linearLayout.addView(button);
        this.rootLayout = linearLayout;
    }
}
