/*
 * Routes every click in the network check dialog: the six tab views switch the visible panel, the
 * five start buttons check input and launch a ping, traceroute, port probe, download speed test or
 * DNS test, the check-all button reloads results saved earlier, and the close button dismisses the
 * result dialog. Each branch matches the clicked view by identity against fields of the owning
 * NetCheckDialog and works on its shared panels, text views and progressDialog. The ping,
 * traceroute and port branches assign progressDialog before calling the start method, so the
 * callbacks that dismiss it find it set.
 */
package com.welvaren.sdk.base.netcheck;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.util.NetworkChecker;

class NetCheckClickListener implements View.OnClickListener {
   final NetCheckDialog owner;

   NetCheckClickListener(NetCheckDialog owner) {
      this.owner = owner;
   }

   public void onClick(View v) {
      // Tab branches only switch panels; they run no test and clear no text.
      if(v == this.owner.homeTab) {
         // selectTab is always called before addView here, for tabs and buttons alike.
         this.owner.selectTab(this.owner.homeTab, null);
         this.owner.contentLayout.addView(this.owner.homePanel);
      } else if(v == this.owner.pingTab) {
         this.owner.selectTab(this.owner.pingTab, this.owner.pingText);
         this.owner.contentLayout.addView(this.owner.pingPanel);
      } else if(v == this.owner.traceTab) {
         this.owner.selectTab(this.owner.traceTab, this.owner.traceText);
         this.owner.contentLayout.addView(this.owner.tracePanel);
      } else if(v == this.owner.telnetTab) {
         this.owner.selectTab(this.owner.telnetTab, this.owner.telnetText);
         this.owner.contentLayout.addView(this.owner.telnetPanel);
      } else if(v == this.owner.speedTab) {
         this.owner.selectTab(this.owner.speedTab, this.owner.speedText);
         this.owner.contentLayout.addView(this.owner.speedPanel);
      } else if(v == this.owner.dnsTab) {
         this.owner.selectTab(this.owner.dnsTab, this.owner.dnsText);
         this.owner.contentLayout.addView(this.owner.dnsPanel);
      } else if(v == this.owner.startPingButton) {
         // The ping, traceroute, port and speed branches each check connectivity first and return
         // with a toast when offline, before touching NetConfig or any view.
         if(!NetworkChecker.isConnected(NetCheckDialog.appContext)) {
            Toast.makeText(NetCheckDialog.appContext, "no network!!!", Toast.LENGTH_SHORT).show();
            return;
         }

         // The input is written to NetConfig.host, which the host ping reads, before the empty
         // check, so an empty entry still replaces the earlier host.
         NetConfig.host = this.owner.hostInput.getText().toString();
         // Only the exact empty string is refused; surrounding spaces pass here and are trimmed
         // later by PingRunner.
         if("".equals(NetConfig.host)) {
            Toast.makeText(NetCheckDialog.appContext, "Please input the correct host name or ip", Toast.LENGTH_SHORT).show();
            return;
         }

         this.owner.selectTab(this.owner.pingTab, this.owner.pingText);
         this.owner.pingText.setText("");
         this.owner.contentLayout.addView(this.owner.pingPanel);
         // The progress dialog is indeterminate and not cancelable, so the back key listener set
         // next is the user's only way to close it early.
         this.owner.progressDialog = ProgressDialog.show(NetCheckDialog.appContext, StringResolver.resolve("请稍后"), "", true, false);
         this.owner.progressDialog.setOnKeyListener(this.owner.backKeyListener);
         this.owner.startPing();
      } else if(v == this.owner.startTraceButton) {
         if(!NetworkChecker.isConnected(NetCheckDialog.appContext)) {
            Toast.makeText(NetCheckDialog.appContext, "no network!!!", Toast.LENGTH_SHORT).show();
            return;
         }

         // startTraceroute takes its target from the input into NetConfig.host.
         if("".equals(this.owner.hostInput.getText().toString())) {
            Toast.makeText(NetCheckDialog.appContext, "Please input the correct host name or ip", Toast.LENGTH_SHORT).show();
            return;
         }

         this.owner.selectTab(this.owner.traceTab, this.owner.traceText);
         this.owner.traceText.setText("");
         this.owner.contentLayout.addView(this.owner.tracePanel);
         this.owner.progressDialog = ProgressDialog.show(NetCheckDialog.appContext, StringResolver.resolve("请稍后"), "", true, false);
         this.owner.progressDialog.setOnKeyListener(this.owner.backKeyListener);
         this.owner.startTraceroute();
      } else if(v == this.owner.startTelnetButton) {
         if(!NetworkChecker.isConnected(NetCheckDialog.appContext)) {
            Toast.makeText(NetCheckDialog.appContext, "no network!!!", Toast.LENGTH_SHORT).show();
            return;
         }

         if("".equals(this.owner.hostInput.getText().toString())) {
            Toast.makeText(NetCheckDialog.appContext, "Please input the correct host name or ip", Toast.LENGTH_SHORT).show();
            return;
         }

         // The port is parsed here only to validate it: an empty field or a value like 80a shows
         // the toast, while a negative number passes.
         try {
            Integer.parseInt(this.owner.portInput.getText().toString());
         } catch (Exception e) {
            Toast.makeText(NetCheckDialog.appContext, "Please input the correct port", Toast.LENGTH_SHORT).show();
            return;
         }

         this.owner.selectTab(this.owner.telnetTab, this.owner.telnetText);
         this.owner.telnetText.setText("");
         this.owner.contentLayout.addView(this.owner.telnetPanel);
         // Parsed again after the check above, so this call cannot throw.
         int port = Integer.parseInt(this.owner.portInput.getText().toString());
         this.owner.progressDialog = ProgressDialog.show(NetCheckDialog.appContext, StringResolver.resolve("请稍后"), "", true, false);
         this.owner.progressDialog.setOnKeyListener(this.owner.backKeyListener);
         this.owner.startPortProbe(port);
      } else if(v == this.owner.startSpeedButton) {
         if(!NetworkChecker.isConnected(NetCheckDialog.appContext)) {
            Toast.makeText(NetCheckDialog.appContext, "no network!!!", Toast.LENGTH_SHORT).show();
            return;
         }

         // The speed test reuses the host input as a download URL and, unlike the other tests,
         // opens no progress dialog.
         String url = this.owner.hostInput.getText().toString();
         if("".equals(url)) {
            Toast.makeText(NetCheckDialog.appContext, "Please input the correct url", Toast.LENGTH_SHORT).show();
            return;
         }

         this.owner.selectTab(this.owner.speedTab, this.owner.speedText);
         this.owner.contentLayout.addView(this.owner.speedPanel);
         // The downloader gets the owner's handler so it can post its progress and result back to
         // the dialog.
         this.owner.startSpeedTest();
         TemplateDownloader.getInstance().startDownload(NetCheckDialog.appContext, url, this.owner.handler);
      } else if(v == this.owner.checkAllButton) {
         // Saved results come from the NetWork_Check preferences, with the empty string as the
         // default for a missing key.
         SharedPreferences prefs = NetCheckDialog.appContext.getSharedPreferences("NetWork_Check", Context.MODE_PRIVATE);
         String ping = prefs.getString("PING", "");
         String trace = prefs.getString("TRACEROUTE", "");
         String telnet = prefs.getString("TELNET", "");
         // The device id line is added only to the displayed text; the stored values stay as they
         // were.
         String didSuffix = "\ndid:" + DeviceInfo.getInstance(NetCheckDialog.appContext).deviceId;
         // Each view is filled on its own, so all three can show old results even though only one
         // panel is selected below.
         if(!NetConfig.unsetValue.equals(ping)) {
            this.owner.pingText.setText(ping + didSuffix);
         }

         if(!NetConfig.unsetValue.equals(trace)) {
            this.owner.traceText.setText(trace + didSuffix);
         }

         if(!NetConfig.unsetValue.equals(telnet)) {
            this.owner.telnetText.setText(telnet + didSuffix);
         }

         // show the first test that has a stored result
         if(!NetConfig.unsetValue.equals(ping)) {
            this.owner.selectTab(this.owner.pingTab, this.owner.pingText);
            this.owner.contentLayout.addView(this.owner.pingPanel);
         } else if(!NetConfig.unsetValue.equals(trace)) {
            this.owner.selectTab(this.owner.traceTab, this.owner.traceText);
            this.owner.contentLayout.addView(this.owner.tracePanel);
         } else if(!NetConfig.unsetValue.equals(telnet)) {
            this.owner.selectTab(this.owner.telnetTab, this.owner.telnetText);
            this.owner.contentLayout.addView(this.owner.telnetPanel);
         } else {
            this.owner.selectTab(this.owner.homeTab, null);
            this.owner.contentLayout.addView(this.owner.homePanel);
            Toast.makeText(NetCheckDialog.appContext, "no data", Toast.LENGTH_SHORT).show();
            return;
         }
      } else if(v == this.owner.startDnsButton) {
         // The DNS test has no connectivity or input check and no progress dialog; it clears its
         // view and starts at once.
         this.owner.selectTab(this.owner.dnsTab, this.owner.dnsText);
         this.owner.dnsText.setText("");
         this.owner.contentLayout.addView(this.owner.dnsPanel);
         this.owner.startDnsTest();
      } else if(v == this.owner.closeButton) {
         // This branch closes the static NetCheckDialog.resultDialog and calls neither selectTab
         // nor addView.
         NetCheckDialog.resultDialog.dismiss();
      }

   }
}
