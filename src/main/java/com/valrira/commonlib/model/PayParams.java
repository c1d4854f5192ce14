/*
 * SdkAgent.pay fills it, with the point id in both pointNumber and extReserved and a 32-character
 * order id.
 */
package com.valrira.commonlib.model;

/**
 * One payment as the channel receives it; price is in fen.
 */
public class PayParams {

  public String pointNumber;
  public String orderId;
  public String productName;
  public String productDesc;
  public String extReserved;
  public int price;
}
