/*
 * Builds one selectable option for the top-up dialog: a vertical container holding an image button
 * with a text label below it. The strings passed in become the button image, the label text and
 * two tags. PayOptionClickListener later reads those tags back as payType and coinAmount.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 支付选项项视图
 * 
 * <p>表示单个支付选项的视图组件，包含一个按钮和一个标签。</p>
 * 
 */
class PayOptionItem {
    final TopUpDialog owner;
    /**
     * Stays null when buildView returns early, as do button and label, so callers must check
     * before adding it.
     */
    public LinearLayout container;
    public Button button;
    public TextView label;

    public PayOptionItem(TopUpDialog dialog, Context context, String backgroundImage, 
            String labelText, String buttonTag, String labelTag) {
        this.owner = dialog;
        buildView(context, backgroundImage, labelText, buttonTag, labelTag);
    }

    /**
     * 构建支付选项视图
     * 
     * @param context 上下文
     * @param backgroundImage 背景图片名称
     * @param labelText 标签文本
     * @param buttonTag 按钮的 tag
     * @param labelTag 标签的 tag
     */
    private void buildView(Context context, String backgroundImage, 
            String labelText, String buttonTag, String labelTag) {
        // A null labelText or buttonTag leaves all three views null; labelTag and backgroundImage
        // are not checked.
        if (labelText == null || buttonTag == null) {
            return;
        }
        
        // 创建容器
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        containerParams.gravity = Gravity.CENTER;
        containerParams.topMargin = DensityUtil.dp(2.0f);
        containerParams.leftMargin = DensityUtil.dp(10.0f);
        linearLayout.setLayoutParams(containerParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.container = linearLayout;
        
        // 创建按钮
        Button button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(
            DensityUtil.dp(100.0f), 
            DensityUtil.dp(50.0f)
        ));
        // backgroundImage is passed without an extension; ".png" is appended here.
        button.setBackgroundDrawable(
            DensityUtil.loadDrawable(backgroundImage + ".png")
        );
        // The click listener reads this tag back into payType when the option is chosen.
        button.setTag(buttonTag);
        button.setTextColor(-9667945);
        // setTextSize takes pixels here, so the size used is the DensityUtil.dp value itself.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(20.0f));
        // owner.clickListener is read now, so it must be set on the dialog before any item is
        // built. Only the button gets a listener here.
        button.setOnClickListener(owner.clickListener);
        this.button = button;
        
        // 创建标签
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        textView.setGravity(Gravity.CENTER);
        textView.setText(labelText);
        // PayOptionClickListener reads this tag back into coinAmount.
        textView.setTag(labelTag);
        // -16777216 is opaque black in ARGB.
        textView.setTextColor(-16777216);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(14.0f));
        this.label = textView;
        
        // 组装视图
        linearLayout.addView(button);
        linearLayout.addView(textView);
    }
}
