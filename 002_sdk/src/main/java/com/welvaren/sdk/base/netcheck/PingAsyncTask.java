/*
 * AsyncTask that runs PingRunner.runPing for the first host parameter on a worker thread, then
 * passes the output with the owner's packet loss and average latency to the owner's callback and
 * clears the owner's pingTask; the raw overrides only cast and forward.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.AsyncTask;

class PingAsyncTask extends AsyncTask {
   final PingRunner owner;

   PingAsyncTask(PingRunner owner) {
      this.owner = owner;
   }

   protected String pingInBackground(String... params) {
      return this.owner.runPing(params[0]);
   }

   protected void deliverResult(String result) {
      if(this.owner.callback != null) {
         this.owner.callback.onResult(result, this.owner.packetLoss, this.owner.avgLatency);
      }

      if(this.owner.pingTask != null) {
         this.owner.pingTask = null;
      }

      super.onPostExecute(result);
   }

   protected Object doInBackground(Object... params) {
      return this.pingInBackground((String[])params);
   }

   protected void onPostExecute(Object result) {
      this.deliverResult((String)result);
   }
}
