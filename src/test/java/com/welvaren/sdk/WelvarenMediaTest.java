/*
 * Starts WelvarenMedia's attribution with meta-data keys injected into the package info. It then
 * checks the events AppsFlyerLib records and that a conversion callback reaches DeviceInfo. Order
 * matters: the last-start time is stored before initMedia so a day event is logged. The recorded
 * events are cleared first because the AppsFlyerLib instance is shared.
 */
package com.welvaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.base.database.DeviceInfo;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Attribution: AppsFlyer starts with the manifest's key and currency, and the SDK's events reach it. */
@RunWith(RobolectricTestRunner.class)
public class WelvarenMediaTest {

	@Test
	public void startedAttributionGetsTheDayAndLoginEvents() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// The package info may have no meta-data bundle, so one is made before the keys are put
		// in.
		if (info.applicationInfo.metaData == null) {
			info.applicationInfo.metaData = new Bundle();
		}
		info.applicationInfo.metaData.putString("com.welvaren.appsflyer.key", "AF_KEY");
		info.applicationInfo.metaData.putString("com.welvaren.appsflyer.currency", "USD");
		// Last start two days ago.
		activity.getSharedPreferences("activity_time_log", 0).edit()
				.putLong("activity_time", System.currentTimeMillis() - 50L * 3600 * 1000).commit();
		AppsFlyerLib af = AppsFlyerLib.getInstance();
		af.events.clear();

		WelvarenMedia.getInstance().initMedia(activity);
		LoginStatsReporter.getInstance().onNewUser(activity);
		WelvarenMedia.getInstance().event(activity, WelvarenMedia.CREATE_ROLE_EVENT, "hero");

		assertEquals("AF_KEY", af.devKey);
		// There are three events in order: the day event from initMedia, register from onNewUser,
		// and the create-role event whose map carries the role name.
		assertEquals(3, af.events.size());
		assertEquals("second day login", af.events.get(0)[0]);
		assertEquals("register", af.events.get(1)[0]);
		assertEquals("hero", ((Map<?, ?>) af.events.get(2)[1]).get("create role"));
		// The install's site id goes into the common request parameters.
		af.conversionListener.onInstallConversionDataLoaded(Collections.singletonMap("af_siteid", "site7"));
		assertEquals("site7", DeviceInfo.getInstance(activity).afSiteId);
	}
}
