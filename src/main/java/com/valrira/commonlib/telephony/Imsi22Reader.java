/*
 * Looks up slot index 1, counted from 0, and passes its subscription id to TelephonyManager's
 * hidden getSubscriberId(int) by reflection, so subscription 7 in slot 1 becomes
 * getSubscriberId(7). With no active subscription in that slot, it gives null without calling the
 * telephony service.
 */
package com.valrira.commonlib.telephony;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The second SIM's IMSI from API 22 on: the slot's subscription is public, the IMSI for a
 * subscription is hidden. Errors go to the caller.
 */
final class Imsi22Reader {

  static String readImsi(Context context) throws Exception {
    SubscriptionInfo info =
        SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(1);
    if (info == null) {
      return null;
    }
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return (String) TelephonyManager.class.getMethod("getSubscriberId", int.class)
        .invoke(telephonyManager, info.getSubscriptionId());
  }
}
