/*
 * Ends the user's host ping: it closes the progress dialog, posts the output to the handler as
 * message 2, saves it under PING, stores result, loss and average in NetConfig, and sends the
 * combined ping report once the reference ping is done as well.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.Message;

class HostPingCallback implements PingResultListener {
   final HostPingRunnable runner;

   HostPingCallback(HostPingRunnable runner) {
      this.runner = runner;
   }

   public void onResult(String result, String loss, String avg) {
      if(this.runner.owner.progressDialog != null) {
         this.runner.owner.progressDialog.dismiss();
      }

      Message msg = new Message();
      msg.what = 2;
      msg.obj = result;
      if(this.runner.owner.handler != null) {
         this.runner.owner.handler.sendMessage(msg);
      }

      this.runner.owner.saveResult("PING", result);
      NetConfig.hostPingResult = result;
      NetConfig.hostPingLoss = loss;
      NetConfig.hostPingAvg = avg;
      NetConfig.hostPingDone = true;
      if(NetConfig.googlePingDone && !NetConfig.pingReported) {
         this.runner.owner.reportPing();
         NetConfig.pingReported = true;
      }

   }
}
