/*
 * Parses the server's product-list response for the checkout page and turns it into per-channel
 * ChannelItem arrays on the PayConfig instance, plus static PayConfig settings and visibility
 * flags. The steps run in a fixed order: top-level currency and coin settings, then each payment
 * channel section, then the Easy2Pay sub-payments, and last the codapay sub-channel lists. Once
 * parsing is done the collected arrays go to the PayChannelConfig singleton. Whether parsing
 * succeeds or not, the shared timer is cancelled and the page's loadListener is told loading is
 * complete. On a network failure only the listener is notified.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.View;

import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.model.PayChannel;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response callback for one product-list request; all parsed results are written into the given
 * PayConfig or into PayConfig's static fields, so the caller reads them from there after
 * loadListener.onComplete fires.
 */
class ProductListCallback extends RequestCallBack {
	
	/**
	 * Target of every write here: its instance fields (context, loadListener, the product arrays
	 * and subPayments) are read and filled during onSuccess.
	 */
	final PayConfig payPage;
	
	ProductListCallback(PayConfig payConfig)
	{
		this.payPage=payConfig;
	}

	/**
	 * Failure only notifies the listener; unlike onSuccess it leaves PayConfig.timer running and
	 * changes no channel state.
	 */
	@Override
	public void onFailure(HttpException exception, String msg) {
		try {
			// Any exception from the listener, including a null loadListener, is printed and
			// swallowed so the callback never throws.
			payPage.loadListener.onComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The callback is raw, so result arrives as Object and is cast to String; a non-String
		// result throws ClassCastException outside the JSON try.
		String response = (String) responseInfo.result;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getString throws JSONException when "code" is missing; the outer catch then skips
			// straight to the timer and listener steps.
			String resultCode = jsonObject.getString("code");
			// Only code "0" is parsed; any other code leaves all channel state as it was but still
			// cancels the timer and calls onComplete.
			if("0".equals(resultCode)){
				// An empty "content" string skips parsing entirely; a missing "content" key throws
				// and lands in the outer catch.
				if (!"".equals(jsonObject.getString("content"))) {
					JSONObject contentObject = new JSONObject(jsonObject.getString("content"));
					// A missing "pay_list" throws here, before any static setting is updated, so
					// the whole response is ignored.
					JSONObject jObject = new JSONObject(contentObject.getString("pay_list"));
					
					// Each optional top-level key overwrites a static value only when present;
					// absent keys keep the value from any earlier response.
					if (contentObject.has("plat_currency")) {
						PayConfig.platCurrency = contentObject.getString("plat_currency");
					}
					if (contentObject.has("in_app_product_name")) {
						PayConfig.inAppProductName = contentObject.getString("in_app_product_name");
					}
					if (contentObject.has("plat_money")) {
						// Coin visibility is turned on whenever "plat_money" is present and is
						// never turned off in this callback.
						PayConfig.platformCoinVisibility = View.VISIBLE;
						PayConfig.coinBalance = contentObject.getString("plat_money");
					}
					if (contentObject.has("min_plat_money")) {
						PayConfig.defaultAmount = contentObject.getString("min_plat_money");
					}
					if (contentObject.has("area_code")) {	
						PayConfig.areaCode = contentObject.getString("area_code");
					}
					// Runs even without "area_code", in which case sessionId gets whatever
					// areaCode was already stored statically.
					DeviceInfo.getInstance(payPage.context).sessionId = PayConfig.areaCode;
					
					// Each channel section has its own try, so a bad item in one channel is
					// printed and the next channel is still parsed.
					if (jObject.has("google_wallet")) {
						try {
							JSONObject google_wallet = new JSONObject(
									jObject.getString("google_wallet"));							
							JSONArray jsonArray = google_wallet.getJSONArray("product_list");
							// The array is assigned before the loop; if an item lacks a key, the
							// catch leaves later slots null and skips reading the pay flag.
							payPage.googleWalletProducts = new ChannelItem[jsonArray.length()];

							for (int i = 0; i < jsonArray.length(); i++) {
								final JSONObject item = jsonArray.getJSONObject(i);
								String price = item.getString("price");
								// With price "100", plat_currency "USD", gold_num "500" and
								// in_app_product_name "Gold", name becomes "100USD——500Gold", the
								// fourth argument "100USD" and the fifth "100".
								String name = price + PayConfig.platCurrency
										+ "——" + item.getString("gold_num")
										+ PayConfig.inAppProductName;
								payPage.googleWalletProducts[i] = new ChannelItem(
										item.getString("product_id"),
										"pay_image1.png", name, price
												+ PayConfig.platCurrency,price);
							}
							// The visibility comes from the stored pay flag for "google".
							PayConfig.googleWalletVisibility = DeviceInfo.getPayFlag(payPage.context,"google");
						} catch (Exception e) {
							// Only the stack trace is printed; googleWalletVisibility keeps its
							// previous value.
							e.printStackTrace();
						}
					}				
					if (jObject.has("mycard_ingame")) {
						try {
							JSONObject mycard_ingame = new JSONObject(jObject
									.getString("mycard_ingame"));
							JSONArray jsonArray = mycard_ingame.getJSONArray("point_list");
							payPage.mycardProducts = new ChannelItem[jsonArray.length()];

							for (int i = 0; i < jsonArray.length(); i++) {
								final JSONObject item = jsonArray.getJSONObject(i);
								String gold = item.getString("gold_num");
								String mycard_point = item.getString("point");
								// With point "150", gold_num "300" and product name "Gold", name
								// is "MyCard 150 Points——300Gold", the fourth argument "300Gold"
								// and the fifth "300".
								String name = "MyCard " + mycard_point + " Points"
										+ "——" + gold
										+ PayConfig.inAppProductName;
								// MyCard ids are built from the index, "mycard_pro_0",
								// "mycard_pro_1" and so on, not from a server id.
								payPage.mycardProducts[i] = new ChannelItem(
										"mycard_pro_" + i, "pay_image1.png",
										name, gold + PayConfig.inAppProductName,gold);
							}
							PayConfig.myCardVisibility = DeviceInfo.getPayFlag(payPage.context,"Mycard");

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (jObject.has("gmol_e_wallet")) {
						try {
							JSONObject gmol_e_wallet = new JSONObject(jObject
									.getString("gmol_e_wallet"));
							JSONArray jsonArray = gmol_e_wallet.getJSONArray("product_list");
							payPage.gmolEWalletProducts = new ChannelItem[jsonArray.length()];

							for (int i = 0; i < jsonArray.length(); i++) {
								final JSONObject item = jsonArray.getJSONObject(i);
								String price = item.getString("price");
								String name = price + PayConfig.platCurrency
										+ "——" + item.getString("gold_num")
										+ PayConfig.inAppProductName;
								// Ids are "gmol_e_wallet_" plus the index; the fifth argument
								// re-reads "price" and equals the price string.
								payPage.gmolEWalletProducts[i] = new ChannelItem(
										"gmol_e_wallet_" + i, "pay_image1.png",
										name, price + PayConfig.platCurrency,item.getString("price"));
							}
							PayConfig.molCardEwVisibility = DeviceInfo.getPayFlag(payPage.context,"Mol-EWallet");

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					JSONObject e2pObject;
					// Parsing of the easy2pay object and its three sub-objects sits outside the
					// inner try, so a JSONException there escapes to the outer catch and skips
					// every later channel and setChannelGroups.
					if (jObject.has("easy2pay")) {
						e2pObject = new JSONObject(jObject.getString("easy2pay"));
						
				    // All three keys must be present; if any is missing the THB products and
				    // credentials are left untouched.
				    if(e2pObject.has("product_list_of_currency") && e2pObject.has("e2p_parameter") && e2pObject.has("supported_currency_code")){
					JSONObject productListOfCurrency = new JSONObject(
				    e2pObject.getString("product_list_of_currency"));	
					JSONObject e2p_parameter = new JSONObject(e2pObject.getString("e2p_parameter"));
					JSONArray supportedCurrencyCode = e2pObject
				    .getJSONArray("supported_currency_code");
				    
						try {
							// THB is used only when payPage.isCurrencySupported accepts it for the
							// supported_currency_code array and both the parameter and product
							// maps contain a THB entry.
							if (payPage.isCurrencySupported(supportedCurrencyCode, "THB") &&e2p_parameter.has("THB") && productListOfCurrency.has("THB")) {
								JSONObject JSONObject_THB = e2p_parameter.getJSONObject("THB");
								// appId and appKey are static and are written before the product
								// loop, so they keep these values even if a later product item
								// fails.
								PayConfig.appId = JSONObject_THB.getString("merchant_id");
								PayConfig.appKey = JSONObject_THB.getString("secret_key");
							    JSONArray thb_product = productListOfCurrency.getJSONArray("THB");
							    // Each item id is "easy2pay_" plus its index; the same ids are
							    // reused by every Easy2Pay currency and sub-payment list, so an id
							    // is unique only within one array.
							    payPage.thbProducts = new ChannelItem[thb_product.length()];

								for (int i = 0; i < thb_product.length(); i++) {
									final JSONObject item = thb_product.getJSONObject(i);
									String price = item.getString("price");
									String name = price + "THB" + "——"
											+ item.getString("gold_num")+ PayConfig.inAppProductName;
									payPage.thbProducts[i] = new ChannelItem(
											"easy2pay" + "_" + i,
											"pay_image1.png",
											name, price + "THB",item.getString("price"));
								}
								// The stored "E2P-TH" flag is compared with 0, which is the value
								// of View.VISIBLE.
								PayConfig.thEasy2PayVisibility = DeviceInfo.getPayFlag(payPage.context,"E2P-TH");
								// A zero stored flag for E2P-TH turns thailandEnabled on. It is
								// never set back to false here, so it stays on across later
								// responses.
								if(PayConfig.thEasy2PayVisibility==0){
									PayConfig.thailandEnabled = true;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
		    }
						// As with easy2pay, failures while reading new_e2p and its two sub-objects
						// are not caught locally and end the whole parse.
						if (jObject.has("new_e2p")) {
							JSONObject e2pObject2 = new JSONObject(jObject.getString("new_e2p"));
						    // This check guards only the four currency lists; parseSubPayment
						    // below runs for any new_e2p object, with or without these keys.
						    if(e2pObject2.has("product_list_of_currency") && e2pObject2.has("supported_currency_code")){
						    	JSONObject productListOfCurrency_New = new JSONObject(e2pObject2.getString("product_list_of_currency"));
						    	JSONArray supportedCurrencyCode2 = e2pObject2.getJSONArray("supported_currency_code");
						    	
								// Each of the four currencies (PHP, THB, IDR, MYR) is handled
								// independently, each with its own try and its own pay flag.
								if (payPage.isCurrencySupported(supportedCurrencyCode2, "PHP") && productListOfCurrency_New.has("PHP")) {
									
									try {
						    	        JSONArray php_product = productListOfCurrency_New
												.getJSONArray("PHP");
										// Built the same way as THB: with price "50" and gold_num
										// "100" and product name "Gold", name is "50PHP——100Gold"
										// and the fourth argument "50PHP".
										payPage.phpProducts = new ChannelItem[php_product.length()];						
										for (int i = 0; i < php_product.length(); i++) {
											final JSONObject item = php_product.getJSONObject(i);
											String price = item.getString("price");
											String name = price + "PHP" + "——"
													+ item.getString("gold_num")
													+ PayConfig.inAppProductName;
											payPage.phpProducts[i] = new ChannelItem(
													"easy2pay" + "_" + i,
													"pay_image1.png",
													name, price + "PHP",item.getString("price"));
										}
		
									PayConfig.phEasy2PayVisibility = DeviceInfo.getPayFlag(payPage.context,"E2P-PH");

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Fills thbNewProducts, separate from the thbProducts array of the
								// easy2pay section, so both THB lists can exist at once.
								if (payPage.isCurrencySupported(supportedCurrencyCode2, "THB") && productListOfCurrency_New.has("THB")) {
									try {
										JSONArray thb_product = productListOfCurrency_New
												.getJSONArray("THB");
										payPage.thbNewProducts = new ChannelItem[thb_product
												.length()];

										for (int i = 0; i < thb_product.length(); i++) {
											final JSONObject item = thb_product
													.getJSONObject(i);
											String price = item.getString("price");
											String name = price + "THB" + "——"
													+ item.getString("gold_num")
													+ PayConfig.inAppProductName;
											payPage.thbNewProducts[i] = new ChannelItem(
													"easy2pay" + "_" + i,
													"pay_image1.png",
													name, price + "THB",item.getString("price"));
										}
			                            PayConfig.thNewEasy2PayVisibility = DeviceInfo.getPayFlag(payPage.context,"New-E2P-TH");
			                            // Either Thailand flag being 0 turns thailandEnabled on,
			                            // so it depends on both the old and the new Easy2Pay
			                            // sections.
			                            if(PayConfig.thNewEasy2PayVisibility==0){
			                            	PayConfig.thailandEnabled = true;
			                            }
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (payPage.isCurrencySupported(supportedCurrencyCode2, "IDR") && productListOfCurrency_New.has("IDR")) {
									try {
										// The local keeps the name thb_product but holds the IDR
										// list.
										JSONArray thb_product = productListOfCurrency_New
												.getJSONArray("IDR");
										payPage.idrProducts = new ChannelItem[thb_product
												.length()];

										for (int i = 0; i < thb_product.length(); i++) {
											final JSONObject item = thb_product
													.getJSONObject(i);
											String price = item.getString("price");
											String name = price + "IDR" + "——"
													+ item.getString("gold_num")
													+ PayConfig.inAppProductName;
											payPage.idrProducts[i] = new ChannelItem(
													"easy2pay" + "_" + i,
													"pay_image1.png", 
													name, price + "IDR",item.getString("price"));
										}
			                            PayConfig.idrVisibility = DeviceInfo.getPayFlag(payPage.context,"E2P-ID");

									} catch (Exception e) {
										e.printStackTrace();
									}
								}  
								
								// The local again keeps the name thb_product while holding the MYR
								// list.
								if (payPage.isCurrencySupported(supportedCurrencyCode2,"MYR") && productListOfCurrency_New.has("MYR")) {
									try {
										JSONArray thb_product = productListOfCurrency_New.getJSONArray("MYR");
										payPage.myrProducts = new ChannelItem[thb_product.length()];
							
										for (int i = 0; i < thb_product.length(); i++) {
											final JSONObject item = thb_product
													.getJSONObject(i);
											String price = item.getString("price");
											String name = price + "MYR" + "——"
													+ item.getString("gold_num") 
													+ PayConfig.inAppProductName;
											payPage.myrProducts[i] = new ChannelItem(
													"easy2pay" + "_" + i,
													"pay_image1.png", 
													name, price + "MYR", item.getString("price"));
										}
			                            PayConfig.myEasy2PayVisibility = DeviceInfo.getPayFlag(payPage.context,"E2P-MY");
			                            
									} catch (Exception e) {
										e.printStackTrace();
									}
								}								
							}
						    // Fills payPage.subPayments, which is later handed to setChannelGroups
						    // along with the arrays.
						    parseSubPayment(e2pObject2);
					   }
						
						if (jObject.has("gmol_prepaid_card")) {
							
							try {
								String price;
								JSONObject gmol_prepaid_card = new JSONObject(
										jObject.getString("gmol_prepaid_card"));
								JSONArray jsonArray = gmol_prepaid_card
										.getJSONArray("product_list");
								// Only the first product is used; an empty product_list makes
								// getJSONObject(0) throw, leaving prepaidProducts and
								// molCardVisibility unchanged.
								final JSONObject item = jsonArray.getJSONObject(0);
								price = item.getString("price");
								String name = price + PayConfig.platCurrency
										+ "——" + item.getString("gold_num")
										+ PayConfig.inAppProductName;
								
								payPage.prepaidProducts = new ChannelItem[1];
								// Unlike the other channels, the id is empty, the fourth argument
								// is a resolved label rather than a price, and the fifth argument
								// is the full name, not the price.
								payPage.prepaidProducts[0] = new ChannelItem("",
										"pay_image1.png", name, StringResolver.resolve("充值"),
										name);								
								PayConfig.molCardVisibility = DeviceInfo.getPayFlag(payPage.context,"Mol-PrepaidCard");

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (jObject.has("paypal")) {
							try {
								JSONObject paypal = new JSONObject(
										jObject.getString("paypal"));
								JSONArray jsonArray = paypal
										.getJSONArray("product_list");
								payPage.paypalProducts = new ChannelItem[jsonArray.length()];

								for (int i = 0; i < jsonArray.length(); i++) {
									final JSONObject item = jsonArray.getJSONObject(i);
									String price = item.getString("price");
									String name = price + PayConfig.platCurrency
											+ "——" + item.getString("gold_num")
											+ PayConfig.inAppProductName;
									// Ids are "paypal" plus the index with no separator, for
									// example "paypal0".
									payPage.paypalProducts[i] = new ChannelItem(
											"paypal" + i,
											"pay_image1.png", name, price
													+ PayConfig.platCurrency,item.getString("price"));
								}
								PayConfig.payPalVisibility = DeviceInfo.getPayFlag(payPage.context,"Paypal");

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (jObject.has("codapay")) {
							try {
								// All seven lists are replaced with empty ones before codapay is
								// read, so a parse failure leaves the earlier currencies filled
								// and the later ones empty; currencies are read in the order MYR,
								// IDR, PHP, SGD, THB, MMR.
								PayConfig.myrCodapayList = new ArrayList<PayChannel>();
								PayConfig.phpCodapayList = new ArrayList<PayChannel>();
								PayConfig.sgdList = new ArrayList<PayChannel>();
								PayConfig.thbList = new ArrayList<PayChannel>();
								PayConfig.mmrList = new ArrayList<PayChannel>();
								PayConfig.idrOneList = new ArrayList<PayChannel>();
								PayConfig.idrOtherList = new ArrayList<PayChannel>();

								JSONObject codapay = new JSONObject(
										jObject.getString("codapay"));
								// getJSONObject throws when "sub_payment" is missing, which leaves
								// all seven lists empty and myanmarVisibility unchanged.
								JSONObject sub_payment=codapay.getJSONObject("sub_payment");
								if(sub_payment.has("MYR")){
									JSONObject myr_Object=sub_payment.getJSONObject("MYR");
									// JSONObject.keys returns an iterator of key names; each key
									// becomes the PayChannel id and names a nested object with
									// "name" and "min_money".
									Iterator<String> myrIterator = (Iterator<String>) myr_Object.keys();
									while (myrIterator.hasNext()) {
										String key = myrIterator.next().toString();
										// Empty keys are skipped; any other key must map to an
										// object or getJSONObject throws and ends the codapay
										// block.
										if(key!=null&&!"".equals(key)){
										    JSONObject myrObject =myr_Object.getJSONObject(key);
										    PayChannel payChannel=new PayChannel();
										    payChannel.setId(key);
											payChannel.setName(myrObject.getString("name"));
											payChannel.setMinMoney(myrObject.getString("min_money"));
											payChannel.setCurrency("MYR");
											PayConfig.myrCodapayList.add(payChannel);
										  }
									   }
								     }
								if(sub_payment.has("IDR")){
									JSONObject idr_Object=sub_payment.getJSONObject("IDR");
									Iterator<String> idrIterator = (Iterator<String>) idr_Object.keys();
									while (idrIterator.hasNext()) {
										String key = idrIterator.next().toString();
										if(key!=null&&!"".equals(key)){
										// Only key "1" goes to idrOneList and clears dcbVisibility;
										// every other IDR key goes to idrOtherList.
										if ("1".equals(key)) {
											JSONObject idrOneObject =idr_Object.getJSONObject(key);
									        PayChannel payChannel=new PayChannel();
										    payChannel.setId(key);
										    payChannel.setName(idrOneObject.getString("name"));
										    payChannel.setMinMoney(idrOneObject.getString("min_money"));
										    payChannel.setCurrency("IDR");
										    // dcbVisibility is set only when an IDR key "1" exists
										    // and is never set back within this callback.
										    PayConfig.dcbVisibility = View.VISIBLE;
										    PayConfig.idrOneList.add(payChannel);
										} else {
												// Every IDR key other than "1", for example "2" or
												// "7", gets the same fields but goes into
												// idrOtherList.
												JSONObject idrOtherObject = idr_Object.getJSONObject(key);
									            PayChannel payChannel=new PayChannel();
											    payChannel.setId(key);
											    payChannel.setName(idrOtherObject.getString("name"));
											    payChannel.setMinMoney(idrOtherObject.getString("min_money"));
											    payChannel.setCurrency("IDR");
											    PayConfig.idrOtherList.add(payChannel);
											}
										}
									    }
								    }

								// PHP, SGD, THB and MMR follow the same pattern as MYR, each
								// adding one PayChannel per non-empty key with its currency code
								// fixed.
								if(sub_payment.has("PHP")){
									JSONObject php_Object=sub_payment.getJSONObject("PHP");
									Iterator<String> phpIterator = (Iterator<String>) php_Object.keys();
									while (phpIterator.hasNext()) {
										String key = phpIterator.next().toString();
										if(key!=null&&!"".equals(key)){
										    JSONObject phpObject =php_Object.getJSONObject(key);
										    PayChannel payChannel=new PayChannel();
										    payChannel.setId(key);
											payChannel.setName(phpObject.getString("name"));
											payChannel.setMinMoney(phpObject.getString("min_money"));
											payChannel.setCurrency("PHP");
											PayConfig.phpCodapayList.add(payChannel);
										}
									   }
								     }
								if(sub_payment.has("SGD")){
									JSONObject sgd_Object=sub_payment.getJSONObject("SGD");
									Iterator<String> sgdIterator = (Iterator<String>) sgd_Object.keys();
									while (sgdIterator.hasNext()) {
										String key = sgdIterator.next().toString();
										if(key!=null&&!"".equals(key)){
										    JSONObject sgdObject =sgd_Object.getJSONObject(key);
										    PayChannel payChannel=new PayChannel();
										    payChannel.setId(key);
											payChannel.setName(sgdObject.getString("name"));
											payChannel.setMinMoney(sgdObject.getString("min_money"));
											payChannel.setCurrency("SGD");
											PayConfig.sgdList.add(payChannel);
										  }
									   }
								     }
								
							    if(sub_payment.has("THB")){
							    	JSONObject thb_Object=sub_payment.getJSONObject("THB");
							    	Iterator<String> thbIterator = (Iterator<String>) thb_Object.keys();
							    	while (thbIterator.hasNext()) {
							    		String key = thbIterator.next().toString();
							    		if(key!=null&&!"".equals(key)){
							    	        JSONObject thbObject =thb_Object.getJSONObject(key);
							    	        PayChannel payChannel=new PayChannel();
							    	        payChannel.setId(key);
							    		    payChannel.setName(thbObject.getString("name"));
							    	   	 	payChannel.setMinMoney(thbObject.getString("min_money"));
							    		    payChannel.setCurrency("THB");
							    		    PayConfig.thbList.add(payChannel);
							    		  }
							    	    }
							       }
								// MMR is the last section read, so a failure in any earlier
								// currency also leaves mmrList empty.
								if(sub_payment.has("MMR")){
									JSONObject mmr_Object=sub_payment.getJSONObject("MMR");
									Iterator<String> mmrIterator = (Iterator<String>) mmr_Object.keys();
									while (mmrIterator.hasNext()) {
										String key = mmrIterator.next().toString();
										if(key!=null&&!"".equals(key)){
										    JSONObject mmrObject =mmr_Object.getJSONObject(key);
										    PayChannel payChannel=new PayChannel();
										    payChannel.setId(key);
										    payChannel.setName(mmrObject.getString("name"));
										    payChannel.setMinMoney(mmrObject.getString("min_money"));
										    payChannel.setCurrency("MMR");
										    PayConfig.mmrList.add(payChannel);
										  }
									   }
								     }
								// myanmarVisibility is read only if every currency section parsed; any
								// missing "name" or "min_money" skips it.
								PayConfig.myanmarVisibility = DeviceInfo.getPayFlag(payPage.context,"codapay");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Runs only when no JSONException escaped above; arrays not set by this
						// response keep whatever value payPage already held, including null.
						PayChannelConfig.getInstance().setChannelGroups(
								payPage.googleWalletProducts, payPage.mycardProducts,
								payPage.gmolEWalletProducts, payPage.myrProducts, payPage.phpProducts,
								payPage.idrProducts, payPage.prepaidProducts, payPage.paypalProducts,
								payPage.thbProducts, payPage.thbNewProducts,payPage.subPayments);
				 } 
			} 
		} catch (JSONException e) {
			// Only printed; execution continues to the timer cancel and listener call below.
			e.printStackTrace();
		}

		try {
			// Cancels and clears the shared timer on every success callback, even when the
			// response was not parsed; any exception here is ignored silently.
			if (null != PayConfig.timer) {
				PayConfig.timer.cancel();
				PayConfig.timer = null;
				SdkLog.debug("test", "mTimer.cancel()");
			}
		} catch (Exception e) {
		}
		
		try {
			// Called last, so the listener sees all static and instance state already written by
			// this response.
			payPage.loadListener.onComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	// Reads the THB sub-channel product lists of the new Easy2Pay entry
	private void parseSubPayment(JSONObject jObject)
	{
		// One try covers all five sub-payment keys, read in the order 12call, molpoint, truemoney,
		// dtachappy, ewallet; a failure in one skips every later key.
		if(jObject.has("product_list_of_sub_payment"))
			try {
				JSONObject product_list_of_sub_payment = jObject.getJSONObject("product_list_of_sub_payment");
				if (product_list_of_sub_payment.has("12call")) {
					JSONArray test_product = product_list_of_sub_payment.getJSONArray("12call");
					// The array is built locally and stored in subPayments only after every item
					// parses, so a failing list never leaves a partial entry in the map.
					ChannelItem[] products = new ChannelItem[test_product.length()];

					for (int i = 0; i < test_product.length(); i++) {
						final JSONObject item = test_product.getJSONObject(i);
						String price = item.getString("price");
						String name = price + "THB" + "——"
								+ item.getString("gold_num")+ PayConfig.inAppProductName;
						products[i] = new ChannelItem("easy2pay" + "_" + i,
								"pay_image1.png",
								name, price + "THB",item.getString("price"));
					}
					// Visibility is set to VISIBLE directly instead of from a stored pay flag, and
					// only after the list parsed fully.
					PayConfig.callCardVisibility = View.VISIBLE;
					// put replaces any earlier array for the same key; keys absent from this
					// response keep their earlier entries.
					payPage.subPayments.put("12call",products);
				}
				if (product_list_of_sub_payment.has("molpoint")) {
					JSONArray test_product = product_list_of_sub_payment.getJSONArray("molpoint");
					ChannelItem[] products = new ChannelItem[test_product.length()];

					for (int i = 0; i < test_product.length(); i++) {
						final JSONObject item = test_product.getJSONObject(i);
						String price = item.getString("price");
						String name = price + "THB" + "——"
								+ item.getString("gold_num")+ PayConfig.inAppProductName;
						products[i] = new ChannelItem("easy2pay" + "_" + i,
								"pay_image1.png",
								name, price + "THB",item.getString("price"));
					}
					PayConfig.molPointsVisibility = View.VISIBLE;
					payPage.subPayments.put("molpoint",products);
				}
				if (product_list_of_sub_payment.has("truemoney")) {
					JSONArray test_product = product_list_of_sub_payment.getJSONArray("truemoney");
					ChannelItem[] products = new ChannelItem[test_product.length()];

					for (int i = 0; i < test_product.length(); i++) {
						final JSONObject item = test_product.getJSONObject(i);
						String price = item.getString("price");
						String name = price + "THB" + "——"
								+ item.getString("gold_num")+ PayConfig.inAppProductName;
						products[i] = new ChannelItem("easy2pay" + "_" + i,
								"pay_image1.png",
								name, price + "THB",item.getString("price"));
					}
					PayConfig.trueMoneyVisibility = View.VISIBLE;
					payPage.subPayments.put("truemoney",products);
				}
				if (product_list_of_sub_payment.has("dtachappy")) {
					JSONArray test_product = product_list_of_sub_payment.getJSONArray("dtachappy");
					ChannelItem[] products = new ChannelItem[test_product.length()];

					for (int i = 0; i < test_product.length(); i++) {
						final JSONObject item = test_product.getJSONObject(i);
						String price = item.getString("price");
						String name = price + "THB" + "——"
								+ item.getString("gold_num")+ PayConfig.inAppProductName;
						products[i] = new ChannelItem("easy2pay" + "_" + i,
								"pay_image1.png",
								name, price + "THB",item.getString("price"));
					}
					PayConfig.dtacVisibility = View.VISIBLE;
					payPage.subPayments.put("dtachappy",products);
				}
				if (product_list_of_sub_payment.has("ewallet")) {
					JSONArray test_product = product_list_of_sub_payment.getJSONArray("ewallet");
					ChannelItem[] products = new ChannelItem[test_product.length()];

					for (int i = 0; i < test_product.length(); i++) {
						final JSONObject item = test_product.getJSONObject(i);
						String price = item.getString("price");
						String name = price + "THB" + "——"
								+ item.getString("gold_num")+ PayConfig.inAppProductName;
						products[i] = new ChannelItem("easy2pay" + "_" + i,
								"pay_image1.png",
								name, price + "THB",item.getString("price"));
					}
					// One ewallet list turns on three separate visibility flags, and all three
					// share this single product array.
					PayConfig.linePayVisibility = View.VISIBLE;
					PayConfig.mPayVisibility = View.VISIBLE;
					PayConfig.trueWalletVisibility = View.VISIBLE;
					payPage.subPayments.put("ewallet",products);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
