/*
 * The start example: it does Unity's part, so that a person can use the program from a terminal. It starts the
 * stand-in backend with examples/data.json (the one setting points the SDK at it), lets Robolectric create the
 * manifest's application and launch FnSdkUnityActivity as a launcher would, and then reads commands from standard
 * input until "quit" ("help" lists them). Each toast, dialog and started activity is printed as one line; the Unity
 * stand-in prints each UnitySendMessage line, the stand-in backend each request it answers, and the AppsFlyer and
 * Play Games stand-ins each event. Start it with: mvn -q test-compile exec:exec
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import com.facebook.CallbackManager;
import com.pelratia.union.FnSdkUnityActivity;
import com.welvaren.facebook.FBLoginCallback;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.sdk.base.netcheck.NetCheckDialog;
import com.welvaren.sdk.base.netcheck.NetDiagnostics;
import com.welvaren.sdk.base.push.PushClickHandler;
import com.welvaren.sdk.base.social.FBLogin;
import com.welvaren.sdk.base.social.FBShareInformation;
import com.welvaren.sdk.base.social.ImagePicker;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import standin.backend.Backend;

/**
 * Runs as one JUnit test under the Robolectric runner, so Android classes work on a plain JVM;
 * NATIVE graphics draws real pixels, which shot needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	static final String HELP = "commands:\n"
			+ "  <activity method> [args]   a public method of FnSdkUnityActivity, e.g. login, GetIpInfo, CheckLogin,\n"
			+ "                             pay Gems \"60 gems\" 30 1 60 gems60 Gem 1 Hero 1001 10 cb1\n"
			+ "  show | tap <index or text> | type <index> <text> | back   the topmost window's views\n"
			+ "  done <index>               the keyboard's Done on that text field\n"
			+ "  wait [seconds]             let background work finish (default 3)\n"
			+ "  shot <file.png>            a picture of the topmost window\n"
			+ "  netcheck | diagnose [host] | fblogin | fbshare <link> | pickimage [upload]\n"
			+ "                             SDK calls that nothing in the program makes\n"
			+ "  pushclick <message id> <trigger> [url]   a notification tap (the SDK's click handler)\n"
			+ "  pick [image file]          answers a started picker with the file, a Google sign-in with its own intent\n"
			+ "  call <class> <method> [args]   a public static method of the game's tool classes (com.quanonor.tool\n"
			+ "                             when no package is given), an Activity parameter gets the activity\n"
			+ "  set <class> <field> <value>   a public static field, e.g. set BetterSoftInput listenerName Input\n"
			+ "  net wifi|mobile|none       the active network changes and the connectivity broadcast is sent\n"
			+ "  sensor accelerometer|rotation <x> <y> <z> [w]   a reading of that sensor\n"
			+ "  quit\n"
			+ "activity methods:";

	/**
	 * Starts the backend with the file named by the example.data property (else
	 * examples/data.json), runs the test through JUnitCore, prints each failure's trace and exits
	 * 0 only on success.
	 */
	public static void main(String[] args) throws Exception {
		// Started before Robolectric creates the app, so the one setting is there from the start, as on a device.
		String data = new String(Files.readAllBytes(Paths.get(System.getProperty("example.data", "examples/data.json"))),
				StandardCharsets.UTF_8);
		Backend.start(new JSONObject(data));
		Result result = JUnitCore.runClasses(StartExample.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Filled by the reader thread and drained by the main loop, which waits at most 50 ms per line
	 * so the looper keeps moving while nobody types.
	 */
	private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
	private final CallbackManager callbackManager = CallbackManager.Factory.create();
	private Activity activity;
	/**
	 * Counts already printed; step prints only entries at or past these indexes, so each toast or
	 * dialog shows once.
	 */
	private int toasts;
	private int dialogs;
	private IntentForResult picker;
	private boolean finished;

	/**
	 * Sets up device state, launches the activity, starts the input reader, then loops until quit,
	 * stepping on every pass whether or not a line came.
	 */
	@Test
	public void run() throws Exception {
		// As on a device: the installed app is signed (the adapter logs its signing hashes), the storage is mounted,
		// the Play Store is there (its billing is the stand-in, which answers unpaid) and so are the motion sensors.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {
				new Signature("0102")};
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(store);
		// Both sensor types are registered so getDefaultSensor finds them for the sensor command.
		for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ROTATION_VECTOR}) {
			shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(type));
		}
		// setup takes the activity through create, start, post-create, resume and visible, as
		// after a launcher tap.
		activity = Robolectric.buildActivity(FnSdkUnityActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
				.setup().get();
		// Reading stdin blocks, so it runs on its own thread; at end of input or on a read error
		// it queues quit so the loop ends.
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) {
					input.put(line);
				}
				input.put("quit");
			} catch (Exception e) {
				input.add("quit");
			}
		});
		reader.setDaemon(true);
		reader.start();
		pause(2);
		System.out.println("ready (help lists the commands)");
		while (true) {
			String line = input.poll(50, TimeUnit.MILLISECONDS);
			step();
			// Quoted words stay whole: pay Gems "60 gems" 30 gives pay, Gems, 60 gems and 30; a
			// blank line gives no words and is skipped.
			List<String> words = line == null ? new ArrayList<>() : split(line);
			if (words.isEmpty()) {
				continue;
			}
			String command = words.remove(0);
			if (command.equals("quit")) {
				break;
			}
			try {
				command(command, words);
			} catch (InvocationTargetException e) {
				System.out.println("error: " + e.getCause());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			step();
		}
	}

	/**
	 * A word that matches no case is taken as the name of a public method of the activity's class.
	 */
	private void command(String command, List<String> args) throws Exception {
		// Quotes are already gone, so for tap "Buy now" rest is Buy now; runs of spaces between
		// words become one.
		String rest = String.join(" ", args);
		switch (command) {
		case "help":
			System.out.println(HELP);
			// getDeclaredMethods gives only the activity class's own methods; one is listed only
			// when every parameter is a String or a primitive.
			for (Method m : activity.getClass().getDeclaredMethods()) {
				boolean typable = Modifier.isPublic(m.getModifiers());
				for (Class<?> type : m.getParameterTypes()) {
					typable &= type == String.class || type.isPrimitive();
				}
				if (typable) {
					// For example, [class java.lang.String, int] prints as [String, int] once the
					// java.lang prefix is removed.
					System.out.println("  " + m.getName() + " " + Arrays.toString(m.getParameterTypes()).replace("class java.lang.", ""));
				}
			}
			break;
		case "show":
			List<View> views = views();
			if (views.isEmpty()) {
				System.out.println("(the topmost window shows nothing: the game would draw there)");
			}
			for (int i = 0; i < views.size(); i++) {
				System.out.println("[" + i + "] " + describe(views.get(i)));
			}
			break;
		case "tap":
			tap(find(rest));
			break;
		case "type":
			// The first argument picks the field and the remaining words, joined by spaces, become
			// its text; a view that is not a TextView makes the cast throw.
			TextView field = (TextView) find(args.remove(0));
			field.requestFocus();
			field.setText(String.join(" ", args));
			break;
		// Sends the Done action straight to the field, which runs its editor action listener as
		// the keyboard's Done key would.
		case "done":
			((TextView) find(rest)).onEditorAction(EditorInfo.IME_ACTION_DONE);
			break;
		case "back":
			View root = top();
			// As on a device, the focused view sees the key before the keyboard (pre-IME), then the window.
			if (root.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
				break;
			}
			// Down and up are both sent, since dialogs and activities act on back when the key
			// comes up.
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			// No argument waits 3 seconds; 0.5 waits about half a second, or ten steps.
			pause(rest.isEmpty() ? 3 : Double.parseDouble(rest));
			break;
		case "shot":
			View window = top();
			// The bitmap takes the window's laid-out size; zero width or height makes createBitmap
			// throw, and no file is written.
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(rest)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + new File(rest).getAbsolutePath());
			break;
		case "netcheck":
			NetCheckDialog.show(activity);
			break;
		case "diagnose":
			// Without a host argument, checks the host of the URL in the system property that
			// Backend.SETTING names.
			NetDiagnostics.getInstance().runGameCheck(activity, rest.isEmpty() ? Uri.parse(System.getProperty(Backend.SETTING)).getHost() : rest);
			break;
		case "fblogin":
			// Each listener passed here is a proxy that prints the calls it gets, so the SDK's
			// answers appear as callback lines.
			FBLogin.getInstance().login(activity, callbackManager, listener(FBLoginCallback.class));
			break;
		case "fbshare":
			FBShareDoc doc = new FBShareDoc();
			doc.link = rest;
			FBShareInformation.getInstance().FBShareInit(activity, doc, callbackManager, listener(FBShareCallback.class));
			FBShareInformation.getInstance().shareToFB();
			break;
		case "pickimage":
			if (rest.equals("upload")) {
				ImagePicker.getInstance().pickAndUploadImage(activity, "pickImageFromLocal", listener(SsjjHaiWaiListener.class));
			} else {
				ImagePicker.getInstance().pickImageFromLocal(activity, listener(SsjjHaiWaiListener.class));
			}
			break;
		case "pushclick":
			// Fewer than two arguments makes args.get throw; a third, the URL, is optional and
			// null otherwise.
			PushClickHandler.getInstance().handleClick(activity, activity.getPackageName(), args.get(0), args.get(1), args.size() > 2 ? args.get(2) : null);
			break;
		case "pick":
			pick(rest.isEmpty() ? null : new File(rest));
			break;
		case "call":
			// The class name and then the method name are removed in that order; a null target
			// lets call match only static methods.
			call(tool(args.remove(0)), null, args.remove(0), args);
			break;
		case "set":
			// value converts the word to the field's type, e.g. true for a boolean or 12 for an
			// int.
			Field member = tool(args.get(0)).getField(args.get(1));
			member.set(null, value(member.getType(), args.get(2)));
			break;
		case "net":
			if (!rest.matches("wifi|mobile|none")) {
				throw new IllegalArgumentException("net wifi, mobile or none");
			}
			// One connected network serves wifi and mobile, differing only in type; for none, null
			// is set as the active network instead.
			NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					rest.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(network, "mTypeName", rest.toUpperCase()); // the shadow leaves out the name a device gives
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(rest.equals("none") ? null : network);
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			break;
		case "sensor":
			if (!args.get(0).matches("accelerometer|rotation")) {
				throw new IllegalArgumentException("sensor accelerometer or rotation");
			}
			SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			// The type word is removed before values are read, so sensor rotation 0 0 0 1 gives
			// the values 0, 0, 0 and 1.
			Sensor sensor = sensors.getDefaultSensor(args.remove(0).equals("rotation") ? Sensor.TYPE_ROTATION_VECTOR : Sensor.TYPE_ACCELEROMETER);
			float[] values = new float[args.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = Float.parseFloat(args.get(i));
			}
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(System.nanoTime()).build(), sensor);
			break;
		default:
			call(activity.getClass(), activity, command, args);
		}
	}

	/** One step of time: runs what the main thread has due, then prints the new toasts, dialogs and activities. */
	private void step() {
		// Advances the main looper's clock by 50 ms and runs every task due by then, delayed posts
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// With toasts at 2 and three toasts shown, only index 2 prints.
		for (; toasts < shown.size(); toasts++) {
			Toast toast = shown.get(toasts);
			// The shadow's text field holds a makeText toast's text; without it the toast's view
			// texts print, or an empty line when it has no view.
			Object text = ReflectionHelpers.getField(shadowOf(toast), "text");
			System.out.println("toast: " + (text != null ? String.valueOf(text).replace("\n", " / ") : toast.getView() == null ? "" : texts(toast.getView())));
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			Dialog dialog = shownDialogs.get(dialogs);
			System.out.println("dialog " + dialog.getClass().getName() + ": " + texts(dialog.getWindow().getDecorView()));
		}
		// Each returned intent is removed, so the loop drains all started since the last step; a
		// plain startActivity records a negative request code.
		for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			System.out.println("activity started: " + started.intent + (started.requestCode < 0 ? "" : " for result " + started.requestCode));
			// A later start for a result replaces an earlier one not yet answered.
			if (started.requestCode >= 0) {
				picker = started;
			}
		}
		if (activity.isFinishing() && !finished) {
			finished = true;
			System.out.println("activity finished");
		}
	}

	private void pause(double seconds) throws InterruptedException {
		// Sleeps in 50 ms slices and steps after each, so background threads and the looper both
		// progress; pause(2) runs about 40 steps.
		for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			step();
		}
	}

	/** A tool class of the game's (com.quanonor.tool when no package is given). */
	private static Class<?> tool(String name) throws ClassNotFoundException {
		// A name with a dot is taken as fully qualified; BetterSoftInput becomes
		// com.quanonor.tool.BetterSoftInput.
		return Class.forName(name.contains(".") ? name : "com.quanonor.tool." + name);
	}

	/** Calls the type's public method (on the target, or a static one) with the typed arguments; an Activity parameter gets the activity. */
	private void call(Class<?> type, Object target, String name, List<String> args) throws Exception {
		// getMethods includes inherited public methods; the first with a matching name and count
		// is called, so among equal-count overloads getMethods' order decides.
		for (Method m : type.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			int typed = 0;
			for (Class<?> t : types) {
				// Activity parameters are filled with the activity, so a method taking Activity,
				// String and int needs two typed arguments.
				typed += t == Activity.class ? 0 : 1;
			}
			if (m.getName().equals(name) && typed == args.size() && (target != null || Modifier.isStatic(m.getModifiers()))) {
				Object[] values = new Object[types.length];
				for (int i = 0, j = 0; i < values.length; i++) {
					values[i] = types[i] == Activity.class ? activity : value(types[i], args.get(j++));
				}
				Object result = m.invoke(target, values);
				if (m.getReturnType() != void.class) {
					System.out.println("= " + result);
				}
				return;
			}
		}
		System.out.println("no command or method " + name + " with " + args.size() + " arguments (help lists them)");
	}

	/**
	 * Only String, int, long, float and boolean convert; any other type throws, 1.5 throws for an
	 * int, and boolean is true only for the word true in any case.
	 */
	private static Object value(Class<?> type, String s) {
		if (type == String.class) {
			return s;
		} else if (type == int.class) {
			return Integer.valueOf(s);
		} else if (type == long.class) {
			return Long.valueOf(s);
		} else if (type == float.class) {
			return Float.valueOf(s);
		} else if (type == boolean.class) {
			return Boolean.valueOf(s);
		}
		throw new IllegalArgumentException("cannot type a " + type.getSimpleName());
	}

	/** The topmost window's root view (a dialog or popup over the activity, else the activity's). */
	private View top() {
		// Scans the root names from the end back, so the last window added that is visible wins;
		// else the activity's decor view.
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View root = windows.getRootView(names[i]);
			if (root != null && root.getVisibility() == View.VISIBLE) {
				return root;
			}
		}
		return activity.getWindow().getDecorView();
	}

	/** The topmost window's visible views that show text or take a tap, in drawing order. */
	private List<View> views() {
		List<View> list = new ArrayList<>();
		collect(top(), list);
		return list;
	}

	private static void collect(View view, List<View> list) {
		// A view that is not visible is skipped with its whole subtree, since its children are
		// never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Every TextView is listed, tappable or not, so plain labels get indexes too.
		if (view instanceof TextView || view.isClickable()) {
			list.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), list);
			}
		}
	}

	private static String describe(View view) {
		// An anonymous subclass has an empty simple name, so its superclass's name is shown
		// instead.
		String s = (view.getClass().isAnonymousClass() ? view.getClass().getSuperclass() : view.getClass()).getSimpleName();
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			s += " \"" + text.getText() + "\"" + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\"");
		}
		if (view.getContentDescription() != null) {
			s += " \"" + view.getContentDescription() + "\"";
		}
		return s + (view.isClickable() ? " (tap)" : "");
	}

	private static String texts(View view) {
		List<View> list = new ArrayList<>();
		collect(view, list);
		List<String> texts = new ArrayList<>();
		for (View v : list) {
			// Only non-empty texts are kept; line breaks become " / ", so each toast or dialog
			// prints on one line.
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return String.join(" | ", texts).replace("\n", " / ");
	}

	/** The view with that index in "show", else the first whose text is that (any case), else contains it. */
	private View find(String key) {
		List<View> views = views();
		// A key of only digits is an index into a fresh list; one out of range throws.
		if (key.matches("\\d+")) {
			return views.get(Integer.parseInt(key));
		}
		// With key pay, a view reading Pay wins over an earlier one reading Pay now, because every
		// exact match is tried first.
		for (boolean exact : new boolean[] {true, false}) {
			for (View v : views) {
				// Non-text views compare as an empty string, so an empty key matches the first
				// view with no text.
				String text = v instanceof TextView ? ((TextView) v).getText().toString().toLowerCase() : "";
				if (exact ? text.equals(key.toLowerCase()) : text.contains(key.toLowerCase())) {
					return v;
				}
			}
		}
		throw new IllegalArgumentException("no view \"" + key + "\" (show lists them)");
	}

	/** Taps the view, or the nearest ancestor that takes a tap; a row of a list is clicked as its item. */
	private static void tap(View view) {
		// Climbs through the parents; the loop ends above the root, whose parent is not a View.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				v.performClick();
				return;
			}
			// Clickability is checked first, so a clickable view inside a row gets its own click
			// instead of the row's item click.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		System.out.println("nothing there takes a tap");
	}

	/**
	 * Answers the last activity started for a result (a picker) with the file, as a person picking it would; with no
	 * file, with the started intent itself, as a run answers the stand-in Google sign-in (see the README).
	 */
	private void pick(File file) throws Exception {
		if (picker == null) {
			System.out.println("no picker was started");
			return;
		}
		// When the intent names an output file in EXTRA_OUTPUT, the chosen file is copied there,
		// replacing any file, before the result is sent.
		Object output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (file != null && output instanceof Uri && ((Uri) output).getPath() != null) {
			Files.copy(file.toPath(), Paths.get(((Uri) output).getPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		IntentForResult answered = picker;
		picker = null;
		// RESULT_OK goes to the activity's result handling, with the file's URI as data, or the
		// started intent when no file is given.
		shadowOf(activity).receiveResult(answered.intent, Activity.RESULT_OK, file == null ? answered.intent : new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
	}

	/** A listener of that interface that prints each call it gets. */
	private static <T> T listener(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) {
				// Object methods are answered in place: equals compares identity, hashCode is the
				// identity hash and toString the interface's simple name.
				return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
			}
			List<String> values = new ArrayList<>();
			for (Object arg : args == null ? new Object[0] : args) {
				values.add(readable(arg));
			}
			System.out.println("callback " + type.getSimpleName() + "." + m.getName() + " " + values);
			return null;
		}));
	}

	/** The value, or for an object without its own toString (the SDK's params) its fields. */
	private static String readable(Object value) throws Exception {
		// getMethod finds the public toString wherever declared; any declaring class but Object
		// means the value prints as its own string.
		if (value == null || value.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
			return String.valueOf(value);
		}
		List<String> fields = new ArrayList<>();
		// Only fields of the value's own class, not its superclasses; e.g. Info[code=1, msg=ok]
		// for two instance fields.
		for (Field f : value.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				fields.add(f.getName() + "=" + f.get(value));
			}
		}
		return value.getClass().getSimpleName() + fields;
	}

	/** Words split at spaces; "double quotes" keep spaces in one word. */
	private static List<String> split(String line) {
		List<String> words = new ArrayList<>();
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find()) {
			// Group 1 is a quoted run without its quotes, group 2 a run of non-spaces; a lone
			// quote stays inside its word.
			words.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		return words;
	}
}
