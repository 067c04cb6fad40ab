/*
 * Stand-in backend part for the FN services (the FN core's servers, whose addresses the flavour leaves blank):
 * purchase order ids, the game's funnel and gift-code logs, the share link with its QR code, the caller's IP
 * place, and the version check. Part of the stand-in backend (see Backend). Every call is a form POST; every
 * reply is {"code":0,"msg":"","data":{...}}, a code other than 0 being a refusal.
 */
package standin.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;
import org.json.JSONObject;

public final class FnEndpoints {
	private static final int QR_SIZE = 240;

	private FnEndpoints() {
	}

	static void register(Backend b) throws Exception {
		final AtomicLong orders = new AtomicLong(10000);
		final List<String> shortLinks = Collections.synchronizedList(new ArrayList<String>());
		b.route("fn/order", request -> {
			if (empty(request.param("uid")) || empty(request.param("callbackInfo"))) {
				return reply(1, "no uid or callbackInfo", null);
			}
			return reply(0, "", new JSONObject().put("orderId", String.valueOf(orders.incrementAndGet())));
		});
		// The logs are kept in Backend.received; "type" names the log (appOpen, loginFinish, giftCode, ...).
		b.route("fn/log", request -> empty(request.param("type")) ? reply(1, "no type", null) : reply(0, "", null));
		b.route("fn/share", request -> {
			if (empty(request.param("uid"))) {
				return reply(1, "no uid", null);
			}
			JSONObject share = b.data.optJSONObject("share");
			String full = b.baseUrl() + "fn/invite?gameId=" + enc(request.param("gameId")) + "&uid=" + enc(request.param("uid")) + "&roleId="
					+ enc(request.param("roleId")) + "&serverId=" + enc(request.param("serverId"));
			shortLinks.add(full);
			String shortLink = b.baseUrl() + "fn/s?c=" + shortLinks.size();
			return reply(0, "", new JSONObject().put("title", share == null ? "Invitation" : share.optString("title", "Invitation"))
					.put("desc", request.param("roleName") + " (" + request.param("serverName") + ") invites you")
					.put("iconurl", share == null ? "" : share.optString("iconurl", "")).put("fullurl", full).put("url", shortLink)
					.put("qrdata", qrPng(shortLink)));
		});
		// A short link answers with the full one.
		b.route("fn/s", request -> {
			int c = Integer.parseInt("0" + request.param("c"));
			return c < 1 || c > shortLinks.size() ? Backend.text(404, "no such link") : Backend.text(200, shortLinks.get(c - 1));
		});
		// The caller's address as this server sees it; its place comes from the data key "ip": {address: {country,
		// countryCode, city}}.
		b.route("fn/ip", request -> {
			JSONObject places = b.data.optJSONObject("ip");
			JSONObject place = places == null ? null : places.optJSONObject(request.remoteAddress);
			if (place == null) {
				return reply(1, "unknown address " + request.remoteAddress, null);
			}
			return reply(0, "", new JSONObject().put("ipaddress", request.remoteAddress).put("country", place.optString("country"))
					.put("countryCode", place.optString("countryCode")).put("city", place.optString("city")));
		});
		// No new version unless the data key "update" gives one: {type: "normal"|"force", version, url, desc}.
		b.route("fn/update", request -> {
			JSONObject update = b.data.optJSONObject("update");
			if (update == null) {
				return reply(0, "", new JSONObject().put("update", "0"));
			}
			return reply(0, "", new JSONObject().put("update", "force".equals(update.optString("type")) ? "2" : "1")
					.put("version", update.optString("version")).put("url", update.optString("url")).put("desc", update.optString("desc")));
		});
	}

	private static Backend.Reply reply(int code, String msg, JSONObject data) throws Exception {
		JSONObject json = new JSONObject().put("code", code).put("msg", msg);
		if (data != null) {
			json.put("data", data);
		}
		return Backend.json(json);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	/**
	 * A PNG of the link's QR code, base64. The code comes from zxing (a runtime dependency, called by name so
	 * that the sources compile without it).
	 */
	static String qrPng(String link) throws Exception {
		Class<?> format = Class.forName("com.google.zxing.BarcodeFormat");
		Object writer = Class.forName("com.google.zxing.qrcode.QRCodeWriter").getConstructor().newInstance();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Object qr = Enum.valueOf((Class) format, "QR_CODE");
		Object matrix = writer.getClass().getMethod("encode", String.class, format, int.class, int.class).invoke(writer, link, qr, QR_SIZE,
				QR_SIZE);
		java.lang.reflect.Method get = matrix.getClass().getMethod("get", int.class, int.class);
		BufferedImage image = new BufferedImage(QR_SIZE, QR_SIZE, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < QR_SIZE; y++) {
			for (int x = 0; x < QR_SIZE; x++) {
				image.setRGB(x, y, (Boolean) get.invoke(matrix, x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}
}
