/*
 * Runnable that pings whatever NetConfig.host holds when it runs, so that field must be set first;
 * HostPingCallback receives the result.
 */
package com.welvaren.sdk.base.netcheck;

class HostPingRunnable implements Runnable {
   final NetCheckDialog owner;

   HostPingRunnable(NetCheckDialog owner) {
      this.owner = owner;
   }

   public void run() {
      PingRunner pingRunner = new PingRunner();
      pingRunner.startPing(NetConfig.host, new HostPingCallback(this));
   }
}
