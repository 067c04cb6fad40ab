package com.welvaren.sdk.base.netcheck;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listens for back presses on the progress dialog so the first press doesn't close a running test
 * by accident.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
   final NetCheckDialog owner;

   BackKeyListener(NetCheckDialog owner) {
      this.owner = owner;
   }

   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Key code 4 is the back key and action 1 is key-up, so each press counts once.
      if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         // the first back press only arms the timer, a second one within a second closes the progress dialog
         if(System.currentTimeMillis() - this.owner.lastBackPressTime >= 1000L) {
            this.owner.lastBackPressTime = System.currentTimeMillis();
            return true;
         }

         if(this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
         }
      }

      // Returning false for every other key leaves default handling in place, including a second
      // back press.
      return false;
   }
}
