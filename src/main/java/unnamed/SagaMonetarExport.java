/*
 * Builds accounting-note DBF files for payments in a date range. Payments are sorted by date and
 * split by whether their order id is in clientKnownOrderIds. Each part goes through
 * exportMonetarSplit with its own GroupingKeyProvider lambda and is written to its own file. Both
 * lambdas pick accounts through resolveAccount from two JSON maps, which are read from
 * conf/export_saga on each call.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.export.saganew.SAGA_NOTE_CONTABILE_FIELDS;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Export SAGA - incasari monedar.
 *
 */
public final class SagaMonetarExport {

	private static SagaMonetarExport instance;

	private SagaMonetarExport(){
	}

	public synchronized static SagaMonetarExport getInstance(){
		if (instance == null){
			instance = new SagaMonetarExport();
		}
		return instance;
	}

	@SneakyThrows
	public final Vector<String> exportMonetar(
			final Date startDate,
			final Date endDate,
			final String path,
			final Set<Integer> clientKnownOrderIds,
			final Map<Integer, Client> allClients,
			final SagaClientFactory factory,
			final Map<Integer, String> allOrders
	){
		Logger.logDebugVerbose(this, "Export SAGA MONETAR -- START");

		Type contType = new NestedStringMapType().getType();
		String subDir = "conf" + File.separator + "export_saga";
		// This map, read from sagaMonetarContDebit.json, supplies the debit account for both
		// splits; it is keyed by payment method, then warehouse.
		Map<String, Map<String, String>> contCont =
				new Gson().fromJson(new FileReader(subDir + File.separator + "sagaMonetarContDebit.json"),
					contType	);
		// This map is read from sagaMonetarContCredit.json and supplies credit accounts only for
		// orders without a known client.
		Map<String, Map<String, String>> contDeb =
				new Gson().fromJson(new FileReader(subDir + File.separator + "sagaMonetarContCredit.json"),
						contType	);

		final Vector<String> warnings = new Vector<>();

		Hashtable tableParams = new Hashtable();
		tableParams.put(DisplayKeys.startKey, startDate);
		tableParams.put(DisplayKeys.stopKey, endDate);
		// Sorting by date makes grouped rows appear in the order of each group's first payment.
		Vector<OrderSummary> summaries = RestLogic.counter().getPayments(tableParams, 2);
		Collections.sort(summaries, new DateComparator2());

		List<OrderSummary> clientOrders = new ArrayList<>();
		List<OrderSummary> otherOrders = new ArrayList<>();

		// Orders in clientKnownOrderIds are credited to a client account; all others get both
		// accounts from the config maps.
		for(OrderSummary summary: summaries) {
			int orderId = summary.orderId;
			if (clientKnownOrderIds.contains(orderId)) {
				clientOrders.add(summary);
			} else {
				otherOrders.add(summary);
			}
		}


		warnings.addAll(
				exportMonetarSplit(clientOrders,
						startDate,
						endDate,
						path,
						"MonetarClientCunoscut",
						(summ) -> {
							String cont_credit = null;
							int clientId = summ.clientId;
							String fiscalCode = summ.fiscalCode;
							if (clientId > 0){
								Client client = allClients.get(clientId);
								if (client instanceof ClientPersJuridica) {
									ClientPersJuridica clientPersJuridica = (ClientPersJuridica) client;
									SagaImportClient sagaImportClient = factory.createClientFromBean(clientPersJuridica.getCui(), clientPersJuridica);
									cont_credit = "4111." + sagaImportClient.analitic;
								} else if (client instanceof ClientPersFizica) {
									cont_credit = AppSettings3.getInstance().individualCreditAccount;
								}
							} else {
								if (Validators.correctString(fiscalCode)) {
									// The VAT flag is set when the fiscal code starts with RO in
									// any case, e.g. "ro123" counts and "123" does not.
									boolean isRo = fiscalCode.toLowerCase().startsWith("ro");
									String cui = StringUtils.normalizeCui(fiscalCode);
									SagaImportClient sagaImportClient = factory.createClientFromFields(cui, cui, "RO", isRo);
									cont_credit = "4111." + sagaImportClient.analitic;
								}
							}
							// A positive clientId that is missing from allClients, or is neither
							// client type, also ends here. Returning null drops the payment from
							// the file, and the warning goes straight to the outer list.
							if (cont_credit == null){
								String s = "Nu am putut determina contul de credit pt : " + summ;
								warnings.add(s);
								Logger.logWarning(this, s);
								return null;
							}

							String paymentType = summ.paymentMethod;
							String warehouse = summ.location;
							String cont_debit = resolveAccount(contCont, paymentType, warehouse);
							String orderName = allOrders.get(summ.orderId);
							orderName =  orderName != null ? orderName : "";

							return new ContabilEntry(
									cont_debit,
									cont_credit,
									summ.date,
									warehouse,
									paymentType,
									orderName
							);
						}
				)
		);



		warnings.addAll(exportMonetarSplit(otherOrders,
				startDate,
				endDate,
				path,
				"MonetarClientCasa",
				(summ) -> {
					String pm = summ.paymentMethod;
					String warehouse = summ.location;


					// Both accounts come from config with the same keys; a payment whose lookups
					// give the same account is later left out as a same-account line.
					String cont_credit = resolveAccount(contDeb, pm, warehouse);
					String cont_debit = resolveAccount(contCont, pm, warehouse);

					String orderName = allOrders.get(summ.orderId);
					// Without a known order name, the document becomes Z_, then the short date,
					// then orderNameTemplate with #{location} set to the warehouse.
					if (orderName == null){
						Logger.logWarning(this, "SAGA MONETAR EXPORT CASA : Cannot find order by id : " + summ.orderId);
						Date date = summ.date;
						String dateS = Formatters.REALLY_SHORT_DATE_FORMAT_NO_DOT.format(date);
						String locationName = AlephFormatter.str(AppSettings3.getInstance().orderNameTemplate)
								.arg("location", warehouse)
								.fmt();
						orderName = "Z_" + dateS + locationName;
					}
					return new ContabilEntry(cont_debit,
							cont_credit,
							summ.date,
							warehouse,
							pm,
							orderName);
				})
		);

		return warnings;
	}


	// Looks up by payment method, then by warehouse, falling back to the "*" entries
	private static String resolveAccount(Map<String, Map<String, String>> allConditions, String paymentMethod, String warehouse) {
		// When the payment method has no entry, the map must hold a "*" entry. A matched payment
		// method falls back only to its own "*". Example with {CARD: {L1: A1, *: A2}, *: {*: A3}}:
		// CARD/L1 gives A1, CARD/L2 gives A2 and CASH/L1 gives A3.
		Map<String, String> conditions;
		String account;
		if ((conditions = allConditions.get(paymentMethod)) == null){
			Map<String, String> defaults = allConditions.get("*");
			if ((account = defaults.get(warehouse)) == null){
				return defaults.get("*");
			}
		} else {
			if ((account = conditions.get(warehouse)) == null){
				return conditions.get("*");
			}
		}
		return account;
	}

	/**
	 * Groups summaries by their ContabilEntry key and writes one note line per group to
	 * NC_<start>_<stop>_<label>.DBF under path, overwriting any file of that name.
	 */
	@SneakyThrows
	private Vector<String> exportMonetarSplit(final List<OrderSummary> summaries,
										final Date startDate,
										final Date endDate,
										final String path,
										final String fileNamePattern,
										final GroupingKeyProvider groupingKeyProvider){

		Logger.logDebugVerbose(this, "Export SAGA MONETAR SPLIT" + " " +fileNamePattern+ " -- START");
		final Vector<String> warnings = new Vector<String>();

		String filename = AlephFormatter.str("NC_#{start}_#{stop}_#{unique}.DBF")
				.arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
				.arg("stop", Formatters.DATE_FORMAT_RO.format(endDate))
				.arg("unique", fileNamePattern)
				.fmt();

		new File(path).mkdirs();
		filename = path + File.separator + filename;

		SagaWriter pt = buildMonetarColumns();

		Map<ContabilEntry, List<OrderSummary>> parts =  Collections.synchronizedMap(new LinkedHashMap<>());

		for (OrderSummary summary: summaries){

			ContabilEntry groupingKey = groupingKeyProvider.getGroupingKey(summary);
			if (groupingKey != null) {
				List<OrderSummary> orderSummaries = parts.getOrDefault(groupingKey, new ArrayList<>());
				orderSummaries.add(summary);
				parts.put(groupingKey, orderSummaries);
			}
		}


		for (ContabilEntry entry : parts.keySet()) {
			List<OrderSummary> value = parts.get(entry);
			// Amounts are summed per group and rounded to two decimals, e.g. 12.50 and 7.25 with
			// equal keys become one line of 19.75.
			double totalValue = value.stream().map(OrderSummary::getAmount).mapToDouble(Double::doubleValue).sum();
			totalValue = MathUtils.roundTo(totalValue, 2);
			Map<SAGA_NOTE_CONTABILE_FIELDS, Object> row = new HashMap<>();
			String locationId = entry.locationCode;
			String paymentType = entry.paymentType;
			String document = entry.document;
			// A per-location sequence number from RegistryNumberService becomes the note id, e.g.
			// 15 at location L1 gives M_15_L1.
			int idCount = RegistryNumberService.getInstance().nextNumberChecked("sagaexport_monetar_id_" + locationId, "sagaexport_monetar_id", true);

			String ndp = AlephFormatter.str("M_#{unique}_#{locatie}")
			.arg("locatie", locationId)
			.arg("unique", String.valueOf(idCount))
			.fmt();
			String explicatie = AlephFormatter.str("Incasare #{tipplata} #{document}")
					.arg("tipplata", paymentType)
					.arg("document", document)
					.fmt();
			row.put(SAGA_NOTE_CONTABILE_FIELDS.NDP, ndp);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.CONT_D, entry.debitAccount);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.CONT_C, entry.creditAccount);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.SUMA, totalValue);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.CURS, 0d);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.SUMA_VAL, 0d);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.DATA, entry.date);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.EXPLICATIE, explicatie);
			row.put(SAGA_NOTE_CONTABILE_FIELDS.NR_DOC, entry.document);


			// Values follow SAGA_NOTE_CONTABILE_FIELDS order, so they line up with the columns set
			// in buildMonetarColumns.
			Object[] rowValues = toMonetarRowValues(row);
			// A SKIP account on either side suppresses the line; a line whose debit and credit
			// accounts match is also left out and only logged.
			if ( entry.creditAccount.equals("SKIP") || entry.debitAccount.equals("SKIP")) {
				//Skip account
			} else if (entry.creditAccount.equals(entry.debitAccount)) {
				Logger.logDebugVerbose(this, "Skipping monetar line because of same account debit and credit : "+entry.creditAccount);
			} else{
				pt.addRecord(rowValues);
			}

		}

		FileOutputStream fout = new FileOutputStream(filename);
		pt.writeTo(fout);
		fout.close();

		Logger.logDebugVerbose(this, "Export SAGA MONETAR SPLIT" + " " +fileNamePattern+ " -- END");

		return warnings;
	}

	/**
	 * Creates one DBF column per SAGA_NOTE_CONTABILE_FIELDS constant, in declaration order. Type
	 * 67 columns get a length, type 78 ones a length and decimal count, and others neither.
	 */
	private static SagaWriter buildMonetarColumns() {
		List<DbfField> clientFields = new ArrayList<DbfField>();
		for (SAGA_NOTE_CONTABILE_FIELDS field : SAGA_NOTE_CONTABILE_FIELDS.values()) {
			DbfField dbf = new DbfField();
			dbf.setType(field.fieldType);

			dbf.setName(field.name());

			switch (field.fieldType) {
			case 67:
				dbf.setLength(field.fieldLength);
				break;
			case 78:
				dbf.setLength(field.fieldLength);
				dbf.setDecimals(field.decimalsCount);
				break;
			default:
				break;
			}
			clientFields.add(dbf);
		}

		SagaWriter pt = new SagaWriter();
		DbfField[] clientFieldsArray = ValidationHelper.listToArray(clientFields);
		pt.setFields(clientFieldsArray);
		return pt;
	}

	/**
	 * Builds the row values in enum order. Present type 67 strings longer than the field length go
	 * through padString with that length. Absent type 67 fields become an empty string, and absent
	 * type 78 fields become 0.
	 */
	private static Object[] toMonetarRowValues(final Map<SAGA_NOTE_CONTABILE_FIELDS, Object> rowMap) {

		List<Object> rowValues = new ArrayList<>();
		for (SAGA_NOTE_CONTABILE_FIELDS field : SAGA_NOTE_CONTABILE_FIELDS.values()) {
			Object val = rowMap.get(field);
			if (val != null){
				switch (field.getFieldType()) {
				case 67:
					int fieldLength = field.getFieldLength();
					String tmp = (String) val;
					if (tmp.length() > fieldLength) {
						tmp =  StringUtils.padString(fieldLength, tmp, ' ', false);
					}
					rowValues.add(tmp);
					break;
				default:
					rowValues.add(val);
					break;
				}
			} else {
				switch (field.getFieldType()) {
				case 67:
					rowValues.add("");
					break;
				case 78:
					rowValues.add(0d);
					break;
				default:
					break;
				}

			}
		}

		return rowValues.toArray();
	}
}
