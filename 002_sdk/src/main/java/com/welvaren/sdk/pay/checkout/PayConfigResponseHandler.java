/*
 * Parses the pay/util/config reply into PayConfigLoader's static fields and product arrays, then
 * publishes the arrays to PayProductHolder. onSuccess reads the content object, fills currency,
 * product name, area code and balances, then handles google_wallet, new_e2p (with its sub-payment
 * lists through parseSubPaymentProducts) and easy2pay in that order, each in its own try so one
 * bad channel mostly leaves the others intact. It then cancels the retry timer and runs the
 * loader's finishCallback. onFailure only runs finishCallback and leaves the timer to fetch again.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.pay.checkout2.PayProduct;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayConfigResponseHandler extends RequestCallBack {

	PayConfigResponseHandler(PayConfigLoader loader, Context context) {
		super();
		owner = loader;
		this.context = context;
	}

	/**
	 * A failed request does not stop the timer, so PayConfigTimerTask fetches again while retries
	 * remain, and finishCallback runs once for each failure.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		try {
			owner.finishCallback.onComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onSuccess(ResponseInfo responseInfo) {
		String responseResult = (String) responseInfo.result;
		// A JSON error below that no channel's own try catches skips the rest of the parse but
		// still reaches the timer cancel and finishCallback.
		try {
			JSONObject rootObject = new JSONObject(responseResult);

			// Only code "0" with a non-empty content is parsed; any other reply leaves earlier
			// values in place and goes straight to the cancel and callback.
			if ("0".equals(rootObject.getString("code"))
					&& !"".equals(rootObject.getString("content"))) {
				// content and pay_list arrive as JSON text inside strings, so each is parsed
				// again.
				JSONObject contentObject = new JSONObject(rootObject
						.getString("content"));
				JSONObject payListObject = new JSONObject(contentObject
						.getString("pay_list"));

				// These three keys are required: if one is missing, getString throws, and the
				// fields after it and every channel below are skipped.
				PayConfigLoader.currency = contentObject
						.getString("plat_currency");
				PayConfigLoader.productName = contentObject
						.getString("in_app_product_name");
				PayConfigLoader.areaCode = contentObject
						.getString("area_code");
				// The area code is also copied into DeviceInfo's sessionId.
				DeviceInfo.getInstance(context).sessionId = PayConfigLoader.areaCode; 
				// min_plat_money and plat_money are optional; when a key is absent the earlier
				// value stays.
				if (contentObject.has("min_plat_money")) {
					PayConfigLoader.minPlatMoney = contentObject.getString("min_plat_money");
				}
				// The platform coin row is made visible only when plat_money is sent;
				// PayBalanceHandler shows this value as the coin balance.
				if (contentObject.has("plat_money")) {
					PayConfigLoader.platMoneyStatus = View.VISIBLE;
					PayConfigLoader.platMoney = contentObject
							.getString("plat_money");
				}

				/**************** googlewallet ********************/
				PayProduct[] googleProducts;
				// A missing google_wallet key gives an empty array rather than null, so readers
				// can take its length.
				if (payListObject.has("google_wallet")) {
					try {
						JSONObject googleWalletObject = new JSONObject(
								payListObject.getString("google_wallet"));
						JSONArray productListArray = googleWalletObject
								.getJSONArray("product_list");

						// The array is given to owner before it is filled, so if an entry throws,
						// owner keeps null slots from that index on and googleStatus is not
						// updated.
						owner.googleProducts = googleProducts = new PayProduct[productListArray
								.length()];
						for (int i = 0; i < productListArray.length(); i++) {
							JSONObject tmpObject = productListArray
									.getJSONObject(i);
							
							// Icons follow the index: entries 0 to 6 get thail_pay_image0.png to
							// thail_pay_image6.png, and index 7 onward all share
							// thail_pay_image7.png.
							String imagePath = "thail_pay_image7.png";
							if(i < 7){
								imagePath = "thail_pay_image"+i+".png";  
							}
							String price = tmpObject.getString("price");
							// The title is price, currency, a double dash, gold_num and product
							// name: price 100, currency THB, gold_num 500 and product name Gems
							// give 100THB——500Gems, with 100THB as the price label and 100 as the
							// raw price.
							googleProducts[i] = new PayProduct(
									tmpObject.getString("product_id"),
									imagePath,
									price
											+ PayConfigLoader.currency
											+ "——"
											+ tmpObject.getString("gold_num")
											+ PayConfigLoader.productName,
									price + PayConfigLoader.currency, price);
						}
						// The status comes from DeviceInfo.getPayFlag rather than the reply, and
						// is set only after every product was built.
						PayConfigLoader.googleStatus = DeviceInfo
								.getPayFlag(context, "google");

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// With no google_wallet key, googleStatus keeps whatever value it had.
					owner.googleProducts = googleProducts = new PayProduct[0];
				}

				/**************** new easy2pay ********************/
				PayProduct[] newE2pProducts;
				// The new_e2p string is parsed outside the inner try: malformed text there throws
				// to the outer catch and skips easy2pay and the PayProductHolder update.
				if (payListObject.has("new_e2p")) {
					JSONObject newE2pObject = new JSONObject(
							payListObject.getString("new_e2p"));
					try {
						JSONObject parameterObject = new JSONObject(
								newE2pObject.getString("product_list_of_currency"));
						// Only the THB list is read, whatever plat_currency says; the titles still
						// use PayConfigLoader.currency.
						JSONArray productListArray = parameterObject
								.getJSONArray("THB");
						owner.newE2pProducts = newE2pProducts = new PayProduct[productListArray
								.length()];
						for (int i = 0; i < productListArray.length(); i++) {
							JSONObject tmpObject = productListArray
									.getJSONObject(i);
							
							String imagePath = "thail_pay_image7.png";
							if(i < 7){
								imagePath = "thail_pay_image"+i+".png";  
							}
							String price = tmpObject.getString("price");
							String showmoney = price + PayConfigLoader.currency + "——"
									+ tmpObject.getString("gold_num")
									+ PayConfigLoader.productName;
							String getMoney = price + PayConfigLoader.currency;
							// Ids are gmol_e_wallet_ plus the index, not a product id from the
							// reply.
							PayProduct product = new PayProduct("gmol_e_wallet_"
									+ i, imagePath, showmoney, getMoney,
									tmpObject.getString("price"));
							newE2pProducts[i] = product;
						}
						// Status comes from DeviceInfo.getPayFlag with the key New-E2P-TH, set
						// only when the THB list was fully built.
						PayConfigLoader.newE2pStatus = DeviceInfo.getPayFlag(context, "New-E2P-TH");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Sub-payment lists are parsed even when the THB list above failed.
					parseSubPaymentProducts(newE2pObject);
				}else {
					// With no new_e2p key the sub-channel lists are not touched, so entries from
					// an earlier reply stay in productsByChannel.
					owner.newE2pProducts = newE2pProducts = new PayProduct[0];
				}

				/**************** easy2pay ********************/
				PayProduct[] easy2payProducts;
				if (payListObject.has("easy2pay")) {
					try {
						JSONObject easy2payObject = new JSONObject(
								payListObject.getString("easy2pay"));
						JSONArray productListArray = easy2payObject
								.getJSONArray("product_list");

						// Merchant id and secret key come from the THB entry of e2p_parameter; a
						// failure before the array is made leaves owner.easy2payProducts as it
						// was, which is null before the first successful parse.
						JSONObject easy2payParameterObject = new JSONObject(
								easy2payObject.getString("e2p_parameter"));
						PayConfigLoader.easy2payMerchantId = easy2payParameterObject
								.getJSONObject("THB").getString("merchant_id");
						PayConfigLoader.easy2paySecretKey = easy2payParameterObject
								.getJSONObject("THB").getString("secret_key");

						owner.easy2payProducts = easy2payProducts = new PayProduct[productListArray
								.length()];
						for (int i = 0; i < productListArray.length(); i++) {
							JSONObject tmpObject = productListArray
									.getJSONObject(i);
							
							String imagePath = "thail_pay_image7.png";
							if(i < 7){
								imagePath = "thail_pay_image"+i+".png";  
							}
							String price = tmpObject.getString("price");
							// Ids are easy2pay_ plus the index.
							easy2payProducts[i] = new PayProduct("easy2pay_"
									+ i,
									imagePath,
									price
											+ PayConfigLoader.currency
											+ "——"
											+ tmpObject.getString("gold_num")
											+ PayConfigLoader.productName, price
											+ PayConfigLoader.currency,
									tmpObject.getString("price"));
						}
						// Same rule as New-E2P, with the key E2P-TH.
						PayConfigLoader.easy2payStatus = DeviceInfo
								.getPayFlag(context, "E2P-TH");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An absent easy2pay key keeps the merchant id and secret key from before.
					owner.easy2payProducts = easy2payProducts = new PayProduct[0];
				}

				// Publishes the owner's arrays, not the locals, so a channel whose parse threw
				// early passes its earlier value; the map passed is the owner's own, so
				// PayProductHolder shares it.
				PayProductHolder.getInstance().setProducts(owner.googleProducts,
						owner.easy2payProducts, owner.newE2pProducts, owner.productsByChannel);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs after every success callback, including non-zero codes and parse errors, so any
		// reply ends the retry round; errors from cancel are ignored.
		try {
			if (PayConfigLoader.configTimer != null) {
				PayConfigLoader.configTimer.cancel();
				PayConfigLoader.configTimer = null;
				SdkLog.debug("test", "mTimer.cancel()");
			}
		} catch (Exception e) {
		}

		// Runs after the parse, so the fields set above are in place when it starts LogoutHelper
		// and LoginAsyncTask.
		try {
			owner.finishCallback.onComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one product array for each sub-channel key found under product_list_of_sub_payment
	 * and stores it in owner.productsByChannel under the same key; an absent key leaves both its
	 * map entry and its status field untouched.
	 */
	private void parseSubPaymentProducts(JSONObject newE2pObject) {
		boolean hasProductListArray = newE2pObject
				.has("product_list_of_sub_payment");
		try {
			if (hasProductListArray) {
				JSONObject subProductListObject = newE2pObject
						.getJSONObject("product_list_of_sub_payment");

				// Each block sets its channel status to VISIBLE only after its whole list is
				// built; this method never sets a status back to GONE.
				if (subProductListObject.has("12call")) {
					String imagePath = "";
					String price = "";
					String title = "";
					JSONArray showProductListArray = subProductListObject
							.getJSONArray("12call");
					PayProduct[] showTwelve = new PayProduct[showProductListArray
							.length()];
					for (int j = 0; j < showProductListArray.length(); j++) {
						JSONObject product = showProductListArray
								.getJSONObject(j);
						price = product.getString("price");
						// Titles and price labels use the literal THB, not
						// PayConfigLoader.currency: price 50 with gold_num 250 gives 50THB——250
						// followed by the product name, and 50THB as the label.
						title = price + "THB" + "——"
								+ product.getString("gold_num")
								+ PayConfigLoader.productName;
						if (j < 7) {
							imagePath = "thail_pay_image" + j + ".png";
						} else {
							imagePath = "thail_pay_image7" + ".png";
						}
						// Ids restart at easy2pay_0 in every sub-channel list, so the same id
						// appears in several lists and in the easy2pay array.
						PayProduct payProduct = new PayProduct("easy2pay_"
								+ j, imagePath, title, price + "THB",
								product.getString("price"));
						showTwelve[j] = payProduct;
					}
					PayConfigLoader.call12Status = View.VISIBLE;
					
					owner.productsByChannel.put("12call", showTwelve);
				}

				// molpoint, truemoney and dtachappy repeat the 12call steps under their own keys
				// and status fields.
				if (subProductListObject.has("molpoint")) {
					String imagePath = "";
					String price = "";
					String title = "";
					JSONArray showProductListArray = subProductListObject
							.getJSONArray("molpoint");
					PayProduct[] showMolpoint = new PayProduct[showProductListArray
							.length()];
					for (int j = 0; j < showProductListArray.length(); j++) {
						JSONObject product = showProductListArray
								.getJSONObject(j);
						price = product.getString("price");
						title = price + "THB" + "——"
								+ product.getString("gold_num")
								+ PayConfigLoader.productName;
						if (j < 7) {
							imagePath = "thail_pay_image" + j + ".png";
						} else {
							imagePath = "thail_pay_image7" + ".png";
						}
						PayProduct payProduct = new PayProduct("easy2pay_"
								+ j, imagePath, title, price + "THB",
								product.getString("price"));
						showMolpoint[j] = payProduct;
					}
					PayConfigLoader.molpointStatus = View.VISIBLE;
					owner.productsByChannel.put("molpoint", showMolpoint);
				}

				if (subProductListObject.has("truemoney")) {
					String imagePath = "";
					String price = "";
					String title = "";
					JSONArray showProductListArray = subProductListObject
							.getJSONArray("truemoney");
					PayProduct[] showTrueMoney = new PayProduct[showProductListArray
							.length()];
					for (int j = 0; j < showProductListArray.length(); j++) {
						JSONObject product = showProductListArray
								.getJSONObject(j);
						price = product.getString("price");
						title = price + "THB" + "——"
								+ product.getString("gold_num")
								+ PayConfigLoader.productName;
						if (j < 7) {
							imagePath = "thail_pay_image" + j + ".png";
						} else {
							imagePath = "thail_pay_image7" + ".png";
						}
						PayProduct payProduct = new PayProduct("easy2pay_"
								+ j, imagePath, title, price + "THB",
								product.getString("price"));
						showTrueMoney[j] = payProduct;
					}
					PayConfigLoader.truemoneyStatus = View.VISIBLE;
					owner.productsByChannel.put("truemoney", showTrueMoney);
				}

				if (subProductListObject.has("dtachappy")) {
					String imagePath = "";
					String price = "";
					String title = "";
					JSONArray showProductListArray = subProductListObject
							.getJSONArray("dtachappy");
					PayProduct[] showDTAC = new PayProduct[showProductListArray
							.length()];
					for (int j = 0; j < showProductListArray.length(); j++) {
						JSONObject product = showProductListArray
								.getJSONObject(j);
						price = product.getString("price");
						title = price + "THB" + "——"
								+ product.getString("gold_num")
								+ PayConfigLoader.productName;
						if (j < 7) {
							imagePath = "thail_pay_image" + j + ".png";
						} else {
							imagePath = "thail_pay_image7" + ".png";
						}
						PayProduct payProduct = new PayProduct("easy2pay_"
								+ j, imagePath, title, price + "THB",
								product.getString("price"));
						showDTAC[j] = payProduct;
					}
					PayConfigLoader.dtacStatus = View.VISIBLE;
					owner.productsByChannel.put("dtachappy", showDTAC);
				}

				// ewallet also turns on the mPay and TrueWallet statuses; no separate list is
				// stored for them, only the ewallet entry.
				if (subProductListObject.has("ewallet")) {
					String imagePath = "";
					String price = "";
					String title = "";
					JSONArray showProductListArray = subProductListObject
							.getJSONArray("ewallet");
					PayProduct[] ewalletProduct = new PayProduct[showProductListArray
							.length()];
					for (int j = 0; j < showProductListArray.length(); j++) {
						JSONObject product = showProductListArray
								.getJSONObject(j);
						price = product.getString("price");
						title = price + "THB" + "——"
								+ product.getString("gold_num")
								+ PayConfigLoader.productName;
						if (j < 7) {
							imagePath = "thail_pay_image" + j + ".png";
						} else {
							imagePath = "thail_pay_image7" + ".png";
						}
						PayProduct payProduct = new PayProduct("easy2pay_"
								+ j, imagePath, title, price + "THB",
								product.getString("price"));
						ewalletProduct[j] = payProduct;
					}
					PayConfigLoader.ewalletStatus = View.VISIBLE;
					PayConfigLoader.mPayStatus = View.VISIBLE;
					PayConfigLoader.trueWalletStatus = View.VISIBLE;
					owner.productsByChannel.put("ewallet", ewalletProduct);
				}
			}
		} catch (Exception e) {
			// One bad list stops the blocks after it; lists already stored stay in the map.
			e.printStackTrace();
		}
	}

	final PayConfigLoader owner;
	/**
	 * Used only for the DeviceInfo calls.
	 */
	private final Context context;

}
