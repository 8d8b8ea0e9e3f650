package ro.ixsanix.restaurant.logic.exports;

import com.google.code.gsonrmi.RpcError;

/**
 * Holds the answer of one remote call: the caller waits on the session and the callback stores
 * the result or the error, then notifies it.
 */
public class GSONSession {
	private Object result;

	private RpcError rpcError;

	public synchronized Object getResult() {
		return result;
	}

	public synchronized void setResult(Object result) {
		this.result = result;
	}

	public synchronized RpcError getRpcError() {
		return rpcError;
	}

	public synchronized void setRpcError(RpcError rpcError) {
		this.rpcError = rpcError;
	}
}
