/*
 * Stand-in backend part for the network check: the endpoint that the diagnosis reports go to, the home page that
 * the HTTP stage fetches, and a file for the download speed test. Part of the stand-in backend (see Backend).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetcheckEndpoints {
	/** Size of the speed test file, unless the data key "netcheck" gives "speed_file_bytes". */
	static final int SPEED_FILE_BYTES = 256 * 1024;

	private NetcheckEndpoints() {
	}

	static void register(Backend b) throws Exception {
		JSONObject data = b.data.optJSONObject("netcheck");
		final int size = data == null ? SPEED_FILE_BYTES : data.optInt("speed_file_bytes", SPEED_FILE_BYTES);
		// POST form "data" = a JSON array of records, each with the fields that ReportSender sends.
		b.route("sdk/netcheck/report", request -> {
			String records = request.param("data");
			if (records == null) {
				return Backend.json(new JSONObject().put("code", "0").put("msg", "no data"));
			}
			int count = new JSONArray(records).length();
			return Backend.json(new JSONObject().put("code", "1").put("msg", "").put("count", count));
		});
		// The server's home page, which the check's HTTP stage fetches for the reference host.
		b.route("", request -> Backend.text(200, "ok"));
		b.route("netcheck/speedtest.tpl", request -> {
			byte[] file = new byte[size];
			for (int i = 0; i < size; i++) {
				file[i] = (byte) i;
			}
			return new Backend.Reply(200, "application/octet-stream", file);
		});
	}
}
