// A stand-in of the WiGame billing service's callback (see WiGame).
package com.wiyun.game;

public interface WiGamePaymentCallback {

	void onBuyProductFailed(String productCode);

	void onBuyProductOK(String productCode);
}
