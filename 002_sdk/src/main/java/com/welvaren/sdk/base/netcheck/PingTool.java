package com.welvaren.sdk.base.netcheck;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Traceroute with the system ping: one echo request per hop with a growing time to live, until the
 * host answers or maxTtl is reached. With a handler each hop goes to it as message 6, a failure as 7,
 * and 8 when done; the handler shows them in the text view. The views and the handler may be null.
 */
public class PingTool {
	/** Marks a hop that answered, which the dialog colours with the message's arg1. */
	public static String MARKER = "time=";
	private final ProgressDialog progress;
	private final Handler handler;
	private final PingResultListener cb;

	public PingTool(TextView out, ProgressDialog progress, Handler handler, PingResultListener cb) {
		this.progress = progress;
		this.handler = handler;
		this.cb = cb;
	}

	/** The same trace without views, for the automatic diagnostics. */
	public void execute(int maxTtl, String host) {
		traceroute(maxTtl, host);
	}

	public void traceroute(int maxTtl, String host) {
		StringBuilder text = new StringBuilder();
		StringBuilder path = new StringBuilder();
		String rtt = "";
		boolean reached = false;
		try {
			// A null host throws here; the catch below still ends with message 8 and a callback
			// carrying empty text and path.
			String target = host.trim();
			// ping would read a host starting with "-" as an option, so it is refused and ends as
			// a failed trace.
			if (target.startsWith("-")) {
				throw new IllegalArgumentException("invalid host: " + target);
			}
			send(6, "traceroute to " + target + ", " + maxTtl + " hops max\n", 0);
			text.append("traceroute to ").append(target).append(", ").append(maxTtl).append(" hops max\n");
			// Stops after the first hop that answers with "bytes from", or after maxTtl pings.
			for (int ttl = 1; ttl <= maxTtl && !reached; ttl++) {
				// One echo request (-c 1) with numeric output (-n), a wait of about 1 second (-W
				// 1) and a time to live of ttl (-t), so each silent hop costs about a second.
				Process process = Runtime.getRuntime().exec(new String[]{"ping", "-n", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), target});
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String hop = "*";
				String time = null;
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.contains("bytes from ")) {
						// "64 bytes from 127.0.0.1: icmp_seq=1 ttl=64 time=0.026 ms"
						hop = line.substring(line.indexOf("bytes from ") + 11).split("[: ]")[0];
						int t = line.indexOf(MARKER);
						// For example "0.026 ms"; empty when the line has no time=.
						time = t < 0 ? "" : line.substring(t + MARKER.length()).trim();
						reached = true;
					} else if (line.startsWith("From ")) {
						// "From 10.0.0.1 icmp_seq=1 Time to live exceeded"
						hop = line.substring(5).split("[: ]")[0];
					}
				}
				// Checked only on the first hop, so an unknown host ends the trace at once instead
				// of after maxTtl pings; later exit codes count as silent hops.
				if (process.waitFor() == 2 && ttl == 1) {
					// ping gives 2 for an unknown host or another error, not for a hop that is silent
					throw new IllegalStateException("ping failed for " + target);
				}
				process.destroy();
				String hopText = ttl + "  " + hop + (time == null ? "" : "  " + MARKER + time) + "\n";
				text.append(hopText);
				path.append(hop).append(";");
				if (reached) {
					rtt = time;
				}
				// Green for the hop that answered, blue for the others; the colour travels in
				// arg1.
				send(6, hopText, reached ? Color.GREEN : Color.BLUE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also sent after an exception, or when maxTtl ran out without an answer.
		if (!reached) {
			send(7, null, 0);
		}
		if (progress != null) {
			progress.dismiss();
		}
		// Always sent, after the dialog is dismissed and before the callback.
		send(8, null, 0);
		if (cb != null) {
			cb.onResult(text.toString(), path.toString(), rtt);
		}
	}

	private void send(int what, String obj, int color) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			msg.arg1 = color;
			handler.sendMessage(msg);
		}
	}
}
