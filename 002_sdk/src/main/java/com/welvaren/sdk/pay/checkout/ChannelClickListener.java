/*
 * Receives the channel code and the pressed button from a payment channel click.
 */
package com.welvaren.sdk.pay.checkout;

import android.widget.Button;

public interface ChannelClickListener
{
	void onChannelClick(int channel, Button button);
}
