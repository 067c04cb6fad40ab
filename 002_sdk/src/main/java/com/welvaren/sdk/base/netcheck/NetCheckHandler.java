/*
 * Turns messages from the test workers into text on the dialog's views, keyed on msg.what: 0 and 1
 * are port probe success and failure, 2 is ping output, 3 is download progress, 4 and 5 are
 * download finish and failure, 6 and 7 are a traceroute hop and traceroute failure, 8 shows the
 * copy button and 9 marks a download as connecting. Each case checks the dialog's views for null
 * before use, and host and port are read fresh from the inputs on every message. Traceroute text
 * builds up across messages in the owner's traceBuffer.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welvaren.sdk.base.database.DeviceInfo;

class NetCheckHandler extends Handler {
   final NetCheckDialog owner;

   NetCheckHandler(NetCheckDialog owner) {
      this.owner = owner;
   }

   public void handleMessage(Message msg) {
      String host = "";
      String port = "";
      // Host and port stay empty when either input is null, so the telnet and download texts then
      // show blanks.
      if(this.owner.hostInput != null && this.owner.portInput != null) {
         host = this.owner.hostInput.getText().toString();
         port = this.owner.portInput.getText().toString();
      }

      switch(msg.what) {
      // Port success and failure differ only in the last word; both save the line under TELNET so
      // check-all can show it later.
      case 0:
         if(this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
         }

         if(this.owner.telnetText != null) {
            this.owner.telnetText.setText("Telnet:  " + host + "  port  " + port + "  ok");
         }

         if(this.owner.copyButton != null) {
            this.owner.copyButton.setVisibility(View.VISIBLE);
         }

         this.owner.saveResult("TELNET", "Telnet:  " + host + "  port  " + port + "  ok");
         break;
      case 1:
         if(this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
         }

         if(this.owner.telnetText != null) {
            this.owner.telnetText.setText("Telnet:  " + host + "  port  " + port + "  failed");
         }

         if(this.owner.copyButton != null) {
            this.owner.copyButton.setVisibility(View.VISIBLE);
         }

         this.owner.saveResult("TELNET", "Telnet:  " + host + "  port  " + port + "  failed");
         break;
      case 2:
         // msg.obj must not be null here, or toString throws; HostPingCallback sends either the
         // ping output or PingRunner.failureText.
         String pingResult = msg.obj.toString();
         // Without an app context the raw text is shown as it is, with no device id line.
         if(NetCheckDialog.appContext != null) {
            // Only a failed or empty ping is saved again, replacing the stored PING entry with a
            // readable message that ends in the device id.
            if(PingRunner.failureText.equals(pingResult) || "".equals(pingResult)) {
               pingResult = "ping failed :maybe the host unreachable\ndid:" + DeviceInfo.getInstance(NetCheckDialog.appContext).deviceId;
               this.owner.saveResult("PING", pingResult);
            } else {
               pingResult = msg.obj.toString() + "\n" + "did:" + DeviceInfo.getInstance(NetCheckDialog.appContext).deviceId;
            }
         }

         if(this.owner.pingText != null) {
            this.owner.pingText.setText(pingResult);
            this.owner.pingText.setVisibility(View.VISIBLE);
         }

         if(this.owner.copyButton != null) {
            this.owner.copyButton.setVisibility(View.VISIBLE);
         }
         break;
      // What 3 hands the message to showDownloadProgress and then shows the IP line.
      case 3:
         this.owner.showDownloadProgress(msg);
         if(this.owner.ipText != null) {
            this.owner.ipText.setVisibility(View.VISIBLE);
         }
         break;
      case 4:
         // msg.obj is concatenated as the HTTP code, so a null object shows as the word null.
         String finishText = "Download Test:  " + host + "\nSpeed:  finish download\nHttp Code:  " + msg.obj;
         if(this.owner.speedText != null) {
            this.owner.speedText.setVisibility(View.VISIBLE);
            this.owner.speedText.setText(finishText);
         }

         if(this.owner.ipText != null) {
            this.owner.ipText.setVisibility(View.VISIBLE);
         }

         if(this.owner.copyButton != null) {
            this.owner.copyButton.setVisibility(View.VISIBLE);
         }
         break;
      case 5:
         String failText = "Download Test:  " + host + "\nSpeed:  failed download\nHttp Code:  " + msg.obj + "\ndownload url unreachable";
         if(this.owner.speedText != null) {
            this.owner.speedText.setVisibility(View.VISIBLE);
            this.owner.speedText.setText(failText);
         }

         if(this.owner.ipText != null) {
            this.owner.ipText.setVisibility(View.VISIBLE);
         }

         if(this.owner.copyButton != null) {
            this.owner.copyButton.setVisibility(View.VISIBLE);
         }
         break;
      case 6:
         if(this.owner.traceText != null) {
            // Each hop rebuilds the whole span from the plain traceBuffer string, so earlier
            // colors are dropped and only the latest hop stays colored.
            this.owner.traceText.setTextSize(15.0F);
            this.owner.traceBuffer = this.owner.traceBuffer + msg.obj.toString();
            SpannableString spanStr = new SpannableString(this.owner.traceBuffer);

            try {
               int index = this.owner.traceBuffer.length();
               // color the newly appended hop in the color passed in arg1
               if(msg.obj.toString().contains(PingTool.MARKER)) {
                  // the hop text was just appended, so it starts its own length before the end
                  int foreIndex = index - msg.obj.toString().length();
                  int color = msg.arg1;
                  // Example: a 12-character hop appended to a 40-character buffer gives index 52
                  // and foreIndex 40, so characters 40 to 51 are colored.
                  spanStr.setSpan(new ForegroundColorSpan(color), foreIndex, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.owner.traceText.setText(spanStr);
         }
         break;
      case 7:
         if(this.owner.traceText != null) {
            this.owner.traceText.setTextSize(15.0F);
            // The failure line is appended, so hops already shown stay above it.
            this.owner.traceBuffer = this.owner.traceBuffer + "Traceroute failed :maybe the host unreachable\n";
            this.owner.traceText.setText(this.owner.traceBuffer);
         }
         break;
      case 8:
         if(this.owner.copyButton != null) {
            this.owner.copyButton.setVisibility(View.VISIBLE);
         }
         break;
      case 9:
         if(this.owner.speedText != null) {
            this.owner.speedText.setVisibility(View.VISIBLE);
            this.owner.speedText.setText("connecting......");
         }

         if(this.owner.ipText != null) {
            this.owner.ipText.setVisibility(View.VISIBLE);
         }
         break;
      default:
         break;
      }

      super.handleMessage(msg);
   }
}
