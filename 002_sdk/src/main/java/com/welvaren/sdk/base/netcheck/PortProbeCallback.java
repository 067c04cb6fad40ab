/*
 * Turns the user's host port probe result into handler message 0 when it is "1" and 1 otherwise,
 * records it in NetConfig, and sends the single port report once the reference probe has finished
 * too.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.Message;

class PortProbeCallback implements PingResultListener {
   final PortProbeThread thread;
   private final int port;

   PortProbeCallback(PortProbeThread thread, int port) {
      this.thread = thread;
      this.port = port;
   }

   public void onResult(String result, String loss, String avg) {
      Message msg = new Message();
      if("1".equals(result)) {
         msg.what = 0;
      } else {
         msg.what = 1;
      }

      if(this.thread.owner.handler != null) {
         this.thread.owner.handler.sendMessage(msg);
      }

      NetConfig.hostPortResult = result;
      NetConfig.hostPortDone = true;
      if(NetConfig.googlePortDone && !NetConfig.portReported) {
         this.thread.owner.reportPort(this.port);
         NetConfig.portReported = true;
      }

   }
}
