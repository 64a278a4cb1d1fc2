/*
 * Both callbacks append to one list, so a test can check the exact sequence. A null result becomes
 * a null element, which callers wait for.
 */
package com.valletra;

import com.valletra.fetch.ResultListener;

import java.util.ArrayList;

/** A task listener that keeps, in order, each message and result it is handed. */
public class Calls extends ArrayList<Object> implements ResultListener {

	public void onResult(Object result) {
		add(result);
	}

	public void onMessage(String msg) {
		add(msg);
	}
}
