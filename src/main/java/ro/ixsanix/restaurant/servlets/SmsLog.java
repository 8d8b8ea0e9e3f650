/*
 * Parses a "msgLogSync" query with an SmsLogHandler given this servlet and a fresh Vector, and
 * returns that Vector. The reply body is always empty.
 */
package ro.ixsanix.restaurant.servlets;

import java.io.IOException;
import java.util.Vector;

import unnamed.SmsLogHandler;

/**
  * Servlet handling message log synchronisation requests.
  *
  */
public class SmsLog extends AbstractPhoneServlet {

    @Override
    protected final String a() {

        return "msgLogSync";
    }

	@Override
	protected final String a( Object vector ) {

		( ( Vector ) vector ).size();
		return "";
	}

    @Override
    protected final Object a( String queryString ) {

        Vector vector = new Vector();
        
        try {
            a( new SmsLogHandler( this, vector ), queryString );
        } catch( IOException ioe ) {
            // The error is only printed; entries the handler added before the failure are still
            // returned.
            ioe.printStackTrace();
        }
        
        return vector;
    }
}
