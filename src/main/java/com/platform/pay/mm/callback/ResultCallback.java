package com.platform.pay.mm.callback;

/**
 * Payment Result Callback Interface
 * Implement this interface to receive payment results.
 */
public interface ResultCallback {
	
	/**
	 * Payment Result
	 * @param code -- index of the purchased product
	 */
	public void onResult(int code);

}
