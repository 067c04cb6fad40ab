/*
 * Shows a long toast in the selector's context each time the activity's decor view is clicked, as
 * the CountrySelector constructor wires it.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * 区域提示
 * 
 *
 */
class CountryHintClickListener implements OnClickListener {

	final CountrySelector owner;

	CountryHintClickListener(CountrySelector countryselector) {
		super();
		owner = countryselector;
	}

	public void onClick(View v) {
		Toast.makeText(CountrySelector.context, "", Toast.LENGTH_LONG).show();
	}
}
