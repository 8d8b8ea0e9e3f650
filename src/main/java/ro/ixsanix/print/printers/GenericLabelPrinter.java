/*
 * Prints order tickets, bills and barcode or price labels on a label printer by filling
 * placeholders in text templates read from disk and passing each result to a job object started
 * with start(). printBon first regroups order items by their depth value and folds add-ons into
 * the item they belong to, then prints one label per remaining item, numbered against the total.
 * printNota prints one label per configured bill copy. printBarcodeLabel fills %%name%% tokens,
 * including per-price-tag tokens decoded from JSON, and produces the requested copy count either
 * as repeated jobs or as a count the printer handles itself.
 */
package ro.ixsanix.print.printers;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.PriceTagField;
import unnamed.TemplateKey;
import unnamed.AppUtils;
import unnamed.StringUtils;
import unnamed.BonLabelJob;
import unnamed.PriceTagsTypeToken;
import unnamed.BarcodeLabelJob;
import unnamed.NotaLabelJob;
import unnamed.OrderItem;
import unnamed.NotaItem;
import unnamed.AppSettings3;

public class GenericLabelPrinter extends AsciiPrinter {
	/**
	 * Groups are kept in insertion order, keyed by depth; lastOrderId is the key of the most
	 * recently created group and changes only when a new group is created. An item whose parentIds
	 * contains that key becomes a child of the group's last item, whose description gains the
	 * item's amount; otherwise the item joins the group for its own depth. Example: A depth 5, B
	 * parentIds [5], C depth 7, D parentIds [5]: B merges into A, C opens group 7, and D does not
	 * match 7, so it goes to its own depth's group.
	 */
	@Override
	public String printBon(Vector<OrderItem> orderItems, final String masa, boolean luareLaMasa, final String orderId, final String ospatar, String serie, int nrDocument, String totalOrder, String info, boolean online, String clientAddress, String clientName, String clientPhone, final String orderIdLivrari) {
		Map<Integer, Vector<OrderItem>> groupedOrders
				= Collections.synchronizedMap(
						new LinkedHashMap<Integer, Vector<OrderItem>>());
		int lastOrderId = -1;
		for (Iterator<OrderItem> orderItemIterator = orderItems.iterator(); orderItemIterator.hasNext(); ) {
			OrderItem orderItem = orderItemIterator.next();
			int currentsPosId = orderItem.depth;
			Vector mergeableIds = orderItem.parentIds;
			boolean onlyMerge = false;
			if (mergeableIds != null && mergeableIds.size() > 0) {
				int matchedId = -1;
				for (int j = 0; j < mergeableIds.size(); j++) {
					int id = (Integer) mergeableIds.get(j);
					if (id == lastOrderId) {
						matchedId = lastOrderId;
						break;
					}
				}
				if (matchedId != -1) {
					Vector idItems = groupedOrders.get(matchedId);
					OrderItem lastMatchedOrder = (OrderItem) idItems.get(idItems.size() - 1);
					lastMatchedOrder.addChild(orderItem);
					lastMatchedOrder.description = AppUtils.formatMoney2(StringUtils.parseDouble(lastMatchedOrder.description) + StringUtils.parseDouble(orderItem.description));
					onlyMerge = true;
				}
			}
			if (!onlyMerge) {
				Vector idItems = groupedOrders.get(currentsPosId);
				if (idItems == null) {
					idItems = new Vector();
					groupedOrders.put(currentsPosId, idItems);
					lastOrderId = currentsPosId;
				}
				idItems.add(orderItem);
			}
		}
		// Flattening in group order prints every item of a depth before items of a later-seen
		// depth; input depths 5, 7, 5 print as 5, 5, 7.
		Vector orderItems2 = new Vector();
		for (Iterator<Vector<OrderItem>> orderIterator = groupedOrders.values().iterator(); orderIterator.hasNext(); ) {
			Vector<OrderItem> vector = orderIterator.next();
			orderItems2.addAll(vector);
		}
		orderItems = orderItems2;
		int counter = 1;
		for (Iterator<OrderItem> orderItemIterator = orderItems.iterator(); orderItemIterator.hasNext(); ) {
			OrderItem orderItem = orderItemIterator.next();
			Map<TemplateKey, String> placeHolders = Collections.synchronizedMap(
					new LinkedHashMap<TemplateKey, String>());
			// A null info throws here, outside the per-label try, ending the whole call.
			info = info.trim();
			// The total counts labels after merging, so merged add-ons do not raise it; the second
			// of three labels shows "2 / 3".
			String itemNo = counter + " / " + orderItems.size();
			placeHolders.put(TemplateKey.ITEM_NO, itemNo);
			placeHolders.put(TemplateKey.CLIENT_ADDRESS, clientAddress);
			placeHolders.put(TemplateKey.CLIENT_PHONE, clientPhone);
			placeHolders.put(TemplateKey.CLIENT_NAME, clientName);
			placeHolders.put(TemplateKey.ORDER_ID, orderId);
			placeHolders.put(TemplateKey.ORDER_ID_SHORT, orderIdLivrari);
			placeHolders.put(TemplateKey.ORDER_DETAILS, info);
			// Both texts pass through sanitizeText, so a null icon or display name throws; a
			// non-empty icon is put before the name with a space.
			String mainProduct = sanitizeText(orderItem.icon);
			String mainProduct2 = sanitizeText(orderItem.getDisplayName());
			if (Validators.correctString(mainProduct)) {
				mainProduct2 = mainProduct + " " + mainProduct2;
			}
			placeHolders.put(TemplateKey.MAIN_PRODUCT, mainProduct2);
			String preparation = "";
			if (Validators.correctString(orderItem.subtitle)) {
				preparation = orderItem.subtitle;
			}
			placeHolders.put(TemplateKey.PREPARATION, preparation);
			Vector subItems = orderItem.children;
			// The leading space makes the length test mean at least one child was added; children
			// X and Y give " X, Y, " trimmed to " X, Y", and no children leave a single space.
			String secondaryProducts = " ";
			for (Iterator<OrderItem> extrasIt = subItems.iterator(); extrasIt.hasNext(); ) {
				OrderItem extra = extrasIt.next();
				secondaryProducts += extra.getDisplayName() + ", ";
			}
			if (secondaryProducts.length() > 1) {
				secondaryProducts = secondaryProducts.substring(0, secondaryProducts.length() - 2);
			}
			placeHolders.put(TemplateKey.SECONDARY_PRODUCTS, secondaryProducts);
			placeHolders.put(TemplateKey.TOTAL_ITEM, orderItem.description);
			placeHolders.put(TemplateKey.TOTAL_ORDER, totalOrder);
			// Runs after the fixed keys, so an item property whose name matches one of them
			// replaces that value.
			copyProductFields(orderItem, placeHolders);
			{
				try {
					// The template is read again for each label, and each key's literal text is
					// replaced, not matched as a regex. A null value makes String.replace throw,
					// which the catch logs, and that label is skipped.
					String labelSamplePath = "conf/bon_lp50.txt";
					String sampleText = FileUtils.readFileToString(labelSamplePath);
					for (Iterator<TemplateKey> it = placeHolders.keySet().iterator(); it.hasNext(); ) {
						TemplateKey key = it.next();
						String key2 = key.key;
						String value = placeHolders.get(key);
						sampleText = sampleText.replace(key2, value);
					}
					Vector jobs = new Vector();
					jobs.add(sampleText);
					new BonLabelJob(this, jobs).start();
				} catch (Exception ex) {
					Logger.logException(this, ex);
				}
			}
			counter++;
		}
		return "";
	}

	/**
	 * Copies each property whose PriceTagField name equals a TemplateKey name, ignoring case;
	 * properties with no matching key are dropped, and a null or empty map leaves placeHolders
	 * unchanged.
	 */
	private static void copyProductFields(OrderItem orderItem, Map<TemplateKey, String> placeHolders) {
		Map<PriceTagField, String> fields = orderItem.properties;
		if (fields == null || fields.size() == 0) {
			return;
		}
		for (Iterator<PriceTagField> iterator = fields.keySet().iterator(); iterator.hasNext(); ) {
			PriceTagField f = iterator.next();
			for (TemplateKey key : TemplateKey.values()) {
				if (key.name().equalsIgnoreCase(f.name())) {
					placeHolders.put(key, fields.get(f));
				}
			}
		}
	}

	/**
	 * Removes every '/', '|' and '\' and trims both before and after; " Pizza/Mare| " becomes
	 * "PizzaMare". The patterns are escaped because replaceAll takes a regex.
	 */
	private static String sanitizeText(String text) {
		return text.trim().replaceAll("/", "").replaceAll("\\|", "").replaceAll("\\\\", "").trim();
	}

	/**
	 * The template path comes from LABEL_FILE. When PRINTER_MANAGED_MULTIPLE_COPIES is a valid
	 * boolean set to true, %%nr_copii%% gets labelCount and one job entry is sent; otherwise it
	 * gets "1" and labelCount identical entries are sent. Example: labelCount 3 with the flag
	 * absent gives nr_copii "1" and three entries.
	 */
	@Override
	public void printBarcodeLabel(Map<PriceTagField, String> labelData, int labelCount) {
		try {
			String labelSamplePath = labelData.get(PriceTagField.LABEL_FILE);
			String sampleText = FileUtils.readFileToStringWindows(labelSamplePath);
			Boolean printerMultipleCopies = Boolean.FALSE;
			String multipleCopiesString;
			if (Validators.correctBoolean(multipleCopiesString = labelData.get(PriceTagField.PRINTER_MANAGED_MULTIPLE_COPIES))) {
				printerMultipleCopies = Boolean.parseBoolean(multipleCopiesString);
			}
			String s;
			Vector vector;
			{
				// fill in the label placeholders
				sampleText = sampleText.replaceAll("%%nr_copii%%", printerMultipleCopies ? String.valueOf(labelCount) : "1");
				sampleText = sampleText.replaceAll("%%um%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.UM), ""));
				// The product name goes through StringUtils.fitToWidth with the configured
				// productNameWidth and a space as fill character.
				sampleText = sampleText.replaceAll("%%produs%%", StringUtils.fitToWidth(AppSettings3.getInstance().productNameWidth, StringUtils.valueOrDefault(labelData.get(PriceTagField.PRODUS_NAME), ""), ' ', false));
				sampleText = sampleText.replaceAll("%%barcode_produs%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.PRODUS_BARCODE), ""));
				sampleText = sampleText.replaceAll("%%nr_lot%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.LOT_NR), ""));
				sampleText = sampleText.replaceAll("%%barcode_lot%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.LOT_BARCODE), ""));
				sampleText = sampleText.replaceAll("%%data_expirare%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.LOT_EXPIRARE), ""));
				sampleText = sampleText.replaceAll("%%pret_intreg%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.PRET_VANZARE), ""));
				sampleText = sampleText.replaceAll("%%pret_intreg_100gr%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.PRET_VANZARE_100gr), ""));
				sampleText = sampleText.replaceAll("%%pret_redus%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.PRET_REDUS), ""));
				sampleText = sampleText.replaceAll("%%pret_redus_100gr%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.PRET_REDUS_100gr), ""));
				sampleText = sampleText.replaceAll("%%cantar_position%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.CANTAR_POSITION), ""));
				sampleText = sampleText.replaceAll("%%gramaj%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.GRAMAJ), ""));
				sampleText = sampleText.replaceAll("%%pret_kg%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.PRET_KG), ""));
				sampleText = sampleText.replaceAll("%%calorii%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.CALORII), ""));
				sampleText = sampleText.replaceAll("%%ingrediente%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.INGREDIENTE), ""));
				sampleText = sampleText.replaceAll("%%proteine%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.PROTEINE), ""));
				sampleText = sampleText.replaceAll("%%glucide%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.GLUCIDE), ""));
				sampleText = sampleText.replaceAll("%%lipide%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.LIPIDE), ""));
				sampleText = sampleText.replaceAll("%%fibre%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.FIBRE), ""));
				sampleText = sampleText.replaceAll("%%alergeni%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.ALERGENI), ""));
				sampleText = sampleText.replaceAll("%%raw%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.RAW), ""));
				sampleText = sampleText.replaceAll("%%zile_expirare%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.ZILE_EXPIRARE), ""));
				sampleText = sampleText.replaceAll("%%garantie%%", StringUtils.valueOrDefault(labelData.get(PriceTagField.TEXT_GARANTIE), ""));
			}
			{
				//specialPrices
				String specialPricesJson = labelData.get(PriceTagField.PRICE_TAGS);
				Gson gson = new Gson();
				// Each tag name yields tokens %%sp_<name>_ppu%% and %%sp_<name>_qty%%, filled with
				// the price to 2 decimals and the quantity to 3; a null bean fills both with empty
				// text. With no PRICE_TAGS value Gson returns null, the keySet call throws, and
				// the outer catch logs it, so no label is printed.
				Map<String, PriceQtyBean> priceTags = gson.fromJson(specialPricesJson, new PriceTagsTypeToken().getType());
				for (Iterator<String> priceTagIterator = priceTags.keySet().iterator(); priceTagIterator.hasNext(); ) {
					String priceTagName = priceTagIterator.next();
					PriceQtyBean priceQtyBean = priceTags.get(priceTagName);
					String qty = "";
					String ppu = "";
					if (priceQtyBean != null) {
						qty = StringUtils.formatDecimals(priceQtyBean.getQty(), 3);
						ppu = StringUtils.formatDecimals(priceQtyBean.getPrice(), 2);
					}
					String ppuToken = "%%" + "sp_" + priceTagName + "_ppu%%";
					String qtyToken = "%%" + "sp_" + priceTagName + "_qty%%";
					sampleText = sampleText.replaceAll(ppuToken, StringUtils.valueOrDefault(ppu, ""));
					sampleText = sampleText.replaceAll(qtyToken, StringUtils.valueOrDefault(qty, ""));
				}
			}
			int labelCopies = labelCount;
			if (printerMultipleCopies) {
				labelCopies = 1;
			}
			s = sampleText;
			vector = new Vector();
			for (int c = 0; c < labelCopies; c++) {
				vector.add(s);
			}
			// All copies go to one BarcodeLabelJob as separate entries.
			new BarcodeLabelJob(this, vector).start();
		} catch (Exception ex) {
			Logger.logException(this, ex);
		}
	}

	/**
	 * Prints one label per entry of notaExemplare, with ITEM_NO holding that copy's name, ORDER_ID
	 * the table number nrMasa, and TOTAL_ORDER the dataDoc text.
	 */
	@Override
	public void printNota(Vector<NotaItem> notaData, String nrDoc, String dataDoc, String cif, String nrRegCom, String sediu, boolean achitareLaMasa, String currencyCode, Vector cotePlati, String casier, int nrMasa, String clientAddress, String clientName, String clientPhone, String orderDetails, String entity, String address, String orderIdLivrari, Date dateTime) {
		for (int i = 0; i < notaExemplare.size(); i++) {
			String notaCopyNaming = (String) notaExemplare.elementAt(i);
			Map<TemplateKey, String> placeHolders = Collections.synchronizedMap(
					new LinkedHashMap<TemplateKey, String>());
			placeHolders.put(TemplateKey.ITEM_NO, notaCopyNaming);
			placeHolders.put(TemplateKey.CLIENT_ADDRESS, clientAddress);
			placeHolders.put(TemplateKey.CLIENT_PHONE, clientPhone);
			placeHolders.put(TemplateKey.CLIENT_NAME, clientName);
			placeHolders.put(TemplateKey.ORDER_ID, String.valueOf(nrMasa));
			placeHolders.put(TemplateKey.ORDER_ID_LIVRARI, orderIdLivrari);
			// A null orderDetails throws here, outside the try, so it ends printNota instead of
			// being logged.
			placeHolders.put(TemplateKey.ORDER_DETAILS, orderDetails.trim());
			placeHolders.put(TemplateKey.TOTAL_ORDER, dataDoc);
			{
				try {
					// As in printBon, a null placeholder value makes replace throw inside the try,
					// so only that copy's label is lost.
					String labelSamplePath = "conf/nota_lp50.txt";
					String sampleText = FileUtils.readFileToString(labelSamplePath);
					for (Iterator<TemplateKey> it = placeHolders.keySet().iterator(); it.hasNext(); ) {
						TemplateKey key = it.next();
						String key2 = key.key;
						String value = placeHolders.get(key);
						sampleText = sampleText.replace(key2, value);
					}
					Vector jobs = new Vector();
					jobs.add(sampleText);
					new NotaLabelJob(this, jobs).start();
				} catch (Exception ex) {
					Logger.logException(this, ex);
				}
			}
		}
	}
}
