/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 */
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {

  private String requestId;
  private String time;
  private String keyType;
  private String merchantId;
  public String sign;

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getKeyType() {
    return keyType;
  }

  public void setKeyType(String keyType) {
    this.keyType = keyType;
  }

  public String getMerchantId() {
    return merchantId;
  }

  public void setMerchantId(String merchantId) {
    this.merchantId = merchantId;
  }
}
