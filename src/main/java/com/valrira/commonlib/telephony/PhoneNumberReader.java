/*
 * Reads the device's own phone number through TelephonyManager, reached by reflection.
 * readPhoneNumber first asks for the default line-1 number. Only when that is null or empty does
 * it probe SIM slots 0 and 1 for the READY state through getSimStateGemini, then read one ready
 * slot's number through getLine1NumberGemini. Exceptions are logged and turned into null or empty
 * results instead of being thrown.
 */
package com.valrira.commonlib.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valrira.commonlib.util.Logger;

import java.lang.reflect.Method;

public final class PhoneNumberReader {

  /**
   * 暂时不支持多卡手机获取多个手机号码，返回主卡手机号码
   */
  public static String readPhoneNumber(Context context) {
    // Null when the reflective read fails, including for a null context, because invoking an
    // instance method on a null receiver throws and is caught.
    String phoneNumber = readLine1Number(context);
    if (TextUtils.isEmpty(phoneNumber)) {
      boolean sim1ready = isSimReady(context, 0);
      boolean sim2ready = isSimReady(context, 1);
      int sim_index = -1;
      // Both slots ready maps to 2, and neither ready maps to -1, which skips the per-slot read
      // and keeps the earlier null or empty result.
      if (sim1ready && sim2ready) {
        sim_index = 2;
      } else if (sim1ready && !sim2ready) {
        sim_index = 0;
      } else if (!sim1ready && sim2ready) {
        sim_index = 1;
      } else if (!sim1ready && !sim2ready) {
        sim_index = -1;
      }
      if (sim_index >= 0) {
        // Example: slot 0 not ready and slot 1 ready gives index 1, so slot 1 is read; both ready
        // gives 2, which is read as slot 0, so the first SIM wins.
        int read_index = sim_index == 2 ? 0 : sim_index;
        phoneNumber = readLine1NumberForSlot(context, read_index);
      }
    }
    // The result can be null, empty or a number, so callers must handle all three.
    return phoneNumber;
  }

  /**
   * True only when the state for slot 0 or 1 is SIM_STATE_READY. Other ids, a null context or any
   * reflective failure give false.
   */
  private static boolean isSimReady(Context context, int sim_id) {
    boolean result = false;
    if (context == null) {
      return false;
    }
    if (sim_id < 0 || sim_id > 1) {
      return false;
    }
    // If the service lookup fails, this stays null, and the later invoke on a null receiver
    // throws, which the second catch turns into false.
    Object telephonyManager = null;
    try {
      String phone = 'p' + "h" + 'o' + "n" + 'e';
      Method get = Context.class
          .getDeclaredMethod("getSystemService", new Class[]{String.class});
      telephonyManager = get.invoke(context, phone);
    } catch (Exception e1) {
      Logger.logException(e1);
    }
    try {
      Class telephonyManagerClass =
          Class.forName("android.telephony.TelephonyManager");
      Method getSimStateGemini = telephonyManagerClass.getMethod("getSimStateGemini",
          new Class[]{int.class});
      Object simState =
          getSimStateGemini.invoke(telephonyManager, new Object[]{sim_id});
      if (simState != null) {
        // The reflective result is boxed, so it is parsed from its string form before the
        // comparison; a null state leaves the result false.
        int res = Integer.parseInt(simState.toString());
        if (res == TelephonyManager.SIM_STATE_READY) {
          result = true;
        } else {
          result = false;
        }
      }
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  /**
   * Uses the default line-1 number; any exception from the service lookup or reflection is logged
   * and leaves null.
   */
  private static String readLine1Number(Context context) {
    String result = null;
    try {
      Object telephonyManager = null;
      String phone = 'p' + "h" + 'o' + "n" + 'e';
      Method get = Context.class.getMethod("getSystemService", String.class);
      telephonyManager = get.invoke(context, phone);
      Class telephonyManagerClass = telephonyManager.getClass();

      Method getLine1Number = telephonyManagerClass.getMethod("getLine1Number");
      result = (String) getLine1Number.invoke(telephonyManager);
    } catch (Exception e) {
      Logger.logException(e);
    }
    return result;
  }

  /**
   * Reads one slot's number by index; a failure yields an empty string rather than null, unlike
   * readLine1Number.
   */
  private static String readLine1NumberForSlot(Context context, int sim_id) {
    String result = "";
    try {
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      Class telephonyManagerClass =
          Class.forName("android.telephony.TelephonyManager");
      Method getLine1NumberGemini =
          telephonyManagerClass.getMethod("getLine1NumberGemini", new Class[]{int.class});
      result = (String) getLine1NumberGemini.invoke(telephonyManager, new Object[]{sim_id});
    } catch (Exception e) {
      result = "";
      Logger.logException(e);
    }
    return result;
  }
}
