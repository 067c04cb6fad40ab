/*
 * Saves the host traceroute output under TRACEROUTE, keeps it and its two extra strings in
 * NetConfig, then starts the reference-host traceroute, so the two traces run one after the other.
 */
package com.welvaren.sdk.base.netcheck;

class HostTracerouteCallback implements PingResultListener {
   final HostTracerouteThread thread;

   HostTracerouteCallback(HostTracerouteThread thread) {
      this.thread = thread;
   }

   public void onResult(String result, String loss, String avg) {
      NetConfig.hostTraceResult = result;
      NetConfig.hostTraceInfo = loss;
      NetConfig.hostTraceStats = avg;
      this.thread.owner.saveResult("TRACEROUTE", result);
      this.thread.owner.startGoogleTraceroute();
   }
}
