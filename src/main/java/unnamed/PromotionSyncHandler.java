/*
 * SAX handler that syncs promotion cards from promotie elements. startElement captures the
 * attributes, and endElement applies them. With a delete attribute, the card with that codSyncCard
 * is deleted. Otherwise the card is attached to the client found by codSyncClient for the
 * promotion named by promotie, unless that client, promotion, card and card stop already form an
 * entry. Writes use PromotionManager's prepared statements on its shared connection. They commit
 * on success, roll back and log on SQLException, and release in finally.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class PromotionSyncHandler extends DefaultHandler
{
	private String card;
	private String promotion;
	private String cardStop;
	private String deleteFlag;
	private String syncCardCode;
	private String syncClientCode;
	/**
	 * Starts at the handler's creation time and changes only when a dateadded value parses. A
	 * missing or malformed date therefore reuses the previous value.
	 */
	private Date dateAdded = new Date();

	@Override
	public final void startElement(String nsURI, String strippedName,
			String tagName, Attributes attributes) {
		if (tagName.equalsIgnoreCase("promotie")) {
			deleteFlag = attributes.getValue("delete");
			syncCardCode = attributes.getValue("codSyncCard");
			if (deleteFlag == null) {
				syncClientCode = attributes.getValue("codSyncClient");
				promotion = attributes.getValue("promotie");
				card = attributes.getValue("card");
				cardStop = attributes.getValue("cardstop");
				String value = attributes.getValue("dateadded");
				// The value is checked against the format before parsing; a ParseException still
				// leaves dateAdded unchanged.
				if (Validators.correctDate(value,
						Formatters.DATE_TIME_AND_SECONDS_FORMAT)) {
					try {
						dateAdded = Formatters.DATE_TIME_AND_SECONDS_FORMAT
								.parse(value);
					} catch (ParseException pe) {
						// do nothing
					}
				}
			}
		}
	}

	@Override
	public final void endElement(String strippedName, String strippedName2,
			String tagName) {
		if (tagName.equalsIgnoreCase("promotie")) {
			if (deleteFlag != null) {
				// remove the card identified by its sync code
				PromotionManager manager = PromotionManager.getInstance();
				try {
					PromotionsImpl impl = manager.getPromotionsImpl();
					impl.deleteCardBySyncStmt.setString(1, syncCardCode);
					impl.deleteCardBySyncStmt.execute();
					manager.database.commitConnection();
				} catch (SQLException e) {
					Logger.logException(manager, e);
					try {
						manager.database.rollbackConnection();
					} catch (SQLException e1) {
						Logger.logException(manager, e1);
					}
				} finally {
					manager.database.releaseConnection();
				}
			} else {
				// The id returned by countByCode for the client sync code is used to load the
				// client.
				int id = ClientManager.getInstance().countByCode(
						syncClientCode);
				Client po = null;
				// If there is no client or no promotion with that name, the element is skipped.
				if (((po = ClientManager.getInstance().loadClient(id)) != null)) {
					PromoBase prom = PromotionManager.getInstance()
							.findPromotionByName(promotion);
					if (prom != null) {
						if (!PromotionManager.getInstance().entryExists(
								po.getId(), prom.id, card, cardStop)) {
							// attach the promotion card to the client
							PromotionManager manager = PromotionManager.getInstance();
							int clientId = po.getId();
							int promotionId = prom.id;
							// The timestamp comes from dateAdded as it stands after this element's
							// startElement.
							Timestamp added = new Timestamp(dateAdded.getTime());
							try {
								PromotionsImpl impl = manager.getPromotionsImpl();
								impl.insertCardWithSyncStmt.setInt(1, clientId);
								impl.insertCardWithSyncStmt.setInt(2, promotionId);
								impl.insertCardWithSyncStmt.setString(3, card);
								impl.insertCardWithSyncStmt.setString(4, cardStop);
								impl.insertCardWithSyncStmt.setString(5, syncCardCode);
								impl.insertCardWithSyncStmt.setTimestamp(6, added);
								impl.insertCardWithSyncStmt.execute();
								manager.database.commitConnection();
							} catch (SQLException e) {
								try {
									manager.database.rollbackConnection();
								} catch (SQLException e1) {
									Logger.logException(manager, e1);
								}
								Logger.logException(manager, e);
							} finally {
								manager.database.releaseConnection();
							}
						}
					}
				}
			}
		}
	}
}
