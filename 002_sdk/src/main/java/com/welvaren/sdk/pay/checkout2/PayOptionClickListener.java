/*
 * One click listener shared by the buttons of the top-up dialog, telling them apart by identity.
 * Payment-method buttons clear the highlights, give the pressed button its "_cur" image, store a
 * type code in owner.selectedType and call showPayType. Action buttons hand a type and the button
 * to owner.callback. Option items for types 18 and 21 copy their tags into payType and coinAmount
 * and open showCodaPay; any other view is matched against the product rows.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.View;

import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.pay.googlewallet.PayHelper;

/**
 * 支付选项点击监听器
 * 
 * <p>处理所有支付选项按钮的点击事件，包括：
 * <ul>
 *   <li>选择支付方式（谷歌、MOL、Paypal等）</li>
 *   <li>选择充值面值</li>
 *   <li>触发支付流程</li>
 * </ul>
 * </p>
 * 
 */
class PayOptionClickListener implements View.OnClickListener {
    final TopUpDialog owner;

    PayOptionClickListener(TopUpDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        // Type codes set by this chain: molCardEw 1, molCard 2, myCard 3, google 4, myEasy2Pay 5,
        // phEasy2Pay 6, thEasy2Pay 7, thNewEasy2Pay 8, callCard 9, trueMoney 10, molPoints 11,
        // linePay 12, dtac 13, idr 14, payPal 15, platformCoin 16, myanmar 18, mPay 19, trueWallet
        // 20, dcb 21. Only coinRecharge passes 17.
        if (v == owner.molCardEwButton) {
            // Every method button follows the same order: clear highlights, set its own highlight,
            // set selectedType, then call showPayType. This way showPayType sees the new type.
            owner.resetButtonBackgrounds();
            owner.molCardEwButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcardew_cur.png"));
            owner.selectedType = 1;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.platformCoinButton) {
            owner.resetButtonBackgrounds();
            owner.platformCoinButton.setBackgroundDrawable(DensityUtil.loadDrawable("pay_platform_coin_cur.png"));
            owner.selectedType = 16;
            // Only the platform coin choice queries pay configuration through PayHelper, with the
            // dialog's handler, before showPayType runs.
            PayHelper.getInstance().queryPayConfig(owner.context, owner.handler);
            owner.showPayType(owner.selectedType);
        } else if (v == owner.molCardButton) {
            owner.resetButtonBackgrounds();
            owner.molCardButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcard_cur.png"));
            owner.selectedType = 2;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.myCardButton) {
            owner.resetButtonBackgrounds();
            owner.myCardButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_mycard_cur.png"));
            owner.selectedType = 3;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.googleButton) {
            owner.resetButtonBackgrounds();
            owner.googleButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_google_cur.png"));
            owner.selectedType = 4;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.myEasy2PayButton) {
            owner.resetButtonBackgrounds();
            owner.myEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_MY_easy2pay_cur.png"));
            owner.selectedType = 5;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.thEasy2PayButton) {
            owner.resetButtonBackgrounds();
            owner.thEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_easy2pay_cur.png"));
            owner.selectedType = 7;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.phEasy2PayButton) {
            owner.resetButtonBackgrounds();
            owner.phEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_PH_easy2pay_cur.png"));
            owner.selectedType = 6;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.idrButton) {
            owner.resetButtonBackgrounds();
            owner.idrButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
            owner.selectedType = 14;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.thNewEasy2PayButton) {
            owner.resetButtonBackgrounds();
            owner.thNewEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_neweasy2pay_cur.png"));
            owner.selectedType = 8;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.callCardButton) {
            owner.resetButtonBackgrounds();
            owner.callCardButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_12call_cur.png"));
            owner.selectedType = 9;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.trueMoneyButton) {
            owner.resetButtonBackgrounds();
            owner.trueMoneyButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_True-money_cur.png"));
            owner.selectedType = 10;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.molPointsButton) {
            owner.resetButtonBackgrounds();
            owner.molPointsButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_MOLpoints_cur.png"));
            owner.selectedType = 11;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.linePayButton) {
            owner.resetButtonBackgrounds();
            owner.linePayButton.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_Linepay_cur.png"));
            owner.selectedType = 12;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.dtacButton) {
            owner.resetButtonBackgrounds();
            owner.dtacButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
            owner.selectedType = 13;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.mPayButton) {
            owner.resetButtonBackgrounds();
            owner.mPayButton.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_mPay_cur.png"));
            owner.selectedType = 19;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.trueWalletButton) {
            owner.resetButtonBackgrounds();
            owner.trueWalletButton.setBackgroundDrawable(DensityUtil.loadDrawable("truewallet_cur.png"));
            owner.selectedType = 20;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.payPalButton) {
            owner.resetButtonBackgrounds();
            owner.payPalButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_paypal_cur.png"));
            owner.selectedType = 15;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.closeButton) {
            // Close reports whichever type is currently selected, so the callback sees the last
            // chosen method.
            owner.callback.onOptionSelected(owner.selectedType, owner.closeButton);
        } else if (v == owner.coinBuyButton) {
            // Buy is forwarded only for types 16, 18 and 21; with any other type the click is
            // dropped.
            if (owner.selectedType == 16) {
                owner.callback.onOptionSelected(owner.selectedType, owner.coinBuyButton);
            } else if (owner.selectedType == 18 || owner.selectedType == 21) {
                owner.callback.onOptionSelected(owner.selectedType, owner.coinBuyButton);
            }
        } else if (v == owner.molRechargeButton) {
            owner.callback.onOptionSelected(owner.selectedType, owner.molRechargeButton);
        } else if (v == owner.coinRechargeButton) {
            // Coin recharge always reports type 17, never the selected type.
            owner.callback.onOptionSelected(17, owner.coinRechargeButton);
        } else if (v == owner.myanmarButton) {
            owner.resetButtonBackgrounds();
            // The image name depends on the country saved by CountryPaymentSwitcher: brand
            // "Malaysia" gives "Malaysia_pay_codapay_cur.png", and a null brand gives
            // "null_pay_codapay_cur.png".
            owner.myanmarButton.setBackgroundDrawable(
                DensityUtil.loadDrawable(TopUpDialog.brand + "_pay_codapay_cur.png")
            );
            owner.selectedType = 18;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.dcbButton) {
            owner.resetButtonBackgrounds();
            owner.dcbButton.setBackgroundDrawable(DensityUtil.loadDrawable("dcb_pay_codapay_cur.png"));
            owner.selectedType = 21;
            owner.showPayType(owner.selectedType);
        } else if (v == owner.smallTopupButton) {
            owner.callback.onOptionSelected(owner.selectedType, owner.smallTopupButton);
        } else if (v == owner.largeTopupButton) {
            // Both topup buttons forward the selected type unchanged.
            owner.callback.onOptionSelected(owner.selectedType, owner.largeTopupButton);
        } else if (owner.options != null && owner.options.length > 0 
                && owner.selectedType == 18) {
            for (int i = 0; i < owner.options.length; i++) {
                // A click on either the option's button or its label counts as choosing that
                // option.
                if (v == owner.options[i].button || v == owner.options[i].label) {
                    // The tags come from PayOptionItem: the button tag becomes payType and the
                    // label tag becomes coinAmount. Both tags must be non-null.
                    owner.payType = owner.options[i].button.getTag().toString();
                    owner.coinAmount = owner.options[i].label.getTag().toString();
                    owner.showCodaPay();
                }
            }
        } else if (owner.options != null && owner.options.length > 0 
                && owner.selectedType == 21) {
            for (int i = 0; i < owner.options.length; i++) {
                if (v == owner.options[i].button || v == owner.options[i].label) {
                    owner.payType = owner.options[i].button.getTag().toString();
                    owner.coinAmount = owner.options[i].label.getTag().toString();
                    owner.showCodaPay();
                }
            }
        } else {
            // Fallback for all other views, including option items clicked while the type is
            // neither 18 nor 21; these match no product and are ignored. products must be non-null
            // here.
            for (int i = 0; i < owner.products.length; i++) {
                if (v == owner.products[i].actionButton) {
                    // A product button reports the selected type together with the pressed row's
                    // button.
                    owner.callback.onOptionSelected(owner.selectedType, owner.products[i].actionButton);
                }
            }
        }
    }
}
