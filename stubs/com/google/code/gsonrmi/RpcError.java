// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi;

/**
 * Error handed to a callback instead of a result (codes as in JSON-RPC).
 */
public class RpcError {

    public static final int INVALID_PARAMS = -32602;
    public static final int METHOD_NOT_FOUND = -32601;
    public static final int INTERNAL_ERROR = -32603;

    public int code;
    public String message;
    public Exception data;

    public RpcError(int code, String message, Exception data) {
        this.code = code;
        this.message = message;
        // kept as a plain Exception (class and message in its message), which ExceptionSerializer writes
        this.data = data == null || data.getClass() == Exception.class ? data : new Exception(data.toString());
    }

    @Override
    public String toString() {
        return "RpcError " + code + ": " + message + (data != null ? " (" + data.getMessage() + ")" : "");
    }
}
