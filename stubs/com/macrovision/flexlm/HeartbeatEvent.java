/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * A heartbeat event for a checked-out feature.
 */
public interface HeartbeatEvent {

   Feature getFeature();
}
