/*
 * Holds a plain data row next to static HTTP helpers built on HttpURLConnection. The GET helpers
 * chain fetch, fetchWithHeaders, fetchWithResponseHeaders and fetchWithMethod, each supplying an
 * empty map, and return the body as text or null on I/O failure. postForm and postFormWithTimeout
 * send the Gson JSON of an object as the single form field data, while postJson sends it as a raw
 * JSON body. Both kinds append the reply or error body to the caller's buffer and return true only
 * on HTTP 200. readStream is the shared reader that turns a stream into a string.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.AsyncComeBackLater;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class HistoryRow
{
	public String url;
	public String title;
	public String text;
	public double threshold;
	public double scaleFactor;
	/** A purchase of a client (see ClientHistoryService): the order's summary, its closing date, the product code, the quantity and the unit price. */
	public String description;
	public String date;
	public String code;
	public double amount;
	public double unitPrice;
	
	/**
	 * Copies the URL's content into outputFilePath chunk by chunk. Returns true at end of stream,
	 * or false after any exception, which is printed. The output file is opened before the URL is
	 * parsed, so even a bad address truncates or creates it. The file is closed in every case.
	 */
	static public boolean downloadToFile( final String urlString, final String outputFilePath )
	{
		FileOutputStream fileWriter = null;
		try
		{
			fileWriter = new FileOutputStream( outputFilePath );
			final URL url = new URL( urlString );
			final InputStream reader = url.openStream();
			final BufferedInputStream br = new BufferedInputStream( reader );
			final byte[] buff = new byte[ 65535 ];
			int count;
			boolean eof = false;
			while ( !eof )
			{
				count = br.read( buff );
				// read blocks until at least one byte is available, so any non-positive count here
				// is the -1 of end of stream.
				if ( count > 0 )
				{
					fileWriter.write( buff, 0, count );
					fileWriter.flush();
				}
				else
				{
					eof = true;
				}
			}
			return true;
		}
		catch ( ConnectException ce )
        {
            ce.printStackTrace();
        }
        catch ( IOException ioe )
        {
            ioe.printStackTrace();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
		finally
		{
			try
			{
				if ( fileWriter != null )
				{
						fileWriter.close();						
				}
			}
			catch ( IOException ioe )
			{
				ioe.printStackTrace();
			}
		}
		return false;
	}
	
	static public String fetch( final String address )
	{
		return HistoryRow.fetchWithHeaders( address, new HashMap<String, String>() );
	}
	
	/**
	 * The body of a plain GET of the address, as fetch gives it (null on any I/O failure).
	 */
	static public String parseResponse( final String address )
	{
		return HistoryRow.fetch( address );
	}
	
	static public String fetchWithHeaders( final String address, final Map<String, String> headers )
	{
		return HistoryRow.fetchWithResponseHeaders( address, headers, new HashMap<String,String>() );
	}
	
	static private String fetchWithResponseHeaders( final String address, final Map<String, String> headers, final Map<String, String> responseHeaders )
	{
		return HistoryRow.fetchWithMethod( address, headers, responseHeaders, "GET" );
	}
	
	/**
	 * Opens the address with the given method and optional request headers, allowing up to 55 s to
	 * connect, then returns the whole body. For a status of 400 or above, getInputStream throws.
	 * Such replies therefore give null, just like timeouts, bad URLs and other I/O errors; the
	 * exception is printed, not rethrown.
	 */
	static public String fetchWithMethod( final String address, final Map<String, String> headers, final Map<String, String> responseHeaders, final String method )
	{
		try 
		{
			final HttpURLConnection connection = ( HttpURLConnection ) new URL( address ).openConnection();
			connection.setConnectTimeout( 55000 );
			connection.setRequestMethod( method );
			if ( headers != null )
			{
				for ( String headerKey : headers.keySet() )
				{
					connection.setRequestProperty( headerKey, headers.get( headerKey ) );
				}
			}
			
			connection.connect();
			final InputStream stream = connection.getInputStream();
			// Headers are copied only after getInputStream succeeds, so on failure responseHeaders
			// is left as the caller passed it.
			copyHeaders( responseHeaders, connection );
			return readStream( stream );
		} 
		catch ( SocketTimeoutException e )
		{
			e.printStackTrace();
		} catch ( MalformedURLException e )
		{
			e.printStackTrace();
		} catch ( IOException e )
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Keeps only the first value of each header and skips the null key HttpURLConnection uses for
	 * the status line. It overwrites any existing entry of the same name in responseHeaders.
	 */
	private static void copyHeaders( final Map<String, String> responseHeaders,
			final HttpURLConnection connection )
	{
		Map<String, List<String>> headers = connection.getHeaderFields();
		for ( String headerKey : headers.keySet() )
		{
			if ( headerKey != null )
			{
				List<String> values = headers.get( headerKey );
				if ( values != null && values.size() > 0 )
				{
					responseHeaders.put( headerKey, values.get( 0 ) );
				}
			}
		}
	}
	
	/**
	 * Reads to end of stream in 65535-byte chunks. Each chunk is decoded separately with the
	 * platform default charset and appended to one buffer. The stream is not closed here.
	 */
	static public String readStream( final InputStream stream ) throws IOException
	{
		final StringBuffer sb = new StringBuffer();
		final BufferedInputStream br = new BufferedInputStream( stream );
		final byte[] buff = new byte[ 65535 ];
		int count;
		boolean eof = false;
		while ( !eof )
		{
			count = br.read( buff );
			if ( count > 0 )
			{
				sb.append( new String( buff, 0, count ) );
			}
			else
			{
				eof = true;
			}
		}
		return sb.toString();
	}
	
	/**
	 * When Validators.correctString accepts the body, it is first parsed as AsyncComeBackLater; a
	 * non-null getComeBackMillis makes that object the result. Otherwise the body is parsed again
	 * as responseClass. A rejected body yields null. disconnect runs only if reading and parsing
	 * did not throw.
	 */
	static public Object parseResponse( final Class<?> responseClass, final HttpURLConnection connection ) throws IOException
	{
		final String responseText = readStream( connection.getInputStream() );
		Object data = null;
		if ( Validators.correctString( responseText ) )
		{
			AsyncComeBackLater com = StringUtils.fromJson( responseText, AsyncComeBackLater.class );
			if ( com.getComeBackMillis() != null )
			{
				data = com;
			}
			else
			{
				data = StringUtils.fromJson( responseText, responseClass );
			}
		}
		connection.disconnect();
		return data;
	}
	
	/**
	 * Make ajax calls using POST with form url-encoded data as parameter
	 */
	public static boolean postForm( final Object data, final String address, final String dateFormat, final Map<String,String> requestProperties, final StringBuffer output ) throws IOException
	{  
		// Passes no timeout, so the connection keeps its default connect timeout.
		return postFormWithTimeout( data, address, dateFormat, requestProperties, output, null );	
	}
	
	/**
	 * Make ajax calls using POST with json data payload
	 */
	public static boolean postJson( final Object data, final String address, final String dateFormat, final Map<String,String> requestProperties, final StringBuffer output, final Long timeout ) throws IOException
	{  
		// timeout, when given, limits only the connect phase, in milliseconds, cut to int by
		// intValue. requestProperties must be non-null; its null keys are skipped. It is applied
		// after the content headers, so it can override Content-Type or Accept.
		final HttpURLConnection connection = ( HttpURLConnection ) new URL( address ).openConnection();			 
    	 
		if ( timeout != null )
		{
			connection.setConnectTimeout( timeout.intValue() );
		}
		connection.setRequestMethod( "POST" );
		connection.setRequestProperty( "Content-Type", "application/json" );
		connection.setRequestProperty( "Accept", "application/json" );
		for ( String header : requestProperties.keySet() )
		{
			if ( header != null )
			{
				connection.setRequestProperty( header, requestProperties.get( header ) );
			}
		}
     
        connection.setDoOutput( true );
        final Gson gson = new GsonBuilder().setDateFormat( dateFormat ).create();
        // With null data no body is written; the request is still sent when getResponseCode is
        // called.
        if ( data != null )
        {
            final String jsonText = gson.toJson( data );
            System.out.println( "Sending : " + jsonText );
            final OutputStream os = connection.getOutputStream();
            try( OutputStream stream = os ) 
            {
                byte[] input = jsonText.getBytes( "utf-8" );
                stream.write( input, 0, input.length );
            }
            os.flush();
            os.close();
        }
         
        //check the response
        final int responseCode = connection.getResponseCode();
        // Only 200 counts as success; 201 or 204, for example, go to the error branch and return
        // false.
        if ( responseCode == HttpURLConnection.HTTP_OK ) 
        {
            output.append( readStream( connection.getInputStream() ) );
            System.out.println( "SEND OK " + responseCode + " " +  responseCode + " result :" +output );
            return true;
        } 
        else 
        {
            try
            {
            	// When there is no error body, getErrorStream gives null, readStream then fails
            	// with an IOException, and output is left unchanged.
            	output.append( readStream( connection.getErrorStream() ) );
            }
            catch ( IOException e )
            {
            }
            System.out.println( "SEND ERR " + responseCode + " " +  responseCode + " result :" +output );
        }
        return false;
	}
	
	/**
	 * Sets up the connection like postJson but with a url-encoded Content-Type. The payload
	 * becomes one field named data holding Gson's JSON of the object; e.g. {"a":1} is sent as
	 * data=%7B%22a%22%3A1%7D.
	 */
	static public boolean postFormWithTimeout ( final Object data, final String address, final String dateFormat, final Map<String,String> requestProperties, final StringBuffer output, final Long timeout ) throws IOException
	{  
		final HttpURLConnection connection = ( HttpURLConnection ) new URL( address ).openConnection();			 
    	 
		if ( timeout != null )
		{
			connection.setConnectTimeout( timeout.intValue() );
		}
		connection.setRequestMethod( "POST" );
        connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
		for ( String header : requestProperties.keySet() )
		{
			if ( header != null )
			{
				connection.setRequestProperty( header, requestProperties.get( header ) );
			}
		}
     
        connection.setDoOutput( true );
        final Gson gson = new GsonBuilder().setDateFormat( dateFormat ).create();
        if ( data != null )
        {
        	Map<String,String> params = new HashMap<>();
        	params.put( "data" , gson.toJson( data ) );
            final String urlEncoded = encodeForm( params );
            System.out.println( "Sending : " + urlEncoded );
            final OutputStream os = connection.getOutputStream();
            try( OutputStream stream = os ) 
            {
                byte[] input = urlEncoded.getBytes( "utf-8" );
                stream.write( input, 0, input.length );
            }
            os.flush();
            os.close();
        }
         
        //check the response
        int responseCode = connection.getResponseCode();
        if ( responseCode == HttpURLConnection.HTTP_OK ) 
        {
            output.append( readStream( connection.getInputStream() ) );
            return true;
        } 
        else 
        {
            try
            {
            	output.append( readStream( connection.getErrorStream() ) );
            }
            catch ( IOException e )
            {
            }
        }
        return false;
	}

	/**
	 * Joins UTF-8-encoded key=value pairs with & in the map's iteration order. URLEncoder turns
	 * spaces into +, and a null value makes encode throw.
	 */
	private static String encodeForm( Map<String, String> params ) throws UnsupportedEncodingException 
	{
		StringBuilder body = new StringBuilder();
		
		boolean first = true;
	    for ( Map.Entry<String, String> entry : params.entrySet() ) 
	    {
	    	if ( first )
	    	{
	    		first = false;
	    	}
	    	else
	    	{
		        body.append( "&" );
	    	}
	        body.append( URLEncoder.encode( entry.getKey(), "UTF-8" ) );
	        body.append( "=" );
	        body.append( URLEncoder.encode( entry.getValue(), "UTF-8" ) );
	    }
	    return body.toString();
	}

	public static String postQueryString( final String input )
	{
		final int questionIndex = input.indexOf( "?" );
		final String domain = input.substring( 0, questionIndex );
		final String query = input.substring( questionIndex + 1 );
		try
		{
			// open a connection to the site
			URL url = new URL( domain );
			URLConnection con = url.openConnection();
			
			con.setReadTimeout( 20000 );
			con.setConnectTimeout( 20000 );
			con.getReadTimeout();
			con.getConnectTimeout();

			// activate the output
			con.setDoOutput( true );
			OutputStreamWriter out = new OutputStreamWriter( con.getOutputStream() );
	
			// load your data
			out.write( query );
	
			// send your data
			out.flush();
		
			// get the response from the server
			// and read it
			BufferedReader in = new BufferedReader( new InputStreamReader( con.getInputStream() ) );
			String line = in.readLine();
			out.close();
			in.close();
			return line;
		}
		catch ( IOException e )
		{
			Logger.logDebug( "HttpUtils", "Exception for address : " + domain );
		}
		return null;
	}
	
	
}
