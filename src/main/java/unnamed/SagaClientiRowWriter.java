/*
 * Describes the SAGA client DBF table: its file-name pattern, how a SagaImportClient fills a field
 * map, how that map becomes an ordered row, and the column layout. A caller fills a map with
 * fillClientRow, turns it into values with toRowValues, and writes them into the SagaWriter from
 * buildTableStructure. toRowValues and buildTableStructure both walk SAGA_CLIENTI_FIELDS in
 * declaration order, which keeps each value aligned with its column.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ro.ixsanix.contabilitate.export.saganew.SAGA_CLIENTI_FIELDS;
import ro.prinezo.utils.noarch.Validators;

final class SagaClientiRowWriter implements SagaClientiTable {
    @Override
    public final String getFileNamePattern() {
        return "Clienti_#{start}_#{stop}_#{unique}.DBF";
    }
    
    @Override
    public final Object[] toRowValues(Map<java.lang.Object, java.lang.Object> fieldMap) {
        List<Object> values = new ArrayList<>();
        for (SAGA_CLIENTI_FIELDS field : SAGA_CLIENTI_FIELDS.values()) {
            // A present value is used as it is. A missing value falls back by field type: type 67
            // becomes an empty string, and types 78 and 68 become null.
            if (null != fieldMap.get(field)) {
                values.add(fieldMap.get(field));
            } else {
                switch (field.getFieldType()) {
                    case 67:
                        values.add("");
                        continue;
                    case 78:
                    case 68:
                        values.add(null);
                        continue;
                    default:
                        System.out.println("catch you");
                }
            }
        }
        return values.toArray();
    }
    
    @Override
    public final void fillClientRow(Map<Object, Object> hashtable, SagaImportClient importClient) {
        hashtable.put(SAGA_CLIENTI_FIELDS.COD, importClient.code);
        hashtable.put(SAGA_CLIENTI_FIELDS.COD_FISCAL, importClient.cui);
        hashtable.put(SAGA_CLIENTI_FIELDS.DENUMIRE, importClient.denumire);
        // The analytic account gets a "4111." prefix, e.g. analitic "00023" becomes "4111.00023".
        hashtable.put(SAGA_CLIENTI_FIELDS.ANALITIC, "4111." + importClient.analitic);
        // VAT-payer status is stored as the number 1.0 or 0.0, not as a boolean.
        hashtable.put(SAGA_CLIENTI_FIELDS.IS_TVA, importClient.platitorTva ? 1.0D : 0.0D);
        hashtable.put(SAGA_CLIENTI_FIELDS.TARA, importClient.countryCode);
        // County and city are written only when Validators.correctString returns false for the
        // fiscal code. The county loses any "RO-" prefix, e.g. "RO-CJ" becomes "CJ".
        if (!Validators.correctString(importClient.cui)) {
            hashtable.put(SAGA_CLIENTI_FIELDS.JUDET, importClient.judet.replace("RO-", ""));
            hashtable.put(SAGA_CLIENTI_FIELDS.LOCALITATE, importClient.oras);
        }
    }
    
    @Override
    public final SagaWriter buildTableStructure() {
        List<DbfField> dbfFieldList = new ArrayList<>();
        for (SAGA_CLIENTI_FIELDS fields : SAGA_CLIENTI_FIELDS.values()) {
            DbfField dbfField;
            (dbfField = new DbfField()).setType(fields.fieldType);
            dbfField.setName(fields.name());
            // Type 78 columns take both a length and a decimal count, type 67 columns only a
            // length. Other types set neither.
            switch (fields.fieldType) {
                case 78:
                    dbfField.setLength(fields.fieldLength);
                    dbfField.setDecimals(fields.decimalsCount);
                    break;
                case 67:
                    dbfField.setLength(fields.fieldLength);
                    break;
            }
            dbfFieldList.add(dbfField);
        }
        SagaWriter sagaWriter;
        (sagaWriter = new SagaWriter()).setFields(ValidationHelper.listToArray(dbfFieldList));
        return sagaWriter;
    }
}
