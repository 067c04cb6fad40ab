/*
 * Copies a fixed piece of text to the system clipboard when a dialog button is clicked, shows a
 * short toast, and then dismisses the dialog whether or not the copy worked.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welvaren.sdk.StringResolver;

class CopyTextListener implements DialogInterface.OnClickListener {
   final ClipboardDialog owner;
   private final String text;

   CopyTextListener(ClipboardDialog owner, String text) {
      this.owner = owner;
      this.text = text;
   }

   public void onClick(DialogInterface dialog, int which) {
      try {
         ClipboardManager clipboard = (ClipboardManager)NetCheckDialog.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
         clipboard.setText(this.text);
         Toast.makeText(NetCheckDialog.appContext, StringResolver.resolve("已经复制到剪贴板"), Toast.LENGTH_SHORT).show();
         dialog.dismiss();
      } catch (Exception e) {
         dialog.dismiss();
      }

   }
}
