/*
 * Hostname check that hands every call to the JVM default verifier, captured once at class load,
 * so its answer is always that verifier's answer.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllVerifier implements HostnameVerifier 
{
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public final boolean verify( String s, SSLSession sslSession ) 
	{
        return PLATFORM_VERIFIER.verify( s, sslSession );
    }
}
