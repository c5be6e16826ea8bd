/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * Settings for a connection to a license server. No server is reached here, so nothing calls it.
 */
public interface ConnectionData {

   int getServerTimeout();

   void initHeartbeat(Heartbeat hb);
}
