/*
 * Reacts to a country choice by recording it in TopUpDialog.brand, clearing the dialog's option
 * list and switching which payment buttons are shown. Most branches first call resetVisibility,
 * which shows the general buttons and hides every country-specific one, then reveal the buttons
 * for that country. Thailand hides and shows its buttons directly instead. Each shown button takes
 * its visibility from a PayConfig field, and the method ends by passing the country to
 * owner.selectCountry.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.View;

/**
 * 国家切换监听器
 * 
 * <p>实现 CountryChangeListener 接口，当用户切换国家时
 * 根据各国支持的支付方式动态调整支付按钮的显示和可见性。</p>
 * 
 */
class CountryPaymentSwitcher implements CountryChangeListener {
    final TopUpDialog owner;

    CountryPaymentSwitcher(TopUpDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCountrySelected(String country) {
        // Static, so it holds the last country chosen; PayOptionClickListener builds the myanmar
        // button's highlight image name from it.
        TopUpDialog.brand = country;
        // Emptied before the buttons change, so selectCountry starts from an empty options layout.
        owner.optionsLayout.removeAllViews();

        final String MALAYSIA = "Malaysia";
        final String PHILIPPINES = "Philippines";
        final String THAILAND = "Thailand";
        final String INDONESIA = "Indonesia";
        final String SINGAPORE = "Singapore";
        final String BRAZIL = "Brazil";
        final String MYANMAR = "Myanmar";

        // Plain equals on fixed names, so any other string, null included, reaches the final else,
        // which only runs resetVisibility.
        if (MALAYSIA.equals(country)) {
            // When PayConfig has no channels for the country, the myanmar button is forced hidden.
            // Nothing in this class sets myanmarVisibility back, so it stays GONE when another
            // country is chosen later.
            if (PayConfig.getChannels(country) == null) {
                PayConfig.myanmarVisibility = View.GONE;
            }
            resetVisibility();
            // View.VISIBLE is 0, so the sum equals the configured value: a PayConfig field holding
            // View.GONE hides the button.
            owner.myEasy2PayButton.setVisibility(View.VISIBLE + PayConfig.myEasy2PayVisibility);
            owner.myCardButton.setVisibility(View.VISIBLE + PayConfig.myCardVisibility);
            owner.myanmarButton.setVisibility(View.VISIBLE + PayConfig.myanmarVisibility);
        } else if (PHILIPPINES.equals(country)) {
            if (PayConfig.getChannels(country) == null) {
                PayConfig.myanmarVisibility = View.GONE;
            }
            resetVisibility();
            owner.phEasy2PayButton.setVisibility(View.VISIBLE + PayConfig.phEasy2PayVisibility);
            owner.myCardButton.setVisibility(View.VISIBLE + PayConfig.myCardVisibility);
            owner.myanmarButton.setVisibility(View.VISIBLE + PayConfig.myanmarVisibility);
        } else if (THAILAND.equals(country)) {
            // Thailand skips resetVisibility, so it hides the general buttons itself before
            // showing the Thai channels. These include google, both MOL cards, payPal and platform
            // coin.
            owner.googleButton.setVisibility(View.GONE);
            owner.molCardEwButton.setVisibility(View.GONE);
            owner.molCardButton.setVisibility(View.GONE);
            owner.myCardButton.setVisibility(View.GONE);
            owner.phEasy2PayButton.setVisibility(View.GONE);
            owner.idrButton.setVisibility(View.GONE);
            owner.myEasy2PayButton.setVisibility(View.GONE);
            owner.payPalButton.setVisibility(View.GONE);
            owner.platformCoinButton.setVisibility(View.GONE);

            owner.thNewEasy2PayButton.setVisibility(View.VISIBLE + PayConfig.thNewEasy2PayVisibility);
            owner.thEasy2PayButton.setVisibility(View.VISIBLE + PayConfig.thEasy2PayVisibility);
            owner.callCardButton.setVisibility(View.VISIBLE + PayConfig.callCardVisibility);
            owner.trueMoneyButton.setVisibility(View.VISIBLE + PayConfig.trueMoneyVisibility);
            owner.dtacButton.setVisibility(View.VISIBLE + PayConfig.dtacVisibility);
            owner.molPointsButton.setVisibility(View.VISIBLE + PayConfig.molPointsVisibility);
            owner.linePayButton.setVisibility(View.VISIBLE + PayConfig.linePayVisibility);
            owner.mPayButton.setVisibility(View.VISIBLE + PayConfig.mPayVisibility);
            owner.trueWalletButton.setVisibility(View.VISIBLE + PayConfig.trueWalletVisibility);
            owner.myanmarButton.setVisibility(View.GONE);
            owner.dcbButton.setVisibility(View.GONE);
            // Needed here because this branch bypasses resetVisibility, which ends with the same
            // call.
            owner.resetButtonBackgrounds();
        } else if (INDONESIA.equals(country)) {
            if (PayConfig.getChannels(country) == null) {
                PayConfig.myanmarVisibility = View.GONE;
            }
            resetVisibility();
            owner.idrButton.setVisibility(View.VISIBLE + PayConfig.idrVisibility);
            owner.myCardButton.setVisibility(View.VISIBLE + PayConfig.myCardVisibility);
            owner.myanmarButton.setVisibility(View.VISIBLE + PayConfig.myanmarVisibility);
            owner.dcbButton.setVisibility(View.VISIBLE + PayConfig.dcbVisibility);
        } else if (SINGAPORE.equals(country)) {
            if (PayConfig.getChannels(country) == null) {
                PayConfig.myanmarVisibility = View.GONE;
            }
            resetVisibility();
            owner.myCardButton.setVisibility(View.VISIBLE + PayConfig.myCardVisibility);
            owner.myanmarButton.setVisibility(View.VISIBLE + PayConfig.myanmarVisibility);
        } else if (BRAZIL.equals(country)) {
            // Brazil uses the general set and never consults getChannels, so the myanmar button
            // stays hidden whatever PayConfig holds.
            resetVisibility();
            owner.platformCoinButton.setVisibility(View.VISIBLE + PayConfig.platformCoinVisibility);
            owner.myanmarButton.setVisibility(View.GONE);
        } else if (MYANMAR.equals(country)) {
            if (PayConfig.getChannels(country) == null) {
                PayConfig.myanmarVisibility = View.GONE;
            }
            resetVisibility();
            owner.myanmarButton.setVisibility(View.VISIBLE + PayConfig.myanmarVisibility);
            owner.platformCoinButton.setVisibility(View.VISIBLE + PayConfig.platformCoinVisibility);
        } else {
            resetVisibility();
        }
        
        // Runs for every country, after all visibility changes.
        owner.selectCountry(owner.optionsLayout, country);
    }
    
    /**
     * Baseline for every branch except Thailand. Google is always hidden, the four general buttons
     * follow PayConfig, and every country-specific button is hidden, so each branch only needs to
     * show its own.
     */
    private void resetVisibility() {
        owner.googleButton.setVisibility(View.GONE);
        owner.molCardEwButton.setVisibility(View.VISIBLE + PayConfig.molCardEwVisibility);
        owner.molCardButton.setVisibility(View.VISIBLE + PayConfig.molCardVisibility);
        owner.payPalButton.setVisibility(View.VISIBLE + PayConfig.payPalVisibility);
        owner.platformCoinButton.setVisibility(View.VISIBLE + PayConfig.platformCoinVisibility);
        owner.myanmarButton.setVisibility(View.GONE);
        owner.dcbButton.setVisibility(View.GONE);
        owner.myCardButton.setVisibility(View.GONE);
        owner.myEasy2PayButton.setVisibility(View.GONE);
        owner.phEasy2PayButton.setVisibility(View.GONE);
        owner.thNewEasy2PayButton.setVisibility(View.GONE);
        owner.idrButton.setVisibility(View.GONE);
        owner.thEasy2PayButton.setVisibility(View.GONE);
        owner.callCardButton.setVisibility(View.GONE);
        owner.dtacButton.setVisibility(View.GONE);
        owner.trueMoneyButton.setVisibility(View.GONE);
        owner.molPointsButton.setVisibility(View.GONE);
        owner.linePayButton.setVisibility(View.GONE);
        owner.mPayButton.setVisibility(View.GONE);
        owner.trueWalletButton.setVisibility(View.GONE);
        owner.resetButtonBackgrounds();
    }
}
