/*
 * Called with no arguments once the channel's exit is confirmed.
 */
package com.valrira.commonlib.interfaces;

public interface ExitCallback {

  void onConfirm();
}
