/*
 * X509 trust manager that delegates every check to the JVM default one, obtained once per instance
 * from TrustManagerFactory with the default algorithm. A rejection is rethrown as the unchecked
 * SecurityException, so callers get the same accept or reject decisions but a different exception
 * type than CertificateException.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager
{
	private final X509TrustManager platformManager = platformDefault();

	/**
	 * Calling init with a null KeyStore loads the platform default trust store. The first
	 * X509TrustManager returned is used, and failing to get one ends construction with
	 * IllegalStateException.
	 */
	private static X509TrustManager platformDefault()
	{
		try
		{
			final TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
			factory.init( ( KeyStore ) null );
			for ( TrustManager manager : factory.getTrustManagers() )
			{
				if ( manager instanceof X509TrustManager )
				{
					return ( X509TrustManager ) manager;
				}
			}
		}
		catch ( GeneralSecurityException e )
		{
			throw new IllegalStateException( e );
		}
		throw new IllegalStateException( "No X509TrustManager available" );
	}

	@Override
	public final java.security.cert.X509Certificate[] getAcceptedIssuers() 
	{
		return platformManager.getAcceptedIssuers();
	}

	@Override
	public final void checkClientTrusted( java.security.cert.X509Certificate[] chain, String authType ) 
	{
		try
		{
			platformManager.checkClientTrusted( chain, authType );
		}
		catch ( CertificateException e )
		{
			throw new SecurityException( "Client certificate not trusted", e );
		}
	}

	@Override
	public final void checkServerTrusted( java.security.cert.X509Certificate[] chain, String authType ) 
	{
		try
		{
			platformManager.checkServerTrusted( chain, authType );
		}
		catch ( CertificateException e )
		{
			throw new SecurityException( "Server certificate not trusted", e );
		}
	}
	
}
