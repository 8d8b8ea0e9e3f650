/*
 * SAX handler that syncs menu groups from meniu elements and their lines from optiune elements.
 * startElement copies the attributes into fields. On meniu, endElement builds a ProductRecord2 and
 * updates, deletes or inserts the group found by codsync. On optiune, it resolves the menu,
 * product, subcategory and alias ids and updates that line. Every endElement call, for any tag,
 * clears most captured fields, but status, price and quantity carry over.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

final class MenuSyncHandler extends DefaultHandler
{
	private String syncCode;
	private String days; // zile
	private String startTime;
	private String stopTime;
	private String label; // label
	private int status;

	private String menuLabel;
	private String option;
	private boolean active = false;
	private String subcategory = null;
	private String optionSyncCode = null;
	private double quantity; // cantitate
	private double price; // pret

	@Override
	public final void startElement(String nsURI, String strippedName,
			String tagName, Attributes attributes) {
		if (tagName.equals("meniu")) {
			label = attributes.getValue("label");
			String act = attributes.getValue("activ");
			syncCode = attributes.getValue("codsync");
			// activ must be present, or equals throws. Only the exact text true sets active.
			if (act.equals("true")) {
				active = true;
			}

			days = attributes.getValue("zile");
			startTime = attributes.getValue("orastart");
			stopTime = attributes.getValue("orastop");
			// status must be integer text, or Integer.valueOf throws NumberFormatException.
			status = Integer.valueOf(attributes.getValue("status"));
		}
		if (tagName.equals("optiune")) {
			optionSyncCode = attributes.getValue("codSync");
			option = attributes.getValue("optiune");
			menuLabel = attributes.getValue("labelmeniu");
			price = StringUtils.parseDouble(attributes.getValue("pret"));
			quantity = StringUtils.parseDouble(attributes.getValue("cantitate"));
			subcategory = attributes.getValue("subcategory");
		}
	}

	@Override
	public final void endElement(String strippedName, String strippedName2,
			String tagName) {
		if (tagName.equalsIgnoreCase("meniu")) {
			// ProductRecord2 fields are reused: description holds the start time, barcode the stop
			// time, code the days, category the sync code and position the status.
			ProductRecord2 rec = new ProductRecord2();
			rec.active = active;
			rec.name = label;
			rec.description = startTime;
			rec.barcode = stopTime;
			rec.code = days;
			rec.category = syncCode;
			rec.position = status;
			int id = -1;
			// -1 means no group has this sync code.
			if ((id = RestLogic.getInstance().findIdByCode(rec.category)) != -1) {
				// With status 1, an existing group's entries are deleted and its record updated;
				// with any other status, its entries and record are both deleted.
				if (rec.position == 1) {
					RestLogic.getInstance().deleteEntry(id);
					RestLogic.getInstance().updateRecord(rec.name,
							rec.active, id, rec.code, rec.description,
							rec.barcode);
				} else {
					RestLogic.getInstance().deleteEntry(id);
					RestLogic.getInstance().deleteRecord(id);
				}
			} else {
				// A new group is inserted only when status is 1.
				if (rec.position == 1) {
					RestLogic.getInstance().insertProductGroup(rec.name,
							rec.code, rec.description, rec.barcode, syncCode);
				}
			}

		}
		if (tagName.equalsIgnoreCase("optiune")) {
			// RangeTotals fields are reused: minTotal holds the price, maxTotal the quantity,
			// maxCount the menu id, minId the product id, maxId the subcategory id and minCount
			// the option alias id.
			RangeTotals item = new RangeTotals();
			item.minTotal = price;
			item.maxTotal = quantity;
			item.maxCount = RestLogic.getInstance()
					.findIdByName(menuLabel);
			Product prod = null;
			// When a sync code names no known product, minId is not set here.
			if (optionSyncCode != null) {

				if ((prod = ProductManager.getInstance()
						.findProductByCodeSafe(optionSyncCode)) != null) {
					item.minId = prod.getId();
				}
			} else {
				item.minId = 0;
			}
			ColoredItem pi = null;
			if (subcategory != null) {
				if ((pi = ProductManager.getInstance().findSubCategoryByName(
						subcategory)) != null) {
					item.maxId = pi.id;
				}
			} else {
				item.maxId = 0;
			}
			item.minCount = RestLogic.getInstance().findIdByAlias(
					option);
			// The line is updated only when the menu label resolves to an id other than -1.
			if (item.maxCount.intValue() != -1) {
				RestLogic.getInstance().updateLine(
						item.maxCount.intValue(), item.maxId.intValue(),
						item.minId.intValue(), item.minCount.intValue(),
						item.minTotal, item.maxTotal);
			}
		}

		label = null;
		days = null;
		startTime = null;
		stopTime = null;
		active = false;
		optionSyncCode = null;

		option = null;
		subcategory = null;
		menuLabel = null;
		syncCode = null;
	}
}
