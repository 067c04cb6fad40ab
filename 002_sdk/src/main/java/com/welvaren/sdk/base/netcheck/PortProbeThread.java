/*
 * Thread that probes the chosen port on NetConfig.host, which must be set before it starts, and
 * passes the port on to PortProbeCallback.
 */
package com.welvaren.sdk.base.netcheck;

class PortProbeThread extends Thread {
   final NetCheckDialog owner;
   private final int port;

   PortProbeThread(NetCheckDialog owner, int port) {
      this.owner = owner;
      this.port = port;
   }

   public void run() {
      PortProber prober = new PortProber();
      prober.probe(NetConfig.host, this.port, new PortProbeCallback(this, this.port));
   }
}
