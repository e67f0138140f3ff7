package com.gd.sdk.listener;

/**
 * Receives the promotion code found in a Facebook app link.
 */
public interface FacebookGetPromotionDetailsCodeListener {

	void onResult(String promotionCode);

}
