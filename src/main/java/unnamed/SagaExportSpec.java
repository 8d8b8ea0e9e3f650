/*
 * Describes an export format: its name, which invoices it matches, and its ordered fields.
 */
package unnamed;

import java.util.List;

import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;

public interface SagaExportSpec {

  String getName();

  boolean matches(Invoice3 invoice);

  List<SAGA_INTRARI_FIELDS> getFields();
}
