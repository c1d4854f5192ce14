/*
 * Collects IMSI and IMEI values on dual-SIM devices through chipset-specific telephony classes
 * reached by reflection, with one reader per chipset family plus an API-level switch for the IMSI.
 * Each chipset reader fills a fresh TeleInfo. Any Throwable, including a missing class or method,
 * is logged and replaces the whole result with null, so a partly filled TeleInfo is never
 * returned. TeleInfo is a plain holder with one IMSI and one IMEI field per slot.
 */
package com.valrira.commonlib.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valrira.commonlib.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class TeleInfoReader {

  public static TeleInfo readQualcommInfo(Context context) {
    TeleInfo teleInfo = null;
    try {
      teleInfo = new TeleInfo();
      // The returned service is not kept; the values come from the service registered as
      // phone_msim.
      context.getSystemService(Context.TELEPHONY_SERVICE);
      Class telephonyManagerClass = Class.forName("android.telephony.MSimTelephonyManager");
      Object msimTelephonyManager = context.getSystemService("phone_msim");
      // Slots are addressed as 0 and 1 on MSimTelephonyManager, with the same method looked up
      // again for each slot.
      String imsi1 = (String) telephonyManagerClass.getMethod("getSubscriberId", int.class)
          .invoke(msimTelephonyManager, 0);
      String imsi2 = (String) telephonyManagerClass.getMethod("getSubscriberId", int.class)
          .invoke(msimTelephonyManager, 1);
      teleInfo.imsi1 = imsi1;
      teleInfo.imsi2 = imsi2;
      String imei1 = (String) telephonyManagerClass.getMethod("getDeviceId", int.class)
          .invoke(msimTelephonyManager, 0);
      String imei2 = (String) telephonyManagerClass.getMethod("getDeviceId", int.class)
          .invoke(msimTelephonyManager, 1);
      teleInfo.imei1 = imei1;
      teleInfo.imei2 = imei2;
      Logger.debug("Qualcomm: " + teleInfo);
    } catch (Throwable oe) {
      Logger.error("getQualcommTeleInfo: " + oe.toString());
      teleInfo = null;
    }
    return teleInfo;
  }

  public static TeleInfo readMtkInfo(Context context) {
    TeleInfo teleInfo = null;
    try {
      teleInfo = new TeleInfo();
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

      // Slot ids come from the GEMINI_SIM_1 and GEMINI_SIM_2 static fields rather than fixed
      // numbers, which is why get(null) is used.
      Field field = Class.forName("com.android.internal.telephony.Phone").getField("GEMINI_SIM_1");
      Field field2 =
          Class.forName("com.android.internal.telephony.Phone").getField("GEMINI_SIM_2");
      field.setAccessible(true);
      field2.setAccessible(true);
      // The cast unboxes an Integer; any other type throws ClassCastException, which the catch
      // turns into a null result.
      int sim1 = (int) field.get(null);
      int sim2 = (int) field2.get(null);
      Method getSubscriberIdGemini = TelephonyManager.class
          .getDeclaredMethod("getSubscriberIdGemini", int.class);
      Method getDeviceIdGemini = TelephonyManager.class
          .getDeclaredMethod("getDeviceIdGemini", int.class);
      String imei1 = (String) getDeviceIdGemini.invoke(telephonyManager, sim1);
      String imei2 = (String) getDeviceIdGemini.invoke(telephonyManager, sim2);
      teleInfo.imei1 = imei1;
      teleInfo.imei2 = imei2;
      String imsi1 = (String) getSubscriberIdGemini.invoke(telephonyManager, sim1);
      String imsi2 = (String) getSubscriberIdGemini.invoke(telephonyManager, sim2);
      teleInfo.imsi1 = imsi1;
      teleInfo.imsi2 = imsi2;
    } catch (Throwable oe) {
      Logger.error("getMtkTeleInfo" + oe.toString());
      teleInfo = null;
    }
    return teleInfo;
  }

  public static TeleInfo readSpreadtrumInfo(Context context) {
    TeleInfo teleInfo = null;
    try {
      teleInfo = new TeleInfo();
      // Only the second slot is read, through the service name getServiceName builds for index 1,
      // so imsi1 and imei1 stay null.
      Class phoneFactoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
      Method getServiceName =
          phoneFactoryClass.getMethod("getServiceName", String.class, int.class);
      getServiceName.setAccessible(true);
      TelephonyManager telephonyManager1 = (TelephonyManager) context.getSystemService(
          (String) getServiceName.invoke(phoneFactoryClass, "phone", 1));
      String imsi2 = telephonyManager1.getSubscriberId();
      String imei2 = telephonyManager1.getDeviceId();
      teleInfo.imsi2 = imsi2;
      teleInfo.imei2 = imei2;
      Logger.debug("Spreadtrum: " + teleInfo);
    } catch (Throwable oe) {
      Logger.error("getSpreadtrumTeleInfo: " + oe.toString());
      teleInfo = null;
    }
    return teleInfo;
  }

  /**
   * Only API 21 and API 22 and above are handled, through Imsi21Reader and Imsi22Reader. Below 21
   * the result stays null, and any Throwable from those readers is logged and also yields null.
   */
  public static String readImsi(Context context) {
    String imsi = null;
    try {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
        // 5.0
        imsi = Imsi21Reader.readImsi(context);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        //5.1
        imsi = Imsi22Reader.readImsi(context);
      }
    } catch (Throwable oe) {
      Logger.error("getImsi2Api21: " + oe.toString());
    }
    return imsi;
  }

  /**
   * Mutable holder: fields a reader does not fill stay null, and toString prints them as null.
   */
  public static final class TeleInfo {

    public String imsi1;
    public String imsi2;
    public String imei1;
    public String imei2;

    @Override
    public final String toString() {
      return "TeleInfo{" +
          "imsi_1='" + imsi1 + '\'' +
          ", imsi_2='" + imsi2 + '\'' +
          ", imei_1='" + imei1 + '\'' +
          ", imei_2='" + imei2 + '\'' +
          '}';
    }
  }
}
