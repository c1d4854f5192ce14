/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 * Sign-in answers "not signed in"; billing answers unpaid (a non-zero code) unless a test sets the
 * code. Each call is recorded in calls.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;

import java.util.ArrayList;
import java.util.List;

public final class HMSAgent {

  public static final List<String> calls = new ArrayList<>();

  public static void init(Application application) {
    calls.add("init");
  }

  public static void connect(Activity activity, ConnectHandler handler) {
    calls.add("connect");
    handler.onConnect(0);
  }

  public static void checkUpdate(Activity activity) {
    calls.add("checkUpdate");
  }

  public static final class Pay {

    /** The codes that pay and getOrderDetail answer; only a test sets them. */
    public static int payCode = -1;
    public static int orderCode = -1;
    public static PayReq lastPayReq;
    public static OrderRequest lastOrderRequest;

    public static void pay(PayReq payReq, PayHandler handler) {
      calls.add("pay");
      lastPayReq = payReq;
      // Answers at once, on the calling thread, with payCode and a null result; the HMS client
      // answers only after its own pay screen closes.
      handler.onResult(payCode, null);
    }

    public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
      calls.add("getOrderDetail");
      lastOrderRequest = request;
      handler.onResult(orderCode, orderCode == 0 ? new OrderResult() : null);
    }
  }

  public static final class Game {

    public static void login(LoginHandler handler, int forceLogin) {
      calls.add("login");
      handler.onResult(-1, null);
    }

    public static void showFloatWindow(Activity activity) {
      calls.add("showFloatWindow");
    }

    public static void hideFloatWindow(Activity activity) {
      calls.add("hideFloatWindow");
    }
  }
}
