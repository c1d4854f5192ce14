/*
 * Tests DistributeAgent under Robolectric: init's result code with and without the settings file,
 * exit, the order of the calls the hooks make on the HMS client, and checkPay's checks of its
 * arguments. The channel calls are seen through the list that HMSAgent records.
 */
package com.valrira.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.huawei.android.hms.agent.HMSAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistributeAgentTest {

  /**
   * Collects every init code, so the asserts also prove that the callback ran exactly once.
   */
  private final List<Integer> results = new ArrayList<>();

  @Test
  public void initReadsTheSettingsAndReportsSuccess() {
    DistributeAgent.init(RuntimeEnvironment.getApplication(), results::add);
    assertEquals(Arrays.asList(1), results);
  }

  @Test
  public void initWithoutSettingsReportsFailure() {
    Application noSettings = new Application() {
      @Override
      public ClassLoader getClassLoader() {
        // A class loader with a null parent delegates only to the bootstrap loader, so the
        // settings file cannot be found and init must report a single 0.
        return new ClassLoader(null) {
        };
      }
    };
    DistributeAgent.init(noSettings, results::add);
    assertEquals(Arrays.asList(0), results);
  }

  @Test
  public void exitConfirmsAndFinishesTheActivity() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    boolean[] confirmed = new boolean[1];
    // Both asserts follow the call directly, so the confirm and the finish must happen within
    // exit.
    DistributeAgent.exit(activity, () -> confirmed[0] = true);
    assertTrue(confirmed[0]);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void lifecycleHooksReachTheChannel() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Cleared after setup, so only the calls made by the hooks below are counted.
    HMSAgent.calls.clear();
    DistributeAgent.onCreate(activity);
    DistributeAgent.onStart(activity);
    DistributeAgent.onResume(activity);
    DistributeAgent.onPause(activity);
    DistributeAgent.onStop(activity);
    DistributeAgent.onRestart(activity);
    DistributeAgent.onNewIntent(activity, new Intent());
    DistributeAgent.onActivityResult(activity, 1, Activity.RESULT_OK, null);
    DistributeAgent.onDestroy(activity);
    // The nine hooks must give exactly these five calls in this order, so any extra or reordered
    // HMS call fails.
    assertEquals(Arrays.asList("login", "connect", "checkUpdate", "showFloatWindow",
        "hideFloatWindow"), HMSAgent.calls);

    // The Application hooks have no assertion; they only must not throw.
    DistributeAgent.attachBaseContext(RuntimeEnvironment.getApplication());
    DistributeAgent.onApplicationCreate();
    DistributeAgent.onConfigurationChanged(new Configuration());
    DistributeAgent.onTrimMemory(Application.TRIM_MEMORY_BACKGROUND);
    DistributeAgent.onLowMemory();
  }

  @Test
  public void checkPayRejectsNullArguments() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PayCallback callback = new PayCallback() {
      public void success(String pointNumber, String orderId) {
      }

      public void cancel(String pointNumber, String orderId) {
      }

      public void failed(String pointNumber, String orderId, String message) {
      }
    };
    // Each argument is tried as null in turn; the AssertionError from fail is not an
    // IllegalArgumentException, so it escapes the catch and fails the test.
    for (Runnable call : Arrays.<Runnable>asList(() -> DistributeAgent.checkPay(null, callback),
        () -> DistributeAgent.checkPay(activity, null))) {
      try {
        call.run();
        fail("IllegalArgumentException expected");
      } catch (IllegalArgumentException expected) {
      }
    }
  }
}
