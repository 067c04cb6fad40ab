/*
 * Thread that traces the route to NetConfig.host with a maxTTL of 65, giving PingTool the dialog's
 * trace view, progress dialog and handler; HostTracerouteCallback takes over when it ends.
 */
package com.welvaren.sdk.base.netcheck;

class HostTracerouteThread extends Thread {
   final NetCheckDialog owner;

   HostTracerouteThread(NetCheckDialog owner) {
      this.owner = owner;
   }

   public void run() {
      int maxTTL = 65;
      PingTool ping = new PingTool(this.owner.traceText, this.owner.progressDialog, this.owner.handler, new HostTracerouteCallback(this));
      ping.traceroute(maxTTL, NetConfig.host);
   }
}
