package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.welvaren.sdk.SdkCallback;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginAsyncTask;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.LogoutHelper;
import com.welvaren.sdk.base.model.PayChannel;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The EN pay configuration: loads pay/util/config after login (ProductListCallback parses it) and
 * keeps what the dialog reads. A channel value of View.VISIBLE shows the channel, View.GONE hides it.
 */
public class PayConfig {

	/**
	 * Created on first use and kept for the life of the process.
	 */
	private static PayConfig instance;
	Context context;
	/** The end of every load, as the Thai loader's PayConfigFinishCallback: logout set up, account records read. */
	SdkCallback loadListener = new SdkCallback() {
		@Override
		public void onComplete() {
			LogoutHelper.init(context);
			// Runs on the thread pool rather than the default serial AsyncTask executor, so it
			// does not wait behind tasks queued there.
			new LoginAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	};

	/**
	 * Every channel starts hidden until a configuration load turns it on.
	 */
	public static int googleWalletVisibility = View.GONE;
	public static int myCardVisibility = View.GONE;
	public static int molCardEwVisibility = View.GONE;
	public static int molCardVisibility = View.GONE;
	public static int payPalVisibility = View.GONE;
	public static int platformCoinVisibility = View.GONE;
	public static int myEasy2PayVisibility = View.GONE;
	public static int phEasy2PayVisibility = View.GONE;
	public static int idrVisibility = View.GONE;
	public static int thEasy2PayVisibility = View.GONE;
	public static int thNewEasy2PayVisibility = View.GONE;
	/** The CodaPay button of the countries that have CodaPay channels. */
	public static int myanmarVisibility = View.GONE;
	/** The CodaPay carrier billing (DCB) of Indonesia. */
	public static int dcbVisibility = View.GONE;
	public static int callCardVisibility = View.GONE;
	public static int trueMoneyVisibility = View.GONE;
	public static int dtacVisibility = View.GONE;
	public static int molPointsVisibility = View.GONE;
	public static int linePayVisibility = View.GONE;
	public static int mPayVisibility = View.GONE;
	public static int trueWalletVisibility = View.GONE;
	public static boolean thailandEnabled = false;

	public static String platCurrency = "";
	public static String inAppProductName = "";
	public static String coinBalance = "0";
	public static String defaultAmount = "99";
	public static String areaCode = "";
	/** The Easy2Pay merchant id and secret key of THB. */
	public static String appId = "";
	public static String appKey = "";

	public static ArrayList<PayChannel> myrCodapayList = new ArrayList<PayChannel>();
	public static ArrayList<PayChannel> phpCodapayList = new ArrayList<PayChannel>();
	public static ArrayList<PayChannel> sgdList = new ArrayList<PayChannel>();
	public static ArrayList<PayChannel> thbList = new ArrayList<PayChannel>();
	public static ArrayList<PayChannel> mmrList = new ArrayList<PayChannel>();
	public static ArrayList<PayChannel> idrOneList = new ArrayList<PayChannel>();
	public static ArrayList<PayChannel> idrOtherList = new ArrayList<PayChannel>();

	/**
	 * Shared by every caller, so each startConfigTimer call restarts both the timer and the count.
	 */
	static Timer timer = null;
	static int retries = 3;

	ChannelItem[] googleWalletProducts;
	ChannelItem[] mycardProducts;
	ChannelItem[] gmolEWalletProducts;
	ChannelItem[] thbProducts;
	ChannelItem[] phpProducts;
	ChannelItem[] thbNewProducts;
	ChannelItem[] idrProducts;
	ChannelItem[] myrProducts;
	ChannelItem[] prepaidProducts;
	ChannelItem[] paypalProducts;
	Map subPayments = new HashMap();

	public static PayConfig getInstance() {
		if (instance == null) {
			instance = new PayConfig();
		}
		return instance;
	}

	/**
	 * Asks for the configuration at once and every 10 s after, three times at most; the first
	 * answer stops the timer.
	 */
	public void startConfigTimer(final Context context) {
		this.context = context;
		// Cancelling the previous timer leaves a single polling run at a time.
		if (timer != null) {
			timer.cancel();
		}
		retries = 3;
		timer = new Timer();
		// Delay 0 and period 10000 ms: the first fetch runs at once, on the timer's thread, not
		// the caller's.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Counted down before each fetch: fetches run at 0, 10 and 20 s, and after the
				// third, retries is 0 and the timer stops.
				retries--;
				fetchConfig(context);
				if (retries <= 0 && timer != null) {
					timer.cancel();
				}
			}
		}, 0, 10000);
	}

	public void fetchConfig(Context context) {
		String url = ServerConfig.baseUrl + "pay/util/config";
		RequestParams params = new RequestParams();
		// Device info is read once and kept in LoginManager for later requests.
		if (LoginManager.sdkConfig == null) {
			LoginManager.sdkConfig = DeviceInfo.getInstance(context);
		}
		LoginManager.sdkConfig.fillRequestParams(params);
		// Sent as oauth_token; the configuration is asked for after login, when a current user
		// exists.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		// 10000 ms timeout; ProductListCallback gets this instance and parses the answer into it.
		new HttpUtils(10000).send(HttpMethod.GET, url, params, new ProductListCallback(this));
	}

	/**
	 * code must not be null. An empty array supports no currency, and an entry that is not a
	 * string is compared in its string form.
	 */
	boolean isCurrencySupported(JSONArray codes, String code) {
		for (int i = 0; i < codes.length(); i++) {
			if (code.equals(codes.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The CodaPay channels of a country, or of "dcb" for Indonesia's carrier billing; null when
	 * it has none.
	 */
	public static List<PayChannel> getChannels(String country) {
		List<PayChannel> list = null;
		if ("Malaysia".equals(country)) {
			list = myrCodapayList;
		} else if ("Philippines".equals(country)) {
			list = phpCodapayList;
		} else if ("Indonesia".equals(country)) {
			// For Indonesia this gives the other channels; its carrier billing is asked for as
			// "dcb".
			list = idrOtherList;
		} else if ("Singapore".equals(country)) {
			list = sgdList;
		} else if ("Thailand".equals(country)) {
			list = thbList;
		} else if ("Myanmar".equals(country)) {
			list = mmrList;
		} else if ("dcb".equals(country)) {
			list = idrOneList;
		}
		// An empty list also gives null, so callers test for a single case; an unknown country
		// gives null as well.
		return (list == null || list.isEmpty()) ? null : list;
	}
}
