/*
 * Parses a "callLogSync" query with a CallLogHandler that receives this servlet and a fresh
 * Vector, and returns that Vector. The reply body is always empty.
 */
package ro.ixsanix.restaurant.servlets;

import java.io.IOException;
import java.util.Vector;

import unnamed.CallLogHandler;

/**
  * Servlet handling call log synchronisation requests.
  *
  */
public class CallLog extends AbstractPhoneServlet {

   @Override
   protected final String a() {
      return "callLogSync";
   }

   @Override
   protected final String a( Object vectorObj ) {
      Vector vector = ( Vector ) vectorObj;
      vector.size();
      return "";
   }

   @Override
   protected final Object a( String queryString ) {
       Vector vector = new Vector();
       
       try {
          a( new CallLogHandler( this, vector ), queryString );
      } catch( IOException ioe ) {
          // The error is only printed; whatever the handler added before it is still returned.
          ioe.printStackTrace();
      }
      
       return vector;
   }
}
