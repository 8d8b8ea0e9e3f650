/*
 * Parses the phone numbers in an "alertOnCall" query into a Vector with CallQueryNumberHandler.
 * Each number is reported to RestLogic.copyCount().connected, and the reply body is empty.
 */
package ro.ixsanix.restaurant.servlets;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.CallQueryNumberHandler;

/**
 * Servlet handling "alertOnCall" requests: each phone number read from the query
 * is passed on to the restaurant logic.
 *
 */
public class AlertOnCall extends AbstractPhoneServlet {

    @Override
    protected final String a() {

        return "alertOnCall";
    }

	@Override
	protected final String a( Object vector ) {

		return "";
	}
    
    @Override
    protected final Object a( String queryString ) {

        Vector vector = new Vector();

        try {
            // On an IOException the trace is printed, and any numbers collected before the failure
            // are still reported below.
            a( new CallQueryNumberHandler( vector ), queryString );
        } catch( IOException ioe ) {
            ioe.printStackTrace();
        }
        
        if ( vector.size() > 0 ) {
        	for ( Iterator it = vector.iterator(); it.hasNext(); ) {
        		// Every element must be a String; any other type raises a ClassCastException here.
        		String callTo = ( String ) it.next();
        		RestLogic.copyCount().connected( callTo );
        	}
        }

        return vector;
    }
}
