/*
 * Stores the reference-host traceroute output and its two extra strings in NetConfig, then asks
 * the dialog to report the traceroute at once, checking no done flag.
 */
package com.welvaren.sdk.base.netcheck;

class GoogleTracerouteCallback implements PingResultListener {
   final GoogleTracerouteThread thread;

   GoogleTracerouteCallback(GoogleTracerouteThread thread) {
      this.thread = thread;
   }

   public void onResult(String result, String loss, String avg) {
      NetConfig.googleTraceResult = result;
      NetConfig.googleTraceInfo = loss;
      NetConfig.googleTraceStats = avg;
      this.thread.owner.reportTraceroute();
   }
}
