/*
 * Diagnoses one hostname against a reference host and reports each stage through ReportSender.
 * Each paired stage starts a host thread and a reference-host thread. Their callbacks store
 * results in static NetConfig fields and set a done flag each, and whichever finishes second sends
 * or schedules the report. runGameCheck and runSdkCheck throttle how often a diagnosis starts,
 * using timestamps kept in SharedPreferences.
 */
package com.welvaren.sdk.base.netcheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;

import java.util.Timer;

/**
 * 
 * 网络诊断
 * 
 */
public class NetDiagnostics {
	private final String checkTimeFile = "CHECKTIME";
	private final String gameCheckKey = "OLDCHECKTIME_GAME";
	private final String sdkCheckKey = "OLDCHECKTIME_SDK";
	private long gameLastCheck = 0;
	private long sdkLastCheck = 0;
	private long curTime = 0;
	/**
	 * The game gap is 5 * 60 * 1000 = 300000 ms, and the SDK gap is 1800000 ms.
	 */
	private long gameCheckInterval = 5 * 60 * 1000;
	private long sdkCheckInterval = 30 * 60 * 1000;
	/**
	 * Holds the hostname written into every report. It is set by runGameCheck and runSdkCheck and
	 * is distinct from the int target parameter that the stage methods pass along.
	 */
	String target =  "";
	static Timer timer = null;
	private static NetDiagnostics instance = null;

	public synchronized static NetDiagnostics getInstance() {
		if (instance == null) {
			instance = new NetDiagnostics();
		}
		return instance;
	}

	public NetDiagnostics() {

	}
	
	

	/**
	 * The host slots that reportPing fills with status, path and rtt get dnsHostResult twice plus
	 * NetConfig.placeholder here, and the reference slots are filled the same way.
	 */
	final void reportDns(Context context, int type, int target) {
		ReportSender.addRecord(context, type, target, "DNS", this.target,
				NetConfig.referenceHost(), NetConfig.clientInfo, NetConfig.dnsHostResult, NetConfig.dnsHostResult,
				NetConfig.placeholder, NetConfig.dnsGoogleResult, NetConfig.dnsGoogleResult, NetConfig.placeholder);
		ReportSender.submit(context);
	}

	/**
	 * Returns true on the first call for lastKey, or once at least timeInterval ms have passed,
	 * and then stores the current time. Otherwise nothing is written. Example: with a 300000 ms
	 * gap, a stored time of 1000000 and now 1250000, the elapsed 250000 is below the gap, so the
	 * result is false. Any exception also gives false.
	 */
	private boolean isCheckDue(Context context, long destTime, String lastKey, long timeInterval) {
		boolean needChecking = false;
		try {
			curTime = System.currentTimeMillis();
			long oldTime = context.getSharedPreferences(checkTimeFile,
					Activity.MODE_PRIVATE).getLong(lastKey, 0);
			if (oldTime != 0) {
				if (curTime - oldTime >= timeInterval) {
					Editor editor = context.getSharedPreferences(checkTimeFile,
							Activity.MODE_PRIVATE).edit();
					editor.putLong(lastKey, curTime);
					editor.commit();
					needChecking = true;
				}
			} else {
				Editor editor = context
						.getSharedPreferences(checkTimeFile, Activity.MODE_PRIVATE)
						.edit();
				editor.putLong(lastKey, curTime);
				editor.commit();
				needChecking = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return needChecking;
	}

	/**
	 * Cancelling any earlier timer before scheduling means only the newest CURL report fires, five
	 * seconds after the last call.
	 */
	final void scheduleCurlReport(final Context context, int type, int target) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new ReportTask(this,context,type,target), 5000);
	}

	final void reportPing(Context context, int type, int target) {
		ReportSender.addRecord(context, type, target, "PING", this.target,
				NetConfig.referenceHost(), NetConfig.clientInfo, NetConfig.pingHostStatus, NetConfig.pingHostPath,
				NetConfig.pingHostRtt, NetConfig.pingGoogleStatus, NetConfig.pingGooglePath, NetConfig.pingGoogleRtt);
		ReportSender.submit(context);
	}

	final void reportTraceroute(Context context, int type, int target) {
		ReportSender.addRecord(context, type, target, "TRACEROUTE", this.target,
				NetConfig.referenceHost(), NetConfig.clientInfo, NetConfig.traceHostStatus, NetConfig.traceHostPath,
				NetConfig.traceHostRtt, NetConfig.traceGoogleStatus, NetConfig.traceGooglePath, NetConfig.traceGoogleRtt);
		ReportSender.submit(context);
	}

	/**
	 * Passes type 1 and target 1. The stored time is updated before the diagnosis starts, so a run
	 * that fails still counts as done for five minutes.
	 */
	public void runGameCheck(Context context, String hostname) {
		target = hostname;
		if (isCheckDue(context, gameLastCheck, gameCheckKey, gameCheckInterval)) {
				runDiagnostics(context, hostname, 1, 1);
		}
	}

	/**
	 * Entry point of the chain: DNS, then on PROCEED the HTTP fetch, then on success ping, then
	 * the host traceroute, then the google.com trace.
	 */
	public void runDiagnostics(Context context, String hostname, int type,
			int target) {
		try {
			startDnsTest(context, hostname, type, target);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void runSdkCheck(Context context, String hostname) {
		target = hostname;
		if (isCheckDue(context, sdkLastCheck, sdkCheckKey, sdkCheckInterval)) {
				runDiagnostics(context, hostname, 1, 0);
		}
	}

	public void startDnsTest(Context context, String host, int type, int target) {
		// The flags must be reset before the threads start. A done flag left true from an earlier
		// run would let the first callback report with stale data, and a true dnsReported would
		// suppress the report.
		NetConfig.dnsHostDone = false;
		NetConfig.dnsGoogleDone = false;
		NetConfig.dnsReported = false;
		new DnsThread(this, host,context,type,target).start();
		new GoogleDnsThread(this,context,type,target).start();
	}

	public void startCurlTest(Context context, String host, int type, int target) {
		NetConfig.curlHostDone = false;
		NetConfig.curlGoogleDone = false;
		NetConfig.curlReported = false;
		new CurlCheckThread(this,host,context,type,target).start();
		new GoogleCurlCheckThread(this,context,type,target).start();
	}

	public void startPingTest(Context context, String host, int type,
			int target) {
		NetConfig.pingHostDone = false;
		NetConfig.pingGoogleDone = false;
		NetConfig.pingReported = false;
		new PingCheckThread(this, host,context,type,target).start();
		new GooglePingCheckThread(this,context,type,target).start();
	}

	/**
	 * The traceroute stage has no done flags, because the host trace's callback starts the
	 * reference trace, so the two run one after the other.
	 */
	public void startTraceroute(Context context, String host, int type, int target) {
		new TraceCheckThread(this, host,context,type,target).start();
	}

	public void startGoogleTraceroute(Context context, String host, int type,
			int target) {
		new GoogleTraceCheckThread(this, host,context,type,target).start();
	}

}
