/*
 * Describes the supplier DBF layout from the SAGA_FURNIZORI_FIELDS constants: the file name
 * pattern, the columns, and how a SagaImportClient becomes a row whose values follow the enum
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ro.ixsanix.contabilitate.export.saganew.SAGA_FURNIZORI_FIELDS;

final class SagaSupplierRows implements SagaClientiTable {
	@Override
	public String getFileNamePattern() {
		return "Furnizori_#{start}_#{stop}_#{unique}.DBF";
	}

	@Override
	public Object[] toRowValues(final Map rowMap) {
		List rowValues = new ArrayList();
		for (SAGA_FURNIZORI_FIELDS field : SAGA_FURNIZORI_FIELDS.values()) {
			// Absent values: type 67 becomes an empty string and types 68 and 78 become null; any
			// other type prints a message and adds no value.
			if (rowMap.get(field) != null) {
				rowValues.add(rowMap.get(field));
			} else {
				switch (field.getFieldType()) {
				case 67:
					rowValues.add("");
					break;
				case 68:
					rowValues.add(null);
					break;
				case 78:
					rowValues.add(null);
					break;
				default:
					System.out.println("catch you");
				}
			}
		}
		return rowValues.toArray();
	}

	@Override
	public void fillClientRow(final Map sagaCLiRow, final SagaImportClient client) {

		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.COD, client.code);
		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.COD_FISCAL, client.cui);
		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.DENUMIRE, client.denumire);
		// The supplier analytic gets the prefix 401., e.g. analitic 00042 becomes 401.00042.
		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.ANALITIC, "401." + client.analitic);
		// The VAT flag is stored as 1 or 0 in a double.
		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.IS_TVA, (client.platitorTva ? 1d : 0d));

		String countryCode = client.countryCode;
		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.TARA, countryCode);

		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.JUDET, client.judet);
		sagaCLiRow.put(SAGA_FURNIZORI_FIELDS.LOCALITATE, client.oras);

	}

	@Override
	public SagaWriter buildTableStructure() {
		// Column setup matches the monetar export: type 67 columns get a length, and type 78
		// columns get a length and decimals.
		List clientFields = new ArrayList();
		for (SAGA_FURNIZORI_FIELDS field : SAGA_FURNIZORI_FIELDS.values()) {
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
}
