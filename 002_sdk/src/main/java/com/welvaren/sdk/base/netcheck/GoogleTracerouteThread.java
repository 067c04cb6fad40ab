/*
 * Thread that runs a traceroute to the reference host with a maxTTL of 65, giving PingTool the
 * dialog's trace view, progress dialog and handler, and ending in GoogleTracerouteCallback.
 */
package com.welvaren.sdk.base.netcheck;

class GoogleTracerouteThread extends Thread {
   final NetCheckDialog owner;

   GoogleTracerouteThread(NetCheckDialog owner) {
      this.owner = owner;
   }

   public void run() {
      int maxTTL = 65;
      PingTool pingTool = new PingTool(this.owner.traceText, this.owner.progressDialog, this.owner.handler, new GoogleTracerouteCallback(this));
      pingTool.traceroute(maxTTL, NetConfig.referenceHost());
   }
}
