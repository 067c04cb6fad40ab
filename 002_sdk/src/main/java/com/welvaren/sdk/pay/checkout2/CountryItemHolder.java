/*
 * Builds one row of the region list in code: a FrameLayout 40 high holding a flag image on the
 * left and a name label on the right. CountryAdapter creates a holder for each new row and keeps
 * it as the row's tag, so the same holder returns when the row is recycled. The row's click goes
 * to the shared CountrySelector.itemSelectListener, which reads the holder back from that tag to
 * learn the row's region.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 用来包含支付区域列表，每一个支付选项的容器
 * 
 *
 */
class CountryItemHolder {
	final FrameLayout container;
	final ImageButton flagButton;
	final TextView nameView;

	CountryItemHolder(Context context) {
		super();
		FrameLayout flylt = new FrameLayout(context);
        flylt.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(40)));
        flylt.setBackgroundDrawable(DensityUtil.createSelector(new ColorDrawable(0), new ColorDrawable(0xffeeeeee)));
        flylt.setOnClickListener(CountrySelector.itemSelectListener);
        // CountryItemClickListener finds the holder through this tag; without it, a click on the
        // row does nothing.
        flylt.setTag(this);
        container = flylt;
        // Each new row overwrites this shared field, leaving it pointing at the most recently
        // built row; the two child views below are added through it.
        CountrySelector.itemContainer = container;
        
        ImageButton imgbtn = new ImageButton(context);
        FrameLayout.LayoutParams imgbtnplyt = new FrameLayout.LayoutParams(DensityUtil.dipToPx(50), DensityUtil.dipToPx(40));
        imgbtnplyt.leftMargin = DensityUtil.dipToPx(2);
        imgbtnplyt.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        imgbtn.setLayoutParams(imgbtnplyt);
        imgbtn.setBackgroundDrawable(null);
        imgbtn.setScaleType(ImageView.ScaleType.FIT_XY);
        flagButton = imgbtn;
        CountrySelector.itemContainer.addView(flagButton);
        
        TextView txtv = new TextView(context);
        FrameLayout.LayoutParams txtvp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtvp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        txtvp.rightMargin = DensityUtil.dipToPx(10);
        txtv.setLayoutParams(txtvp);
        txtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dipToPx(16));
        txtv.setTextColor(0xff1f1f1f);
        // Shown until CountryAdapter.getView sets the region label for the row's position.
        txtv.setText("UserName");
        nameView = txtv;
        CountrySelector.itemContainer.addView(nameView);
	}
}
