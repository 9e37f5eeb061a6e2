// A stand-in of the WiGame billing service: no payment can be made here, so every buy answers
// onBuyProductFailed. Only a test's own call to setPaidForTest makes it answer OK.
package com.wiyun.game;

import android.content.Context;

public class WiGame {

	private static boolean paid;

	public static void init(Context context, String appId, String secretKey, String version) {
	}

	/** Answers at once through the callback. */
	public static void buy(String productId, String productName, WiGamePaymentCallback callback) {
		if (paid) callback.onBuyProductOK(productId);
		else callback.onBuyProductFailed(productId);
	}

	/** For tests only: no main code calls this. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}
}
