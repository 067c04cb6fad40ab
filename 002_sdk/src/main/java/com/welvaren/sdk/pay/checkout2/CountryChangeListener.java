package com.welvaren.sdk.pay.checkout2;

/**
 * Hears the country chosen in the pay dialog's country list.
 */
interface CountryChangeListener {

	void onCountrySelected(String country);
}
