/*
 * Passes the channel's exit confirmation straight to the game's GameExitCallback, on whatever
 * thread the channel calls onConfirm.
 */
package com.valrira.distribute;

import com.valrira.commonlib.interfaces.ExitCallback;

/**
 * Hands the channel's exit confirm on to the game.
 */
public class SdkAgentExitCallback implements ExitCallback {

  private final GameExitCallback gameExitCallback;

  public SdkAgentExitCallback(SdkAgent sdkAgent, GameExitCallback gameExitCallback) {
    this.gameExitCallback = gameExitCallback;
  }

  @Override
  public void onConfirm() {
    gameExitCallback.onConfirm();
  }
}
