/*
 * Stores the reference-host ping result, loss and average in NetConfig and marks that ping done;
 * when the host ping has finished too and nothing was reported yet, it sends the one combined ping
 * report.
 */
package com.welvaren.sdk.base.netcheck;

class GooglePingCallback implements PingResultListener {
   final GooglePingRunnable runner;

   GooglePingCallback(GooglePingRunnable runner) {
      this.runner = runner;
   }

   public void onResult(String result, String loss, String avg) {
      NetConfig.googlePingResult = result;
      NetConfig.googlePingLoss = loss;
      NetConfig.googlePingAvg = avg;
      NetConfig.googlePingDone = true;
      if(NetConfig.hostPingDone && !NetConfig.pingReported) {
         this.runner.owner.reportPing();
         NetConfig.pingReported = true;
      }

   }
}
