/*
 * Stand-in backend part for the pay servers: the pay configuration, gold previews, platform-coin pay, and the
 * orders of the web channels (Easy2Pay, MOL, PayPal, CodaPay, MyCard), which get real order ids and a page on this
 * server that charges nothing. Part of the stand-in backend (see Backend). Nothing is ever paid: the platform coins
 * are those the data seeds, coin pay refuses when they do not cover the amount, and MyCard card pay refuses.
 * Every call is a GET; every reply is {"code":"0","content"|"result":...}, a code other than "0" being a refusal.
 * Data key "pay": {"config": <content of pay/util/config>, "gold_rate": {<currency>: <gold per unit>}}.
 */
package standin.backend;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;

public final class PayEndpoints {

	private PayEndpoints() {
	}

	static void register(Backend b) throws Exception {
		final JSONObject pay = b.data.has("pay") ? b.data.getJSONObject("pay") : new JSONObject();
		final JSONObject config = pay.has("config") ? pay.getJSONObject("config")
				: new JSONObject().put("plat_currency", "USD").put("in_app_product_name", "Gems").put("area_code", "")
						.put("pay_list", new JSONObject());
		final AtomicReference<BigDecimal> coins = new AtomicReference<>(new BigDecimal(config.optString("plat_money", "0")));
		final AtomicLong orders = new AtomicLong(20000);

		b.route("pay/util/config", request -> {
			if (noToken(request)) {
				return reply("1", "result", "invalid token");
			}
			JSONObject content = new JSONObject(config.toString());
			if (config.has("plat_money")) {
				content.put("plat_money", coins.get().toPlainString());
			}
			return Backend.json(new JSONObject().put("code", "0").put("content", content));
		});
		// The gold an amount gives, at the data's rate for the currency (1 when none).
		b.route("pay/util/amount_to_gold", request -> {
			String amount = request.param("amount_list");
			if (noToken(request) || amount == null || amount.isEmpty()) {
				return reply("1", "result", "invalid token or amount");
			}
			JSONObject rates = pay.optJSONObject("gold_rate");
			BigDecimal rate = new BigDecimal(rates == null ? "1" : rates.optString(String.valueOf(request.param("currency_code")), "1"));
			BigDecimal gold = new BigDecimal(amount).multiply(rate).setScale(0, BigDecimal.ROUND_DOWN);
			return Backend.json(new JSONObject().put("code", "0").put("content", new JSONObject().put(amount, gold.toPlainString())));
		});
		// Coin pay takes the coins the data seeded; it refuses when they do not cover the amount.
		b.route("pay/platmoney/pay_to_game", request -> {
			if (noToken(request)) {
				return reply("1", "result", "invalid token");
			}
			BigDecimal money = new BigDecimal(request.param("plat_money"));
			synchronized (coins) {
				if (money.signum() <= 0 || coins.get().compareTo(money) < 0) {
					return reply("2", "result", "Not enough platform coins");
				}
				coins.set(coins.get().subtract(money));
			}
			return reply("0", "result", String.valueOf(orders.incrementAndGet()));
		});
		// The coin-buying page, and the page of every web-channel order: nothing can be paid on them.
		b.route("pay", request -> page("Buy coins"));
		b.route("pay/page", request -> page("Order " + request.param("order") + " (" + request.param("channel") + ")"));
		b.route("pay/easy2pay/new_pay", request -> order(b, orders, request, "content", "easy2pay_" + request.param("channel_id")));
		b.route("pay/gmol/pay", request -> order(b, orders, request, "result", "mol_" + request.param("payment_channel_id")));
		b.route("pay/paypal/pay", request -> order(b, orders, request, "result", "paypal"));
		b.route("pay/center/pay", request -> order(b, orders, request, "result", request.param("pay_type_key") + "_" + request.param("pay_type")));
		b.route("pay/easy2pay/get_order_info", request -> noToken(request) ? reply("1", "content", "invalid token")
				: reply("0", "content", String.valueOf(orders.incrementAndGet())));
		// MyCard: an order for a card (trade type 1); the card pay itself is refused.
		b.route("pay/mycard/ingame_get_order_id/", request -> noToken(request) ? Backend.text(200, "invalid_token")
				: Backend.json(new JSONObject().put("code", "0").put("content",
						new JSONObject().put("trade_type", "1").put("order_id", String.valueOf(orders.incrementAndGet())))));
		b.route("pay/mycard/ingame_pay/", request -> reply("1", "content", "The card was not accepted: nothing was paid."));
	}

	private static Backend.Reply order(Backend b, AtomicLong orders, Backend.Request request, String field, String channel)
			throws Exception {
		if (noToken(request)) {
			return reply("1", field, "invalid token");
		}
		return reply("0", field, b.baseUrl() + "pay/page?order=" + orders.incrementAndGet() + "&channel=" + channel);
	}

	private static Backend.Reply page(String title) {
		return new Backend.Reply(200, "text/html; charset=utf-8", ("<html><body><h3>" + title
				+ "</h3><p>Stand-in pay page: nothing is charged here.</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static boolean noToken(Backend.Request request) {
		String token = request.param("oauth_token");
		return token == null || token.isEmpty();
	}

	private static Backend.Reply reply(String code, String field, String value) throws Exception {
		return Backend.json(new JSONObject().put("code", code).put(field, value));
	}
}
