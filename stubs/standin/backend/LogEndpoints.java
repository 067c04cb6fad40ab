/*
 * Stand-in backend part for the SDK's log and push servers: the push click log (LogManager), the push registrar's
 * register and token calls (PushRegistrar), and the social/event log (FBLog). Part of the stand-in backend (see
 * Backend). The logs are kept in Backend.received. A log whose flag does not match its data and time is refused.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.json.JSONObject;

public final class LogEndpoints {
	/** The signing keys the SDK's code holds (placeholders in this build). */
	static final String PUSH_LOG_KEY = "CLIENT_SECRET_PLACEHOLDER";
	static final String EVENT_LOG_KEY = "YOUR_LOG_SIGN_KEY";

	private LogEndpoints() {
	}

	static void register(Backend b) {
		// POST act=log, time, flag = md5(data + time + key), data: code 200 keeps it, 400 refuses it.
		b.route("push/log", request -> Backend.json(new JSONObject().put("code",
				"log".equals(request.param("act")) && signed(request, PUSH_LOG_KEY) ? 200 : 400)));
		// PushRegistrar: appid, appuid, uid, did and data (register) or push_type and push_data (token).
		b.route("push/register", request -> Backend.json(new JSONObject().put("code",
				empty(request.param("appid")) ? 400 : 200)));
		b.route("push/update_info", request -> Backend.json(new JSONObject().put("code",
				empty(request.param("push_data")) ? 400 : 200)));
		// FBLog: time and flag in the query, data in the body; "1" is success.
		b.route("log/event", request -> Backend.json(new JSONObject().put("code",
				signed(request, EVENT_LOG_KEY) ? "1" : "0")));
	}

	private static boolean signed(Backend.Request request, String key) throws Exception {
		String data = request.param("data");
		String time = request.param("time");
		return data != null && time != null && md5(data + time + key).equalsIgnoreCase(request.param("flag"));
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
