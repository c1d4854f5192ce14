/*
 * Drives the game's pay, checkPay and exit chain against a sign server started on this machine,
 * then prints the statistics that server recorded; the finally block stops the server even when a
 * step throws.
 */
package com.valrira.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.valrira.server.SignServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Hosts the example game under Robolectric, with the sign server replacement from stubs/ running:
 * opens the game's screen, taps buy and runs until the game exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApplication.class)
public class RunExample {

  @Test
  public void run() throws Exception {
    SignServer server = SignServer.start("valrira.properties");
    try {
      GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
      ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).performClick();
      // At most 1000 rounds of 10 ms, about 10 s, idling the main looper each round because
      // network answers are posted to it.
      for (int i = 0; i < 1000 && !game.isFinishing(); i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      System.out.println("statistics received by the server: " + server.statistics);
    } finally {
      server.stop();
    }
  }
}
