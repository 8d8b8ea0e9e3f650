/*
 * Parses a "smsFromPC" query into a Vector with SmsQueryHandler. The reply comes from the shared
 * SmsSenderQueueHolder queue instead: each reply takes and removes one queued entry, so successive
 * requests drain that queue one entry at a time.
 */
package ro.ixsanix.restaurant.servlets;

import java.io.IOException;
import java.util.Vector;

import unnamed.CentralizatorReportModel;
import unnamed.SmsQueryHandler;
import unnamed.SmsSenderQueueHolder;

/**
 * Servlet for sending the phone number of the sms to the call server
 *
 */
public class SmsFromPC extends AbstractPhoneServlet {

	@Override
	protected final String a( Object vector ) {
		String response = "";
		SmsSenderQueueHolder i = SmsSenderQueueHolder.getInstance();
		// The vector argument is not read. An empty queue gives a null table and therefore an
		// empty reply.
		CentralizatorReportModel table = i.queue.size() > 0 ? ( CentralizatorReportModel ) i.queue.first() : null;

		if ( table != null ) {
			String tel = null;

			response = tel + "|" + tel;
			// Removing the entry keeps the next request from answering with it again.
			SmsSenderQueueHolder.getInstance().queue.remove( table );
			System.out.println( "sending response : " + response + " ; nr of messages left : " + ( SmsSenderQueueHolder.getInstance().queue.size() - 1 ) );
		}

		return response;
	}

	@Override
	protected final Object a( String queryString ) {

		Vector vector = new Vector();

		try {
			a( new SmsQueryHandler( vector ), queryString );
		} catch( IOException ioe ) {
			ioe.printStackTrace();
		}

		return vector;
	}

	@Override
	protected final String a() {
		return "smsFromPC";
	}
}
