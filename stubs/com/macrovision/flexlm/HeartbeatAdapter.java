/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * A heartbeat listener that does nothing.
 */
public class HeartbeatAdapter {

   public void reconnectAttempted(HeartbeatEvent e) {
   }

   public void reconnectFailed(HeartbeatEvent e) {
   }

   public void reconnectSucceeded(HeartbeatEvent e) {
   }
}
