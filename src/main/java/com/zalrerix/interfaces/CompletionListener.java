/*
 * Callback contract that receives an untyped result and an integer error code when an operation
 * completes.
 */
package com.zalrerix.interfaces;

public interface CompletionListener {

	void onComplete(Object result, int errorCode);

}
