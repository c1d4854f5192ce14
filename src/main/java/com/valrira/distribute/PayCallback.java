package com.valrira.distribute;

import com.valrira.commonlib.interfaces.ChannelPayCallback;

/**
 * The game's callback for pay and checkPay: the point id, the order id and, on failure, why.
 */
public interface PayCallback extends ChannelPayCallback {
}
