package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Handler that adds one lottery ticket per "tombola" element. A single TicketRecord is reused, so
 * each element overwrites the previous values.
 */
final class TombolaHandler extends DefaultHandler {

	private TicketRecord tombola = new TicketRecord();
	private boolean inTombola = false;

	@Override
	public final void startElement(String namespaceURI, String sName, // simple
																				// name
			String qName, // qualified name
			Attributes attrs) {

		if (qName.equalsIgnoreCase("tombola")) {
			inTombola = false;
			try {

				tombola.ticketIndex = Integer.parseInt(attrs.getValue("nr"));
				tombola.lotName = attrs.getValue("card");
				tombola.clientSyncCode = attrs.getValue("codSyncClient");
				tombola.locationSyncCode = attrs.getValue("codSyncLocatie");
				tombola.ticketSyncCode = attrs.getValue("codSyncTichet");

				tombola.timestamp = Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.parse(attrs.getValue("dataEmiterii"));
				tombola.date = Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.parse(attrs.getValue("dataExpirarii"));

				// Set only after both dates parse. Any exception before this line leaves the flag
				// cleared for this element.
				inTombola = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void endElement(String namespaceURI, String sName, String qName) {

		if (qName.equalsIgnoreCase("tombola")) {
			// inTombola is cleared at each element start, so a ticket that fails to parse is
			// not added.
			if (inTombola) {
				ClientManager.getInstance().addTicket(tombola);
			} else {
				Logger.logWarning(DataSyncManager.class, "Ignoring ticket tombola : " + tombola.ticketSyncCode);
			}
			return;
		}
	}
}
