/*
 * Bridges the game's common SDK interface to the Huawei HMS agent for initialization, login,
 * payment and order reconciliation. init stores the merchant settings that createPayReq copies
 * into every payment request, so it must run before pay. Both pay and checkPay first send a sign
 * string to the server through NetManager, and they call HMS only after a non-empty signature
 * comes back. pay records the pending order in cp.properties under the app's files directory. It
 * clears that record on final outcomes but keeps it on timeout, network error and unknown codes,
 * so checkPay can later query the order and report it through HuaweiCallBack.
 */
package com.valrira;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.valrira.sign.SignRequest;
import com.valrira.sign.SignUtil;
import com.valrira.commonlib.model.InitConfig;
import com.valrira.commonlib.model.PayParams;
import com.valrira.commonlib.net.NetCallback;
import com.valrira.commonlib.net.NetManager;
import com.valrira.commonlib.net.api.NetConstants;
import com.valrira.commonlib.util.Logger;
import com.valrira.commonlib.interfaces.ActivityLifeCycle;
import com.valrira.commonlib.interfaces.ChannelPayCallback;
import com.valrira.commonlib.interfaces.ExitCallback;
import com.valrira.commonlib.interfaces.HuaweiCallBack;
import com.valrira.commonlib.interfaces.InitCallback;
import com.valrira.commonlib.interfaces.SdkCommonMethods;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;
import java.util.Properties;

/**
 * One shared instance holds the Context and merchant settings set by init. The activity lifecycle
 * hooks drive the HMS connection, login and the floating window.
 */
public class PayManager implements ActivityLifeCycle, SdkCommonMethods {

    private static PayManager instance;

    private PayManager() {
    }

    /**
     * Creates the instance lazily. The null check is repeated inside the lock so that two threads
     * passing the first check still share one object.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                instance = instance == null ? new PayManager() : instance;
            }
        }
        return instance;
    }

    /**
     * Application context from init, used to locate cp.properties. checkPay falls back to the
     * activity's application context when init has not run.
     */
    private Context context;
    /**
     * Copied from InitConfig in init and read by createPayReq; all of these stay null until init
     * runs.
     */
    private String applicationId;
    private String merchantId;
    private String merchantName;
    private String url;

    @Override
    public void init(Application app, InitConfig config, final InitCallback initCallback) {
        context = app;
        applicationId = config.applicationId;
        merchantId = config.merchantId;
        merchantName = config.merchantName;
        url = config.url;
        HMSAgent.init(app);
        // Success is reported with 1 as soon as HMSAgent.init returns; the HMS connection itself
        // is started later, in onCreate.
        initCallback.result(1);
    }

    @Override
    public void pay(Activity activity, PayParams params, final ChannelPayCallback payCallback) {
        final String pointNumber = params.pointNumber;
        final String orderId = params.orderId;
        String productName = params.productName;
        String productDesc = params.productDesc;
        String ext = params.extReserved;
        int amount = params.price;
        // Holds the init settings and the price as a yuan string; sign stays empty until the
        // server supplies it.
        final PayReq payReq = createPayReq(orderId, productName, productDesc, ext, amount);
        // signString is taken from payReq's current fields, so nothing but sign should change on
        // payReq after this point.
        final String signString = PaySignUtil.getStringForSign(payReq);
        final SignRequest signRequest = new SignRequest(activity, signString);
        // 先向服务器请求支付签名，再调起华为支付
        NetManager.getInstance().request(NetConstants.getSignUrl(), signRequest.getParams(), new NetCallback() {
            @Override
            public void onSuccess(String response) {
                String sign = SignUtil.parseSign(response);
                // A missing signature aborts before any order is saved, so checkPay has nothing to
                // reconcile for this attempt.
                if (TextUtils.isEmpty(sign)) {
                    payCallback.failed(pointNumber, orderId, "华为请求支付签名失败");
                    return;
                }
                payReq.sign = sign;
                // Saved just before HMS pay is launched, so an inconclusive result can be queried
                // later by this orderId. It overwrites any earlier pending order.
                saveOrderInfo(orderId, merchantId, pointNumber, String.valueOf(amount));
                HMSAgent.Pay.pay(payReq, new PayHandler() {
                    @Override
                    public void onResult(int retCode, PayResultInfo payInfo) {
                        // Success, cancel, parameter error and the 30006/30099/-1 group clear the
                        // saved order as final outcomes. Timeout (30002), network error (30005)
                        // and unlisted codes keep it for checkPay.
                        switch (retCode) {
                            case 0:
                                payCallback.success(pointNumber, orderId);
                                removeOrderInfo();
                                break;
                            case 30000:
                                payCallback.cancel(pointNumber, orderId);
                                removeOrderInfo();
                                break;
                            case 30001:
                                removeOrderInfo();
                                payCallback.failed(pointNumber, orderId, "华为支付参数错误");
                                break;
                            case 30002:
                                payCallback.failed(pointNumber, orderId, "华为支付超时");
                                break;
                            case 30005:
                                payCallback.failed(pointNumber, orderId, "华为支付网络错误");
                                break;
                            case 30006:
                            case 30099:
                            case -1:
                                removeOrderInfo();
                                payCallback.failed(pointNumber, orderId, "华为支付失败");
                                break;
                            default:
                                // Unlisted codes add the HMS error message when payInfo is
                                // present, otherwise a placeholder.
                                payCallback.failed(pointNumber, orderId, "华为支付异常resultCode = " + retCode +
                                        "；errorMessage = " + (payInfo != null ? payInfo.getErrMsg() : "无"));
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // Network failure of the sign request; no order was saved, so only the callback is
                // told.
                payCallback.failed(pointNumber, orderId, "华为请求支付签名失败" + error);
            }
        });
    }

    /**
     * 没有应用内的退出框界面，直接结束SDK.
     *
     * @param callback 结果回调
     */
    @Override
    public void exit(Activity activity, ExitCallback callback) {
        // Confirmation is reported before the activity finishes, so the caller's handler runs
        // while the activity still exists.
        callback.onConfirm();
        activity.finish();
    }

    /**
     * requestId carries the game's orderId, which is the same id checkPay later queries.
     */
    private PayReq createPayReq(String requestId, String productName, String productDesc, String ext, int amount) {
        PayReq pr = new PayReq();
        // amount is in hundredths of a yuan: 1234 becomes 12.34 and is formatted as "12.34", while
        // 5 gives "0.05". Locale.US keeps a dot as the decimal separator on devices whose locale
        // uses a comma.
        String amountStr = String.format(Locale.US, "%.2f", (float) (amount / 100.0));
        pr.productName = productName;
        pr.productDesc = productDesc;
        pr.merchantId = merchantId;
        pr.applicationID = applicationId;
        pr.amount = amountStr;
        pr.requestId = requestId;
        pr.country = "CN";
        pr.currency = "CNY";
        pr.sdkChannel = 3;
        pr.urlVer = "2";
        pr.merchantName = merchantName;
        pr.serviceCatalog = "X6";
        pr.extReserved = ext;
        pr.url = url;
        return pr;
    }

    /**
     * Reconciles the order left by pay. It reads cp.properties, has the server sign an order
     * query, then asks HMS for that order's details.
     */
    public void checkPay(Activity activity, final HuaweiCallBack payCallback) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
        String orderId = null, pointNumber = null, merchantId = null, price = null;
        try {
            Properties properties = new Properties();
            File file = new File(context.getFilesDir(), "cp.properties");
            // With no file the method returns without calling payCallback at all, unlike the
            // empty-orderId case below.
            if (!file.exists()) {
                Logger.debug("order info not saved before");
                return;
            }
            // Missing keys read as empty strings. A read exception is logged and leaves orderId
            // null, which the check below treats as no pending order.
            properties.load(new FileReader(file));
            orderId = properties.getProperty("orderId", "");
            pointNumber = properties.getProperty("pointNumber", "");
            merchantId = properties.getProperty("merchantId", "");
            price = properties.getProperty("price", "");
            Logger.info("商家信息：orderId = " + orderId + ",pointNumber = " + pointNumber + ",merchantId = " + merchantId + ",price" + price);
        } catch (Exception e) {
            Logger.error("read order info 失败", e);
        }

        // Covers a file with no order and one cleared by removeOrderInfo, which writes an empty
        // orderId. Cancel is then reported with price 0.
        if (TextUtils.isEmpty(orderId)) {
            Logger.warn("无需补单操作");
            payCallback.cancel("无补单计费点", "无补单订单号", 0);
            return;
        }

        final OrderRequest orderRequest = new OrderRequest();
        orderRequest.setRequestId(orderId);
        // The query carries the current time in milliseconds and the merchantId that pay saved
        // alongside the order.
        orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
        orderRequest.setKeyType("1");
        orderRequest.setMerchantId(merchantId);
        // Signed the same way as pay: the HMS helper builds the string and the server returns the
        // signature.
        final SignRequest signRequest = new SignRequest(context, PaySignUtil.getStringForSign(orderRequest));
        final String finalPointNumber = pointNumber;
        final String finalOrderId = orderId;
        final String finalPrice = price;
        NetManager.getInstance().request(NetConstants.getSignUrl(), signRequest.getParams(), new NetCallback() {
            @Override
            public void onSuccess(String response) {
                String sign = SignUtil.parseSign(response);
                if (TextUtils.isEmpty(sign)) {
                    // Price goes back as the integer read from the file, the same hundredths value
                    // pay stored.
                    payCallback.failed(finalPointNumber, finalOrderId, Integer.valueOf(finalPrice), "华为补单失败：请求支付签名异常");
                    return;
                }
                orderRequest.sign = sign;
                // 查询上次保存的订单状态
                HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
                    @Override
                    public void onResult(int retCode, OrderResult orderResult) {
                        // Only code 0 with a result counts as paid. The record is then cleared, so
                        // a later checkPay reports no pending order instead of granting the goods
                        // again.
                        if (retCode == 0 && orderResult != null) {
                            removeOrderInfo();
                            showLog("发放对应商品");
                            payCallback.success(finalPointNumber, finalOrderId, Integer.valueOf(finalPrice));
                        } else {
                            // No failure branch clears the record, so checkPay can be called again
                            // for the same order.
                            if (retCode == 30012 || retCode == 30013 || retCode == 30002) {
                                showLog("game checkPay: requId=" + finalOrderId + " 支付查询结果：订单还未处理完，过段时间再次查询。如30分钟后再次查询");
                                payCallback.failed(finalPointNumber, finalOrderId, Integer.valueOf(finalPrice), "华为补单失败：订单还未处理完，过段时间再次查询。如30分钟后再次查询");
                            } else if (retCode == 30005) {
                                showLog("game checkPay: requId=" + finalOrderId + " 支付查询结果：网络问题导致失败，请查询前确保网络是连接的");
                                payCallback.failed(finalPointNumber, finalOrderId, Integer.valueOf(finalPrice), "华为补单失败：网络问题导致失败，请查询前确保网络是连接的");
                            } else {
                                showLog("game checkPay: requId=" + finalOrderId + "  fail=" + retCode);
                                payCallback.failed(finalPointNumber, finalOrderId, Integer.valueOf(finalPrice), "华为补单失败：fail=" + retCode);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String error) {
                payCallback.failed(finalPointNumber, finalOrderId, Integer.valueOf(finalPrice), "华为补单失败：请求支付签名异常" + error);
            }
        });

    }

    /**
     * Rewrites cp.properties with only this order, so at most one pending order is tracked. Being
     * synchronized with removeOrderInfo keeps the two writers from interleaving, and failures are
     * only logged.
     */
    private synchronized void saveOrderInfo(String orderId, String merchantId, String pointNumber, String price) {
        try {
            Properties properties = new Properties();
            FileWriter fileWriter = new FileWriter(new File(context.getFilesDir(), "cp.properties"));
            properties.setProperty("orderId", orderId);
            properties.setProperty("merchantId", merchantId);
            properties.setProperty("pointNumber", pointNumber);
            properties.setProperty("price", price);
            properties.store(fileWriter, "");
            fileWriter.close();
        } catch (Exception e) {
            Logger.error("saveOrderInfo失败", e);
        }
    }

    /**
     * Clears the record by rewriting the file with empty orderId, pointNumber and price rather
     * than deleting it, and merchantId is dropped. checkPay then sees an empty orderId.
     */
    private synchronized void removeOrderInfo() {
        try {
            Properties properties = new Properties();
            FileWriter fileWriter = new FileWriter(new File(context.getFilesDir(), "cp.properties"));
            properties.setProperty("orderId", "");
            properties.setProperty("pointNumber", "");
            properties.setProperty("price", "");
            properties.store(fileWriter, "");
            fileWriter.close();
        } catch (Exception e) {
            Logger.error("removeOrderInfo失败", e);
        }
    }

    private void showLog(String log) {
        Logger.info(log);
    }

    @Override
    public void onCreate(Activity activity) {
        // Login is started before the connection is requested.
        login();
        // hms连接
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // The update check runs once the connect callback fires, whatever rst reports.
                HMSAgent.checkUpdate(activity);
            }
        });
    }

    private void login() {
        showLog("game login: begin");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int rst, GameUserData info) {
                // Success needs code 0 and non-null user data. Either way the outcome is only
                // logged, and nothing is stored or reported to the game.
                if (rst == 0 && info != null) {
                    // 玩家认证成功/登录成功
                    showLog("game login: onResult: retCode=" + rst + "  user=" + info.getDisplayName() + "|"
                            + info.getPlayerId() + "|" + info.getIsAuth() + "|" + info.getPlayerLevel());
                    showLog("华为登录成功");
                    if (info.getIsAuth() != 0) {
                        if (info.getIsAuth() == 1) {

                        }
                    }
                } else {
                    // 玩家认证失败/登录失败
                    showLog("game login: onResult: retCode=" + rst);
                }
            }

            @Override
            public void onChange() {
                // An account change is only logged and does not trigger a new login.
                showLog("game login: login changed!");
            }
        }, 0);
    }

    @Override
    public void onResume(Activity activity) {
        // Shown on every resume and hidden on every pause, so the floating window follows the
        // activity's foreground state.
        HMSAgent.Game.showFloatWindow(activity);
    }

    @Override
    public void onPause(Activity activity) {
        HMSAgent.Game.hideFloatWindow(activity);
    }

    /**
     * The remaining lifecycle hooks and onActivityResult do nothing for this channel.
     */
    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
