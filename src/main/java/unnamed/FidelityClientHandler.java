/*
 * Reads ev_client elements from a SAX stream and stores each as a client event row. startElement
 * copies the element's attributes into fields. On the matching close tag, endElement looks up the
 * event definition, location and client by their sync codes. Only when all three exist and no
 * loyalty rule is found under the element's cod_sync does it bind the values into the DAO's
 * prepared insert and commit through the EventManager transaction. Fields carry values from start
 * tag to end tag, so ev_client elements are handled one at a time, without nesting.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityDao;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;

final class FidelityClientHandler extends DefaultHandler {

	/**
	 * Values of the current ev_client start tag, kept until its end tag; each new start tag
	 * overwrites every one of them.
	 */
	private Integer points;
	private Integer cardType;
	private String locationCode;
	private String clientCodSync;
	private String codSync;
	private String defCodSync;
	private String cardNumber;
	private Timestamp pointsDate;

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("ev_client")) {
			Integer.valueOf(attributes.getValue("id"));
			// Integer.valueOf throws NumberFormatException when puncte_client or tip_card is
			// absent or not numeric, which ends the parse.
			points = Integer.valueOf(attributes.getValue("puncte_client"));
			cardType = Integer.valueOf(attributes.getValue("tip_card"));
			locationCode = attributes.getValue("cod_locatie");
			clientCodSync = attributes.getValue("client_cod_sync");
			codSync = attributes.getValue("cod_sync");
			defCodSync = attributes.getValue("cod_sync_id_def");
			cardNumber = attributes.getValue("nr_card");
			// Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
			// IllegalArgumentException on a missing or badly formed data_puncte.
			pointsDate = Timestamp.valueOf(attributes.getValue("data_puncte"));
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (qName.equals("ev_client")) {

			EventDefinition eventDef = EventManager.getInstance().getEventDefByName(defCodSync);
			ListItem2 location = RestLogic.copyCount().findLocationByName(locationCode);
			Client client = ClientManager.getInstance().findClientByCodSync(clientCodSync);
			// An ev_client whose definition, location or client cannot be found is dropped with no
			// log entry.
			if (eventDef != null && location != null && client != null) {

				FidelityRecord eventPeriod = new FidelityRecord();
				eventPeriod.smsPeriod = location.getId();
				eventPeriod.pointsBalance = eventDef.id;
				eventPeriod.emailPeriod = points;
				eventPeriod.deltaAfter = cardType;
				eventPeriod.syncCode = codSync;
				eventPeriod.label = cardNumber;
				eventPeriod.createdAt = pointsDate;
				eventPeriod.pointsEarned = client.getId();

				// The element's cod_sync is looked up as a loyalty rule name, and the insert runs
				// only when that lookup returns null.
				if (EventManager.getInstance().getLoyaltyRuleByName(codSync) == null) {
					EventManager manager = EventManager.getInstance();
					try {
						FidelityDao dao = manager.getDao();
						// Bind order: definition id, client id, location id, points, card number,
						// card type, points date, then cod_sync.
						dao.insertEventClientWithSyncStatement.setInt(1, eventPeriod.pointsBalance);
						dao.insertEventClientWithSyncStatement.setInt(2, eventPeriod.pointsEarned);
						dao.insertEventClientWithSyncStatement.setInt(3, eventPeriod.smsPeriod);
						dao.insertEventClientWithSyncStatement.setInt(4, eventPeriod.emailPeriod);
						dao.insertEventClientWithSyncStatement.setString(5, eventPeriod.label);
						dao.insertEventClientWithSyncStatement.setInt(6, eventPeriod.deltaAfter);
						dao.insertEventClientWithSyncStatement.setTimestamp(7, eventPeriod.createdAt);
						dao.insertEventClientWithSyncStatement.setString(8, eventPeriod.syncCode);
						dao.insertEventClientWithSyncStatement.execute();
						manager.transaction.commit();
					} catch (SQLException e) {
						Logger.logException(manager, e);
						// On SQLException the error is logged and a commit is still attempted; a
						// failure of that commit is only logged.
						try {
							manager.transaction.commit();
						} catch (SQLException e1) {
							Logger.logException(manager, e1);
						}
					} finally {
						// release runs on every path, after the commit attempt.
						manager.transaction.release();
					}
				}
			}
		}
	}
}
