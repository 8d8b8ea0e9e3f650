/*
 * Synchronises event instances from ev_instance elements. On the end tag it finds the definition
 * by cod_sync_id_def and the location by cod_locatie. When the definition exists and the location
 * is found and enabled, it builds an EventRecord2. If no instance is stored under the element's
 * cod_sync, it inserts the record; if one is stored and differs, it updates it. An insert takes
 * two DAO calls, since addEventInstance returns the new id that setEventInstanceSync then links to
 * the cod_sync. Each database write ends with a commit and release of the EventManager
 * transaction.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityDao;
import ro.prinezo.utils.noarch.Logger;

final class FidelityInstanceHandler extends DefaultHandler {

	private String locationCode;
	private String codSync;
	private String defCodSync;
	private Timestamp startDate;
	private Timestamp stopDate;
	private boolean deleted;

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("ev_instance")) {
			Integer.valueOf(attributes.getValue("id"));
			locationCode = attributes.getValue("cod_locatie");
			Integer.valueOf(attributes.getValue("id_ev_def"));
			defCodSync = attributes.getValue("cod_sync_id_def");
			// Timestamp.valueOf throws IllegalArgumentException on a missing or badly formed
			// data_start or data_stop, which stops the parse.
			startDate = Timestamp.valueOf(attributes.getValue("data_start"));
			stopDate = Timestamp.valueOf(attributes.getValue("data_stop"));
			codSync = attributes.getValue("cod_sync");
			// deleted is false unless the attribute reads true in any letter case.
			deleted = Boolean.parseBoolean(attributes.getValue("deleted"));
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (!qName.equals("ev_instance")) {
			return;
		}
		EventDefinition eventDef = EventManager.getInstance().getEventDefByName(defCodSync);
		if (eventDef != null) {
			// The stored instance found under cod_sync decides between insert (null) and update
			// (non-null).
			EventRecord2 eventPeriod = EventManager.getInstance().getEventPeriodByName(codSync);
			ListItem2 location = RestLogic.copyCount().findLocationByName(locationCode);
			// An unknown or disabled location drops the element with no log entry.
			if (location != null && location.enabled) {
				EventRecord2 syncEvent = new EventRecord2();
				syncEvent.startDate = startDate;
				syncEvent.endDate = stopDate;
				// label holds the cod_sync; it is the key bound last in the update and the value
				// passed to setEventInstanceSync.
				syncEvent.label = codSync;
				syncEvent.points = eventDef.id;
				syncEvent.pointsBalance = location.getId();
				syncEvent.description = location.title;
				syncEvent.customerName = eventDef.label;
				syncEvent.canceled = deleted;
				if (eventPeriod == null) {
					EventManager manager = EventManager.getInstance();
					try {
						// The id returned here is needed by the next call; if addEventInstance
						// throws, setEventInstanceSync is skipped and the finally block still
						// commits.
						int instanceId = manager.getDao().addEventInstance(syncEvent.points, syncEvent.pointsBalance,
								syncEvent.startDate, syncEvent.endDate, syncEvent.canceled);
						manager.getDao().setEventInstanceSync(instanceId, syncEvent.label);
					} catch (SQLException e) {
						Logger.logException(manager, e);
					} finally {
						try {
							manager.transaction.commit();
						} catch (SQLException e) {
							Logger.logException(manager, e);
						}
						manager.transaction.release();
					}
				} else {
					// equals decides whether the stored instance needs rewriting; an equal record
					// causes no update and no commit.
					if (syncEvent.equals(eventPeriod) == false) {
						EventManager manager = EventManager.getInstance();
						try {
							FidelityDao dao = manager.getDao();
							// Indexes 1 to 5 take location id, definition id, start, end and the
							// canceled flag, and index 6 binds the label as the key.
							dao.updateEventInstanceStatement.setInt(1, syncEvent.pointsBalance);
							dao.updateEventInstanceStatement.setInt(2, syncEvent.points);
							dao.updateEventInstanceStatement.setTimestamp(3, syncEvent.startDate);
							dao.updateEventInstanceStatement.setTimestamp(4, syncEvent.endDate);
							dao.updateEventInstanceStatement.setBoolean(5, syncEvent.canceled);
							dao.updateEventInstanceStatement.setString(6, syncEvent.label);
							dao.updateEventInstanceStatement.executeUpdate();
						} catch (SQLException e) {
							Logger.logException(manager, e);
						} finally {
							// Commit is attempted even after a failed update; its exception is
							// caught so release always runs.
							try {
								manager.transaction.commit();
							} catch (SQLException e) {
								Logger.logException(manager, e);
							}
							manager.transaction.release();
						}
					}
				}
			}
		}
	}
}
