/*
 * Shows one buy button whose tap reports an ad click and then chains pay, checkPay and exit, each
 * step started by the previous step's callback whatever its outcome. Every Activity hook calls
 * super first and then hands the same Activity to DistributeAgent, so the agent sees each state
 * after the framework has set it.
 */
package com.valrira.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.valrira.distribute.DistributeAgent;
import com.valrira.distribute.PayCallback;

/**
 * The example game's screen: a buy button; after the pay it re-checks the order, then exits.
 */
public class GameActivity extends Activity {

  /** Prints what a callback hears, and runs next after it. */
  private PayCallback printing(final String call, final Runnable next) {
    // All three outcomes print the call's name and point id and then run next, so the chain goes
    // on after cancel or failure just as after success.
    return new PayCallback() {
      public void success(String pointNumber, String orderId) {
        System.out.println(call + ": success " + pointNumber);
        next.run();
      }

      public void cancel(String pointNumber, String orderId) {
        System.out.println(call + ": cancel " + pointNumber);
        next.run();
      }

      public void failed(String pointNumber, String orderId, String message) {
        System.out.println(call + ": failed " + pointNumber + " " + message);
        next.run();
      }
    };
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DistributeAgent.onCreate(this);
    Button buy = new Button(this);
    buy.setText("Buy 100 gems: 6.00");
    buy.setOnClickListener(view -> {
      // Ad type 2 is reported as clicked here and as shown at the end of onCreate.
      DistributeAgent.statisticClickAd(2);
      // 600 matches the 6.00 on the button: the price is counted in hundredths.
      DistributeAgent.pay(this, "gems100", 600, "100 gems", printing("pay", () ->
          DistributeAgent.checkPay(this, printing("checkPay", () ->
              DistributeAgent.exit(this, () -> System.out.println("exit: confirmed"))))));
    });
    setContentView(buy);
    // Sent only after setContentView, once the button is on screen.
    DistributeAgent.statisticShowAd(2);
  }

  @Override
  protected void onStart() {
    super.onStart();
    DistributeAgent.onStart(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    DistributeAgent.onRestart(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    DistributeAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    DistributeAgent.onPause(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    DistributeAgent.onStop(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    DistributeAgent.onDestroy(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    DistributeAgent.onNewIntent(this, intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    DistributeAgent.onActivityResult(this, requestCode, resultCode, data);
  }
}
