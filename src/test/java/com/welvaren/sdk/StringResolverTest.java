package com.welvaren.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code's source texts in the language that selectLanguage stored, else the region's. */
@RunWith(RobolectricTestRunner.class)
public class StringResolverTest {

	@Test
	public void textsFollowTheChosenLanguage() {
		Context context = RuntimeEnvironment.getApplication();
		StringResolver.init(context);
		// No language chosen: the region's, here Thai ("5").
		WelvarenSDK.mRegion = "5";
		// The region applies only while no language is stored in preferences.
		assertEquals("ส่งคำขอผูกบัญชีแล้ว!", StringResolver.resolve("已发送绑定申请！"));
		// Chinese ("1") has no table: the source text stays.
		context.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "1").commit();
		assertEquals("已发送绑定申请！", StringResolver.resolve("已发送绑定申请！"));
		// A stored language overrides the region: mRegion is still Thai here. commit() writes
		// synchronously, before resolve runs.
		context.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "6").commit();
		assertEquals("Bind request sent!", StringResolver.resolve("已发送绑定申请！"));
		// A text the table lacks stays as it is.
		assertEquals("没有的文字", StringResolver.resolve("没有的文字"));
	}
}
