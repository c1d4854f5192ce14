/*
 * SdkAgentExitCallback calls onConfirm when the channel's exit is confirmed.
 */
package com.valrira.distribute;

/**
 * The game's callback for exit.
 */
public interface GameExitCallback {

  void onConfirm();
}
