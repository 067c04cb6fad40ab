package com.welvaren.sdk.base.netcheck;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runs the system ping command and pulls packet loss and average latency out of its output.
 */
public class PingRunner {
   public static String failureText = "FALILURE";
   PingAsyncTask pingTask;
   PingResultListener callback;
   String packetLoss = "";
   String avgLatency = "";

   /**
    * Runs on the AsyncTask's background thread.
    */
   final String runPing(String host) {
      String value = "";
      try {
         String target = host.trim();
         // A host beginning with "-" would be read by ping as an option, so it is refused.
         if(target.startsWith("-")) {
            throw new IllegalArgumentException("invalid host: " + target);
         }

         // Sends 10 packets with a 100 second deadline; the output is read only after the process
         // ends.
         Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "10", "-w", "100", target});
         process.waitFor();
         InputStream inputStream = process.getInputStream();
         BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
         StringBuffer buffer = new StringBuffer();

         String line;
         while((line = bufferedReader.readLine()) != null) {
            try {
               // drop the "from <address>" part of each reply line
               if(line.contains("from") && line.contains(":")) {
                  int splitLine1 = line.indexOf("from");
                  int splitLine2 = line.indexOf(":");
                  String front = line.substring(0, splitLine1);
                  String after = line.substring(splitLine2, line.length());
                  line = front + after;
               }

               if(line.contains("min/avg/max/mdev")) {
                  // From "= 1.2/3.4/5.6/0.7 ms" this takes "= 1.2/3.4/5.6/0.7 " and part 1 gives
                  // the average "3.4".
                  String stats = line.substring(line.indexOf("="), line.indexOf("ms"));
                  String[] parts = stats.split("/");
                  this.avgLatency = parts[1];
               }
            } catch (Exception e) {
               // lines that cannot be parsed are kept as they are
            }

            buffer.append(line + "\n");
         }
         // the output is read: the ended process and its streams are let go
         process.destroy();

         value = buffer.toString();
         int received = value.indexOf("received");
         int loss = value.indexOf("packet loss");
         // skip "received, " to get the loss percentage
         this.packetLoss = value.substring(received + 10, loss);
         return value;
      } catch (Exception e) {
         // On failure the callback gets failureText once, on the main thread from onPostExecute.
         value = failureText;
         e.printStackTrace();
      }

      return value;
   }

   /**
    * The callback must be set before execute, since onPostExecute calls it.
    */
   public void startPing(String host, PingResultListener callback) {
      this.callback = callback;
      this.pingTask = new PingAsyncTask(this);
      this.pingTask.execute(new String[]{host});
   }
}
