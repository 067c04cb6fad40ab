/*
 * Background thread that probes the given port on the reference host and passes the same port to
 * GoogleProbeCallback for the later report.
 */
package com.welvaren.sdk.base.netcheck;

class GoogleProbeThread extends Thread {
   final NetCheckDialog owner;
   private final int port;

   GoogleProbeThread(NetCheckDialog owner, int port) {
      this.owner = owner;
      this.port = port;
   }

   public void run() {
      PortProber prober = new PortProber();
      prober.probe(NetConfig.referenceHost(), this.port, new GoogleProbeCallback(this, this.port));
   }
}
