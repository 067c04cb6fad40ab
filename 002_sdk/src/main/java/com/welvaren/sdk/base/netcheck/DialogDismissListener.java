/*
 * Dismiss listener bound to a NetCheckDialog; onDismiss is empty, so closing the dialog runs no
 * cleanup here.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
   final NetCheckDialog owner;

   DialogDismissListener(NetCheckDialog owner) {
      this.owner = owner;
   }

   public void onDismiss(DialogInterface dialog) {
   }
}
