/*
 * Runnable that pings the reference host with a fresh PingRunner and hands the outcome to
 * GooglePingCallback.
 */
package com.welvaren.sdk.base.netcheck;

class GooglePingRunnable implements Runnable {
   final NetCheckDialog owner;

   GooglePingRunnable(NetCheckDialog owner) {
      this.owner = owner;
   }

   public void run() {
      PingRunner googleRunner = new PingRunner();
      googleRunner.startPing(NetConfig.referenceHost(), new GooglePingCallback(this));
   }
}
