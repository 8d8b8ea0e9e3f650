package ro.ixsanix.restaurant.servlets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Logger;

/**
 * Base of the servlets the phone (call/sms gateway) talks to. The phone sends an XML document,
 * either in the request parameter named by a() or as the request body; the subclass parses it
 * with a SAX handler in a(String), and a(Object) turns what was parsed into the text reply.
 */
public abstract class AbstractPhoneServlet extends HttpServlet {

	/**
	 * The name of the request (and of the parameter that carries the XML).
	 */
	protected abstract String a();

	/**
	 * The reply body for what a(String) returned.
	 */
	protected abstract String a( Object parsed );

	/**
	 * Parses the XML the phone sent.
	 */
	protected abstract Object a( String queryString );

	/**
	 * Runs the SAX handler over the XML text.
	 */
	protected final void a( DefaultHandler handler, String xml ) throws IOException {
		if ( xml == null || xml.trim().length() == 0 )
			return;
		try {
			SAXParserFactory.newInstance().newSAXParser().parse( new InputSource( new StringReader( xml.trim() ) ), handler );
		} catch( SAXException e ) {
			throw new IOException( e.getMessage(), e );
		} catch( ParserConfigurationException e ) {
			throw new IOException( e.getMessage(), e );
		}
	}

	@Override
	protected void doPost( HttpServletRequest req, HttpServletResponse resp ) throws IOException {
		doGet( req, resp );
	}

	@Override
	public void doGet( HttpServletRequest req, HttpServletResponse resp ) throws IOException {
		String xml = req.getParameter( a() );
		if ( xml == null ) {
			StringBuffer body = new StringBuffer();
			BufferedReader reader = req.getReader();
			String line;
			while ( ( line = reader.readLine() ) != null )
				body.append( line ).append( '\n' );
			xml = body.toString();
		}

		String reply = "";
		try {
			reply = a( a( xml ) );
		} catch( RuntimeException e ) {
			Logger.logException( this, e );
		}

		resp.setContentType( "text/plain" );
		PrintWriter writer;
		try {
			writer = new PrintWriter( new OutputStreamWriter( resp.getOutputStream(), "UTF-8" ) );
		} catch( IllegalStateException e ) {
			writer = resp.getWriter();
		}
		writer.print( reply == null ? "" : reply );
		writer.flush();
	}
}
