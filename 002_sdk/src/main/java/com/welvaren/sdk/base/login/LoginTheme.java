package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * Colours of the login pages, and their plain views built in code: buttons, input fields and
 * text links, each sized in dp.
 */
public class LoginTheme {
	/**
	 * ARGB values, all fully opaque. Builders read them when called, so a change affects only
	 * views built afterwards.
	 */
	public static int borderColor = 0xFFCCCCCC;
	public static int mainColor = 0xFFFF7800;
	public static int textColor = 0xFF333333;
	public static int hintColor = 0xFF999999;
	public static int backgroundColor = 0xFFFFFFFF;

	/**
	 * 4dp corners and a 1dp stroke. Each call makes a new drawable, so no two views share one.
	 */
	static GradientDrawable box(int fill, int stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fill);
		drawable.setCornerRadius(DensityUtil.dp(4.0F));
		drawable.setStroke(DensityUtil.dp(1.0F), stroke);
		return drawable;
	}

	/**
	 * The white of a page, which hides what stays under it in the page container (the auto-login
	 * card).
	 */
	static GradientDrawable page() {
		// The stroke is the fill colour, so no border shows.
		return box(backgroundColor, backgroundColor);
	}

	/**
	 * The height in dp plus a 6dp top margin. For example, rowParams(38) gives a 38dp row 6dp
	 * below the one before it.
	 */
	static LinearLayout.LayoutParams rowParams(float height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(height));
		params.topMargin = DensityUtil.dp(6.0F);
		return params;
	}

	/** A filled button with the text of the Chinese source key. */
	static Button button(Context context, String key) {
		Button button = new Button(context);
		button.setText(StringResolver.resolve(key));
		// White text on the main colour fill.
		button.setTextColor(backgroundColor);
		button.setTextSize(15.0F);
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundDrawable(box(mainColor, mainColor));
		button.setLayoutParams(rowParams(38.0F));
		return button;
	}

	/** A one-line input field with the hint of the Chinese source key. */
	static EditText field(Context context, String hintKey, boolean password) {
		EditText field = new EditText(context);
		field.setHint(StringResolver.resolve(hintKey));
		field.setSingleLine(true);
		field.setTextSize(14.0F);
		field.setTextColor(textColor);
		field.setHintTextColor(hintColor);
		field.setGravity(Gravity.CENTER_VERTICAL);
		field.setPadding(DensityUtil.dp(8.0F), 0, DensityUtil.dp(8.0F), 0);
		field.setBackgroundDrawable(box(backgroundColor, borderColor));
		if (password) {
			// A password input type can switch the typeface to monospace. Setting DEFAULT
			// afterwards keeps it matching the name field.
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			field.setTypeface(Typeface.DEFAULT);
		}
		// The password field is added without params of its own, so these 38dp row params are the
		// ones used.
		field.setLayoutParams(rowParams(38.0F));
		return field;
	}

	/** A clickable text in the main colour. */
	static TextView link(Context context, String key) {
		TextView link = new TextView(context);
		// Links resolve their key. text() below shows its text as given.
		link.setText(StringResolver.resolve(key));
		link.setTextColor(mainColor);
		link.setTextSize(13.0F);
		link.setGravity(Gravity.CENTER);
		link.setPadding(DensityUtil.dp(6.0F), 0, DensityUtil.dp(6.0F), 0);
		return link;
	}

	/** A plain text line. */
	static TextView text(Context context, String text, float size) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(textColor);
		// Size in sp, the unit setTextSize uses when none is given.
		view.setTextSize(size);
		view.setGravity(Gravity.CENTER);
		return view;
	}
}
