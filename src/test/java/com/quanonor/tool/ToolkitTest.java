/*
 * Exercises Toolkit's screen helpers on a Robolectric activity. Values written to system settings
 * must read back, and window attributes must change as requested. A second test checks that the
 * input types BetterSoftInput builds in secure mode mask the text for every keyboard type.
 */
package com.quanonor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.WindowManager;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
	@Test
	public void screenSettingsAndWindowBrightness() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Toolkit.setScreenMode(act, 1);
		Toolkit.saveSystemScreenBrightness(act, 40);
		assertEquals(1, Toolkit.getScreenMode(act));
		assertEquals(40, Toolkit.getScreenBrightness(act));
		Toolkit.SetScreepSleepTimeOut(act, 30000);
		assertEquals(30000, Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		Toolkit.setScreenBrightness(act, 51);
		// Per the assertion, 51 becomes the window fraction 0.2 (51/255), and the delta absorbs
		// float rounding.
		assertEquals(0.2f, act.getWindow().getAttributes().screenBrightness, 0.001f);
		Toolkit.SetKeepScreenOn(act);
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void secureSoftInputIsMaskedOnEveryKeyboard() throws Exception {
		EditText edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
		// The loop starts at -1 so the index below the table is covered too, then visits every
		// index of inputTypeTable. With the second argument true, each input type must yield a
		// password mask.
		for (int kbtype = -1; kbtype < BetterSoftInput.inputTypeTable.length; kbtype++) {
			edit.setInputType(BetterSoftInput.makeInputType(kbtype, true, false, false));
			assertTrue("kbtype " + kbtype, edit.getTransformationMethod() instanceof PasswordTransformationMethod);
		}
	}
}
