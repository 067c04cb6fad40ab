package com.welvaren.sdk;

import android.os.Environment;

import com.welvaren.sdk.base.data.DataStore;
import com.welvaren.sdk.base.database.BindDao;
import com.welvaren.sdk.base.database.CacheStore;
import com.welvaren.sdk.base.login.LoginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

/** The SDK keeps its stores, login manager and user in static fields, and its accounts on the sdcard. */
public class SdkTestSupport {

	/** Starts (or ends) a test with the stores and login as a fresh process has them. */
	public static void freshStores() throws Exception {
		// These static fields must be nulled so the next use rebuilds them against the current
		// test's context.
		reset(DataStore.class, "prefs");
		reset(CacheStore.class, "helper");
		reset(BindDao.class, "dbHelper");
		reset(LoginManager.class, "instance");
		reset(LoginManager.class, "currentUser");
		reset(LoginManager.class, "dialog");
		// currentPage is a primitive, and setting a primitive field to null throws, so reset()
		// cannot clear it.
		LoginManager.currentPage = 0;
		// The account stores live on the sdcard, which outlives an app (and a test).
		delete(new File(Environment.getExternalStorageDirectory(), "welvaren"));
	}

	/** A rule that keeps what the program prints to standard error (stack traces) and shows it after each test. */
	public static class StandardError extends ExternalResource {
		private final ByteArrayOutputStream errors = new ByteArrayOutputStream();
		private PrintStream stderr;

		@Override
		protected void before() {
			// The original stream is kept so after() can restore it, even if the test fails.
			stderr = System.err;
			// Autoflush pushes each println into the buffer, so toString() sees traces as soon as
			// they are printed.
			System.setErr(new PrintStream(errors, true));
		}

		@Override
		protected void after() {
			System.setErr(stderr);
			stderr.print(errors);
		}

		@Override
		public String toString() {
			return errors.toString();
		}
	}

	/**
	 * Only static fields can be cleared here, and only reference types; a renamed field throws
	 * NoSuchFieldException.
	 */
	public static void reset(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	private static void delete(File file) {
		// listFiles() gives null for a file or a missing path, which ends the recursion; children
		// go first because a non-empty directory will not delete.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
