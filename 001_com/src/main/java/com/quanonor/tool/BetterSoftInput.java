/*
 * Shows a single reusable dialog, holding a text box and an OK button, over the Unity activity,
 * and reports the user's typing to a named Unity object. The dialog and its views are built on the
 * first showSoftInput call and kept in static fields; later calls only reset the text, input type,
 * gravity and width. Each edit sends UpdateText, and a dismissal sends FinishInput with the text,
 * or CancelInput when the back key or close set the canceled flag first. setText and close do
 * nothing until showSoftInput has stored the activity, and all view work runs on the UI thread.
 */
package com.quanonor.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.unity3d.player.UnityPlayer;

public class BetterSoftInput {

	public BetterSoftInput() {

	}

	/**
	 * The activity is stored by showSoftInput; the view fields are filled on the UI thread the
	 * first time the dialog is built.
	 */
	static Activity activity;
	static Dialog inputDialog;
	static Window dialogWindow;
	static EditText editText;
	static Button okButton;
	/**
	 * True when a dismissal is a cancel (back key or close), so onDismiss sends CancelInput
	 * instead of FinishInput; it is reset to false on each show.
	 */
	static boolean canceled;

	/**
	 * Unity object that receives UpdateText, FinishInput and CancelInput; it must be set before
	 * input starts.
	 */
	public static String listenerName;
	/**
	 * Indexed by kbtype. An out-of-range kbtype adds no class bits, so the result holds only the
	 * flag bits (and the text class when secure).
	 */
	static final int[] inputTypeTable = new int[] {
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,

		InputType.TYPE_CLASS_NUMBER,
		InputType.TYPE_CLASS_PHONE,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
	};

	public static void showSoftInput(final String text, final String hint,
			final int kbtype, final boolean secure, final boolean multiline,
			final boolean autocorrect, final int gravity,
			final float relwidth) {
		
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A request that arrives while the dialog is open is ignored and leaves the
				// current text and settings as they are.
				if (inputDialog != null && inputDialog.isShowing()) {
					return;
				}

				canceled = false;

				// The dialog, views and listeners are created once and reused by later calls.
				if (inputDialog == null) {
					inputDialog = new Dialog(activity);

					dialogWindow = inputDialog.getWindow();
					// requestFeature has to run before setContentView, which comes at the end of
					// this block.
					dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
					dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					editText = new EditText(activity) {
						// Back is caught before the keyboard handles it, so it marks the input
						// canceled and closes the dialog; the search key is swallowed.
						public boolean onKeyPreIme(int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								canceled = true;
								inputDialog.dismiss();
								return true;
							} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
								return true;
							}
							return super.onKeyPreIme(keyCode, event);
						}
					};

					editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN
							| EditorInfo.IME_ACTION_DONE);

					editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								return;
							}
							// Once the text box gains focus, the keyboard is kept visible for this
							// dialog window.
							dialogWindow
									.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					});

					editText.setOnEditorActionListener(new OnEditorActionListener() {
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								inputDialog.dismiss();
							}
							// Returning false leaves the framework's default Done handling in
							// place after the dismissal.
							return false;
						}
					});

					editText.addTextChangedListener(new TextWatcher() {

						public void afterTextChanged(Editable c) {
							// Sent after every edit, including the text set by
							// setEditTextProperties on each show.
							UnityPlayer.UnitySendMessage(listenerName, "UpdateText", c.toString());
						}

						public void beforeTextChanged(CharSequence c, int start,
								int count, int after) {
						}

						public void onTextChanged(CharSequence c, int start,
								int before, int count) {
						}
					});

					// Uses the platform's built-in "ok" string resource as the button label.
					int okId = activity.getResources().getIdentifier("ok",
							"string", "android");
					okButton = new Button(activity);
					okButton.setText(okId);
					okButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							inputDialog.dismiss();
						}
					});

					inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							// Every non-cancel dismissal reports here, so the OK button and the
							// Done action both end in FinishInput.
							if (!canceled) {
								String text = editText.getText().toString();
								UnityPlayer.UnitySendMessage(listenerName, "FinishInput", text);
							} else {
								UnityPlayer.UnitySendMessage(listenerName, "CancelInput", "");
							}
						}
					});

					inputDialog.setContentView(createSoftInputView(editText,
							okButton));
				}

				// Runs on every show, so text, hint and keyboard type are replaced even on a
				// reused dialog.
				setEditTextProperties(text, hint, kbtype, secure, multiline,
						autocorrect);
				inputDialog.show();
				dialogWindow.setGravity(gravity);

				// relwidth is clamped to 0..1 as a share of the display width; for example, 0.8 on
				// a 1080-pixel display gives 864 pixels, and 1.5 is treated as 1.
				float w = Math.max(0, Math.min(1, relwidth));
				dialogWindow.setLayout((int) (w * getWindowWidth()),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
	}

	public static void setText(final String newText) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (inputDialog == null || !inputDialog.isShowing()) {
						return;
					}
					editText.setText(newText);
				}
			});
		}
	}

	public static void close() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (inputDialog == null || !inputDialog.isShowing()) {
						return;
					}
					canceled = true;
					inputDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Width in pixels of the default display.
	 */
	static int getWindowWidth() {
		WindowManager w = activity.getWindow().getWindowManager();
		return w.getDefaultDisplay().getWidth();
	}

	static View createSoftInputView(EditText editText, Button button) {

		// The button's id is this value plus one, and the edit text's LEFT_OF rule points at that
		// id, so the text box fills the width to the left of the button.
		int id = 0x3F050001;
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rel.addRule(RelativeLayout.CENTER_VERTICAL);
		rel.addRule(RelativeLayout.LEFT_OF, id + 1);
		editText.setLayoutParams(rel);
		editText.setId(id);
		layout.addView(editText);

		rel = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button is lined up with the text box's top and bottom and pinned to the right edge.
		rel.addRule(RelativeLayout.ALIGN_TOP, id);
		rel.addRule(RelativeLayout.ALIGN_BOTTOM, id);
		rel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		button.setLayoutParams(rel);
		button.setId(id + 1);
		layout.addView(button);

		return layout;
	}

	static void setEditTextProperties(String text, String hint, int kbtype,
			boolean secure, boolean multiline, boolean autocorrect) {
		
		editText.setText(text);
		editText.setHint(hint);
		editText.setInputType(makeInputType(kbtype, secure, multiline,
				autocorrect));
		
		// Single-line text is fully selected so that typing replaces it; multi-line text gets the
		// cursor at its end, which needs a non-null text.
		if (!multiline) {
			editText.selectAll();
		} else {
			editText.setSelection(text.length());
		}
	}

	static int makeInputType(int kbtype, boolean secure, boolean multiline,
			boolean autocorrect) {
		// Flags go in first, then the keyboard's class bits; for example, kbtype 4 with multiline
		// gives TYPE_CLASS_NUMBER | TYPE_TEXT_FLAG_MULTI_LINE, and with secure it becomes a number
		// password.
		int type = 0;
		type |= multiline ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0;
		type |= autocorrect ? InputType.TYPE_TEXT_FLAG_AUTO_CORRECT : 0;
		if (kbtype >= 0 && kbtype < inputTypeTable.length) {
			type |= inputTypeTable[kbtype];
		}
		// secure replaces the keyboard's variation with a password one: numbers keep their class,
		// every other keyboard becomes a text one.
		if (secure) {
			type = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
					? type & ~InputType.TYPE_MASK_VARIATION | InputType.TYPE_NUMBER_VARIATION_PASSWORD
					: type & ~(InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)
							| InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		return type;
	}
}
