package unnamed;

/**
 * The fields of a printed voucher; a printer's template reads each value under the field's name.
 */
public enum ReportColumn {
	ENTITYNAME,
	EXPIRY,
	VALUE,
	DATE,
	BARCODE,
	UUID,
	ITEMS
}
