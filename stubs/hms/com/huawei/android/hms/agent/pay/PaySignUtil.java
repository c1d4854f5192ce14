/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 * The string to sign: the request's set fields as key=value pairs sorted by key, joined by &.
 */
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;

import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {

  public static String getStringForSign(PayReq req) {
    Map<String, Object> fields = new TreeMap<>();
    fields.put("productName", req.productName);
    fields.put("productDesc", req.productDesc);
    fields.put("merchantId", req.merchantId);
    fields.put("applicationID", req.applicationID);
    fields.put("amount", req.amount);
    fields.put("requestId", req.requestId);
    fields.put("country", req.country);
    fields.put("currency", req.currency);
    fields.put("sdkChannel", req.sdkChannel);
    fields.put("urlVer", req.urlVer);
    fields.put("merchantName", req.merchantName);
    fields.put("serviceCatalog", req.serviceCatalog);
    fields.put("extReserved", req.extReserved);
    fields.put("url", req.url);
    return join(fields);
  }

  public static String getStringForSign(OrderRequest req) {
    Map<String, Object> fields = new TreeMap<>();
    fields.put("requestId", req.getRequestId());
    fields.put("time", req.getTime());
    fields.put("keyType", req.getKeyType());
    fields.put("merchantId", req.getMerchantId());
    return join(fields);
  }

  private static String join(Map<String, Object> fields) {
    StringBuilder result = new StringBuilder();
    for (Map.Entry<String, Object> field : fields.entrySet()) {
      if (field.getValue() != null) {
        result.append(result.length() > 0 ? "&" : "").append(field.getKey()).append('=')
            .append(field.getValue());
      }
    }
    return result.toString();
  }
}
