/*
 * Calls the hidden static SubscriptionManager.getSubId(int) by reflection for slot 1, the second
 * SIM, and passes the first id in the returned array to the hidden getSubscriberId(long).
 */
package com.valrira.commonlib.telephony;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Array;

/**
 * The second SIM's IMSI on API 21, where the subscription calls are hidden and take long ids.
 * Errors go to the caller.
 */
final class Imsi21Reader {

  static String readImsi(Context context) throws Exception {
    Object subIds = SubscriptionManager.class.getMethod("getSubId", int.class).invoke(null, 1);
    // java.lang.reflect.Array reads the result without casting it to one particular array type; a
    // null or empty array gives null.
    if (subIds == null || Array.getLength(subIds) == 0) {
      return null;
    }
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return (String) TelephonyManager.class.getMethod("getSubscriberId", long.class)
        .invoke(telephonyManager, Array.getLong(subIds, 0));
  }
}
