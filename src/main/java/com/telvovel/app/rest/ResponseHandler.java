/*
 * Runs on its looper thread and turns each message from sendMsg into one callback: status from
 * arg1, response text from obj, event code from what.
 */
package com.telvovel.app.rest;

import android.os.Handler;
import android.os.Message;

import com.telvovel.app.IMessageProcessor;

import java.lang.ref.WeakReference;

final class ResponseHandler extends Handler {

	private WeakReference executorsRef;
	private MyExecutors executors;

	public ResponseHandler(MyExecutors executors, MyExecutors exector) {
		this.executors = executors;
		this.executorsRef = new WeakReference(exector);
	}

	@Override
	public final void handleMessage(Message msg) {
		MyExecutors exectors = (MyExecutors) this.executorsRef.get();
		if (exectors != null) {
			super.handleMessage(msg);
			int status = msg.arg1;
			String result = (String) msg.obj;
			int eventCode = msg.what;
			// Looked up by the event-code string that submit stored.
			IMessageProcessor executable = (IMessageProcessor) this.executors.callbacks
					.get(Integer.toString(eventCode));
			// 200 to 202 go to onSuccess; every other status, including 0 and 503 from failed
			// tasks, goes to onError.
			switch (status) {
			case 200:
			case 201:
			case 202: {
				executable.onSuccess(status, result, eventCode);
				break;
			}

			default:
				executable.onError(status, result, eventCode);
			}
		}
	}
}
