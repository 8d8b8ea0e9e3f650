package ro.prinezo.utils.noarch.url;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One call of a chain of http calls, read from a module's JSON settings: its name (by which later
 * calls of the chain refer to it), method and url, the request headers to send, the call whose
 * request and response headers are sent too (useHeadersFrom), and the header renames applied
 * before a POST (header -> new name; no new name removes the header).
 */
public class UrlConfig implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	public enum Method {
		GET, HEAD, POST
	}

	private String name;
	private Method method = Method.POST;
	private String url;
	private Map<String, String> requestHeaders = new HashMap<>();
	private String useHeadersFrom;
	private Map<String, String> headersRewriteRules = new HashMap<>();

	public String getName() {
		return name;
	}

	public Method getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	public String getUseHeadersFrom() {
		return useHeadersFrom;
	}

	public Map<String, String> getHeadersRewriteRules() {
		return headersRewriteRules;
	}
}
