/*
 * Pays and re-checks orders through DistributeAgent against a sign server started on this machine,
 * with HMS answering codes the test sets. A case checks the line the game hears, that the request
 * HMS gets is signed with the server's key, and which order id is kept for a later checkPay.
 */
package com.valrira.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.valrira.server.SignServer;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

  private final List<String> heard = new ArrayList<>();
  private final PayCallback callback = new PayCallback() {
    public void success(String pointNumber, String orderId) {
      heard.add("success " + pointNumber);
    }

    public void cancel(String pointNumber, String orderId) {
      heard.add("cancel " + pointNumber);
    }

    public void failed(String pointNumber, String orderId, String message) {
      heard.add("failed " + pointNumber + " " + message);
    }
  };
  private SignServer server;
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    server = SignServer.start(SdkAgent.SETTINGS);
    DistributeAgent.init(RuntimeEnvironment.getApplication(), code -> { });
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Cleared so that a test can tell whether HMS pay was reached at all.
    HMSAgent.Pay.lastPayReq = null;
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private String hear(Runnable call) throws InterruptedException {
    int before = heard.size();
    call.run();
    // At most 1000 rounds of 10 ms, idling the main looper each round because the sign answer is
    // posted to it; if nothing new arrives, heard.get throws and the test fails.
    for (int i = 0; i < 1000 && heard.size() == before; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return heard.get(before);
  }

  private String pay(int code) throws InterruptedException {
    HMSAgent.Pay.payCode = code;
    return hear(() -> DistributeAgent.pay(activity, "p1", 600, "gems", callback));
  }

  private String checkPay(int code) throws InterruptedException {
    HMSAgent.Pay.orderCode = code;
    return hear(() -> DistributeAgent.checkPay(activity, callback));
  }

  private String savedOrderId() throws Exception {
    Properties saved = new Properties();
    // cp.properties in the Activity's files directory holds the kept order id; an empty value
    // means no order waits to be re-checked.
    saved.load(new FileReader(new File(activity.getFilesDir(), "cp.properties")));
    return saved.getProperty("orderId");
  }

  private void assertSignedByServer(String content, String sign) throws Exception {
    // The sign must be a Base64 SHA256withRSA signature over the content that verifies with this
    // test's server key.
    Signature signature = Signature.getInstance("SHA256withRSA");
    signature.initVerify(server.keyPair.getPublic());
    signature.update(content.getBytes(StandardCharsets.UTF_8));
    assertTrue(signature.verify(Base64.getDecoder().decode(sign)));
  }

  @Test
  public void payIsSignedByTheServerAndPaidThroughHms() throws Exception {
    assertEquals("success p1", pay(0));
    // 600 fen must reach HMS as the amount string "6.00".
    assertEquals("6.00", HMSAgent.Pay.lastPayReq.amount);
    assertSignedByServer(PaySignUtil.getStringForSign(HMSAgent.Pay.lastPayReq),
        HMSAgent.Pay.lastPayReq.sign);
    assertEquals("", savedOrderId());
  }

  @Test
  public void payAmountKeepsAPointWhateverTheDevicesLanguage() throws Exception {
    Locale locale = Locale.getDefault();
    // Germany's decimal separator is a comma, so formatting 6 with the default locale would give
    // "6,00"; the amount must still read "6.00".
    Locale.setDefault(Locale.GERMANY);
    try {
      pay(0);
    } finally {
      Locale.setDefault(locale);
    }
    assertEquals("6.00", HMSAgent.Pay.lastPayReq.amount);
  }

  @Test
  public void payResultsMapToTheGamesCallbackAndKeepOrDropTheOrder() throws Exception {
    // Each row holds the HMS pay code, the line the game hears, and whether the PayReq's requestId
    // is kept; any other row keeps "". Only 30002, 30005 and the unknown 12345 keep it.
    Object[][] cases = {
        {30000, "cancel p1", false},
        {30001, "failed p1 华为支付参数错误", false},
        {30002, "failed p1 华为支付超时", true},
        {30005, "failed p1 华为支付网络错误", true},
        {30099, "failed p1 华为支付失败", false},
        {12345, "failed p1 华为支付异常resultCode = 12345；errorMessage = 无", true}};
    for (Object[] c : cases) {
      assertEquals(c[1], pay((Integer) c[0]));
      assertEquals(c[1].toString(),
          (Boolean) c[2] ? HMSAgent.Pay.lastPayReq.requestId : "", savedOrderId());
    }
  }

  @Test
  public void payWithoutTheServerFailsBeforeHms() throws Exception {
    server.stop();
    // With the server stopped, signing fails, and lastPayReq staying null shows that HMS pay was
    // never called.
    assertTrue(pay(0).startsWith("failed p1 华为请求支付签名失败"));
    assertNull(HMSAgent.Pay.lastPayReq);
  }

  @Test
  public void checkPayRechecksTheKeptOrderUntilItIsPaid() throws Exception {
    pay(30002);
    assertEquals("failed p1 华为补单失败：fail=-1", checkPay(-1));
    // The order query must use the kept pay's requestId and carry a sign from the server.
    assertEquals(HMSAgent.Pay.lastPayReq.requestId, HMSAgent.Pay.lastOrderRequest.getRequestId());
    assertSignedByServer(PaySignUtil.getStringForSign(HMSAgent.Pay.lastOrderRequest),
        HMSAgent.Pay.lastOrderRequest.sign);
    assertEquals("success p1", checkPay(0));
    assertEquals("", savedOrderId());
    // The success above cleared the order, so checkPay now reports cancel, with a message where
    // the point id would be.
    assertEquals("cancel 无补单计费点", checkPay(0));
  }

  @Test
  public void checkPayFailuresKeepTheOrder() throws Exception {
    pay(30002);
    String orderId = savedOrderId();
    // 30012, 30013 and 30002 share one message; none of these failures, nor 30005 below, may clear
    // the kept order.
    for (int code : new int[]{30012, 30013, 30002}) {
      assertEquals("failed p1 华为补单失败：订单还未处理完，过段时间再次查询。如30分钟后再次查询", checkPay(code));
    }
    assertEquals("failed p1 华为补单失败：网络问题导致失败，请查询前确保网络是连接的", checkPay(30005));
    assertEquals(orderId, savedOrderId());
  }

  @Test
  public void adStatisticsReachTheServer() throws Exception {
    // Type 5 and type 0 must send nothing: only types 1 to 4, each shown and clicked, make the 8
    // statistics.
    DistributeAgent.statisticShowAd(5);
    DistributeAgent.statisticClickAd(0);
    for (int type = 1; type <= 4; type++) {
      DistributeAgent.statisticShowAd(type);
      DistributeAgent.statisticClickAd(type);
    }
    for (int i = 0; i < 1000 && server.statistics.size() < 8; i++) {
      Thread.sleep(10);
    }
    // A further 200 ms after 8 arrive, so that a ninth statistic would still be caught by the size
    // check; the set ignores the order of arrival across threads.
    Thread.sleep(200);
    TreeSet<String> received = new TreeSet<>();
    server.statistics.forEach(s -> received.add(s.get("code") + " " + s.get("message")));
    assertEquals(8, server.statistics.size());
    assertEquals(new TreeSet<>(Arrays.asList("21 开屏广告", "21 插屏广告", "21 横幅广告", "21 通知广告",
        "22 开屏广告", "22 插屏广告", "22 横幅广告", "22 通知广告")), received);
  }
}
