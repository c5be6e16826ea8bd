/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * A ConnectionData that does nothing.
 */
public class ConnectionDataAdapter implements ConnectionData {

   public int getServerTimeout() {
      return 0;
   }

   public void initHeartbeat(Heartbeat hb) {
   }
}
