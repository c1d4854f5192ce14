/*
 * Checks the telephony readers under Robolectric, with a shadow that answers the hidden
 * per-subscription IMSI call. The IMSI test shows that the second slot is the one read: slot 0
 * holds subscription 3 and slot 1 holds subscription 7, and the expected IMSI ends in 7.
 */
package com.valrira.commonlib.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TelephonyReadersTest.ImsiBySubscription.class)
public class TelephonyReadersTest {

  /** The device's IMSI for a subscription, which Robolectric leaves unanswered. */
  @Implements(TelephonyManager.class)
  public static class ImsiBySubscription extends ShadowTelephonyManager {

    @Implementation
    protected String getSubscriberId(int subId) {
      // The subscription id is appended to a fixed prefix, so id 7 gives "460000000000007", the
      // value the IMSI test expects.
      return "46000000000000" + subId;
    }
  }

  /**
   * A fresh Application for each test, because Robolectric resets its environment between tests.
   */
  private final Application context = RuntimeEnvironment.getApplication();

  @Test
  public void phoneNumberIsTheDevicesLineNumber() {
    // Sets the line number on the shadow of the Application's TelephonyManager; the reader must
    // return it unchanged.
    shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
        .setLine1Number("13800138000");
    assertEquals("13800138000", PhoneNumberReader.readPhoneNumber(context));
  }

  @Test
  public void imsiIsTheSecondSimsOrNullWithoutIt() {
    // With no subscription set, the reader must give null rather than throw.
    assertNull(TeleInfoReader.readImsi(context));
    shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
        SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).buildSubscriptionInfo(),
        SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(1).buildSubscriptionInfo());
    assertEquals("460000000000007", TeleInfoReader.readImsi(context));
  }

  @Test
  public void vendorReadersGiveNullWithoutVendorClasses() {
    // Each vendor reader must give null here rather than throw.
    assertNull(TeleInfoReader.readQualcommInfo(context));
    assertNull(TeleInfoReader.readMtkInfo(context));
    assertNull(TeleInfoReader.readSpreadtrumInfo(context));
  }
}
