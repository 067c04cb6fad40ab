/*
 * Records the reference-host port probe result in NetConfig and, once the user's host probe has
 * also finished and no report was sent, reports the port once through the dialog.
 */
package com.welvaren.sdk.base.netcheck;

class GoogleProbeCallback implements PingResultListener {
   final GoogleProbeThread thread;
   private final int port;

   GoogleProbeCallback(GoogleProbeThread thread, int port) {
      this.thread = thread;
      this.port = port;
   }

   public void onResult(String result, String loss, String avg) {
      NetConfig.googlePortResult = result;
      NetConfig.googlePortDone = true;
      if(NetConfig.hostPortDone && !NetConfig.portReported) {
         this.thread.owner.reportPort(this.port);
         NetConfig.portReported = true;
      }

   }
}
