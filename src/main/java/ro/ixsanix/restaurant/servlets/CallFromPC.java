/*
 * Collects the numbers in a "callFromPC" query into a Vector with CallQueryNumberReader. a(Object)
 * then turns that Vector into the reply.
 */
package ro.ixsanix.restaurant.servlets;

import java.io.IOException;
import java.util.Vector;

import unnamed.CallQueryNumberReader;

/**
 * Servlet answering "callFromPC" requests; it replies "*222" when the query held numbers.
 *
 */
public class CallFromPC extends AbstractPhoneServlet {

    @Override
    protected final String a( Object vector ) {

        // The argument must be the Vector built by a(String). An empty one, for example after a
        // read that found nothing, yields an empty reply.
        return ( ( Vector ) vector ).size() > 0 ? "*222" : "";
    }

    @Override
    protected final String a() {

        return "callFromPC";
    }

    @Override
    protected final Object a( String queryString ) {

        Vector vector = new Vector();

        try {
            a( new CallQueryNumberReader( vector ), queryString );
        } catch( IOException ioe ) {
            // The partly filled Vector is still returned, so the reply depends on what was read
            // before the error.
            ioe.printStackTrace();
        }

        return vector;
    }
}
