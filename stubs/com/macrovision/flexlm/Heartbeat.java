/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * The heartbeat of a license server connection. No server is reached here, so none is made.
 */
public interface Heartbeat {

   void setHeartbeatInterval(int seconds) throws FlexlmException;

   void setRetryLimit(int count) throws FlexlmException;

   void setRetryInterval(int seconds) throws FlexlmException;

   void addHeartbeatListener(HeartbeatAdapter listener);
}
