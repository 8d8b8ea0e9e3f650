/*
 * Synchronises event definitions from ev_def elements. startElement parses the attributes into
 * fields, and endElement builds an EventDefinition from them. It compares that object with the
 * definition stored under the same cod_sync. A missing definition is saved through
 * EventManager.saveEventDef, and a differing one is rewritten through the DAO's update statement.
 * An equal one causes no database call. Fields hold the last start tag's values until the matching
 * end tag.
 */
package unnamed;

import java.sql.SQLException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.modules.fidelitybo.FidelityDao;
import ro.prinezo.utils.noarch.Logger;

final class FidelityDefHandler extends DefaultHandler {

	private Integer contType;
	private Integer defPoints;
	private Integer smsPeriod;
	private Integer emailPeriod;
	private Integer beforeDelta;
	private Integer afterDelta;
	private Integer type;
	private Integer status;
	private String label;
	private String codSync;
	private boolean active;

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {

		if (qName.equals("ev_def")) {

			// Every numeric attribute goes through Integer.valueOf, so an absent or non-numeric
			// value throws NumberFormatException and stops the parse.
			contType = Integer.valueOf(attributes.getValue("tipcont"));
			defPoints = Integer.valueOf(attributes.getValue("puncte_def"));
			smsPeriod = Integer.valueOf(attributes.getValue("notify_sms_period"));
			emailPeriod = Integer.valueOf(attributes.getValue("notify_email_period"));
			beforeDelta = Integer.valueOf(attributes.getValue("delta_t_inainte"));
			afterDelta = Integer.valueOf(attributes.getValue("delta_t_dupa"));
			type = Integer.valueOf(attributes.getValue("tip"));
			label = attributes.getValue("label");
			codSync = attributes.getValue("cod_sync");
			// Boolean.parseBoolean gives true only for the text true in any letter case; a missing
			// activ attribute yields false.
			active = Boolean.parseBoolean(attributes.getValue("activ"));
			status = Integer.valueOf(attributes.getValue("status"));

		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		// Only the ev_def close tag triggers the comparison and write; other tags return at once.
		if (!qName.equals("ev_def")) {
			return;
		}
		EventDefinition eventSync = new EventDefinition();
		eventSync.active = active;
		eventSync.pointsBalance = contType;
		eventSync.points = defPoints;
		eventSync.smsPeriod = smsPeriod;
		eventSync.emailPeriod = emailPeriod;
		eventSync.deltaBefore = beforeDelta;
		eventSync.deltaAfter = afterDelta;
		eventSync.label = label;
		// The numeric tip is turned into an EventType2 by fromCode, and status is stored in the
		// version field.
		eventSync.type = EventType2.fromCode(type);
		eventSync.syncCode = codSync;
		eventSync.version = status;

		EventDefinition eventDefAux = null;
		if ((eventDefAux = EventManager.getInstance().getEventDefByName(codSync)) != null) {
			// equals decides whether a write is needed; an equal stored definition leads to no
			// update, commit or release.
			if (eventDefAux.equals(eventSync) == false) {
				EventManager manager = EventManager.getInstance();
				try {
					FidelityDao dao = manager.getDao();
					// Indexes 1 to 10 take type code, account type, points, both deltas, both
					// notify periods, label, active flag and status; the cod_sync comes last, at
					// index 11.
					dao.updateEventDefByCodSyncStatement.setInt(1, eventSync.type.code);
					dao.updateEventDefByCodSyncStatement.setInt(2, eventSync.pointsBalance);
					dao.updateEventDefByCodSyncStatement.setInt(3, eventSync.points);
					dao.updateEventDefByCodSyncStatement.setInt(4, eventSync.deltaBefore);
					dao.updateEventDefByCodSyncStatement.setInt(5, eventSync.deltaAfter);
					dao.updateEventDefByCodSyncStatement.setInt(6, eventSync.smsPeriod);
					dao.updateEventDefByCodSyncStatement.setInt(7, eventSync.emailPeriod);
					dao.updateEventDefByCodSyncStatement.setString(8, eventSync.label);
					dao.updateEventDefByCodSyncStatement.setBoolean(9, eventSync.active);
					dao.updateEventDefByCodSyncStatement.setInt(10, eventSync.version);
					dao.updateEventDefByCodSyncStatement.setString(11, eventSync.syncCode);
					dao.updateEventDefByCodSyncStatement.executeUpdate();
				} catch (SQLException e) {
					Logger.logException(manager, e);
				} finally {
					// The commit sits in finally, so it is attempted even after a failed update.
					// Its own exception is caught, so release always follows.
					try {
						manager.transaction.commit();
					} catch (SQLException e) {
						Logger.logException(manager, e);
					}
					manager.transaction.release();
				}
			}
		} else {
			// A cod_sync with no stored definition is saved as a new one.
			EventManager.getInstance().saveEventDef(eventSync);
		}

	}

}
