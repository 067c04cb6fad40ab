/*
 * Resolves the address of the given host or URL and shows it as a Server IP line; a value
 * containing http is parsed as a URL and only its host part is resolved, any other value is
 * resolved directly.
 */
package com.welvaren.sdk.base.netcheck;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Looks up the server address on a background thread and shows it in ipText through the handler.
 */
class ServerIpResolver extends Thread {
   final NetCheckDialog owner;
   private final String host;

   ServerIpResolver(NetCheckDialog owner, String host) {
      this.owner = owner;
      this.host = host;
   }

   public void run() {
      try {
         InetAddress ip;
         String ips;
         int last;
         // Any string containing http, even inside a plain host name, takes the URL branch, and a
         // malformed URL is caught by the outer handler.
         if(this.host.contains("http")) {
            URL uri = new URL(this.host);
            String host = uri.getHost();

            try {
               ip = InetAddress.getByName(host);
               // InetAddress.toString() has the form "hostname/address"
               ips = ip.toString();
               // Example: for the form name/addr, indexOf gives 4 and substring(5) yields addr.
               last = ips.indexOf("/");
               if(this.owner.ipText != null) {
                  this.owner.showIp("Server IP:  " + ips.substring(last + 1));
               }
            } catch (UnknownHostException e) {
               e.printStackTrace();
            }
         } else {
            try {
               ip = InetAddress.getByName(this.host);
               ips = ip.getHostAddress();
               if(this.owner.ipText != null) {
                  this.owner.showIp("Server IP:  " + ips);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
