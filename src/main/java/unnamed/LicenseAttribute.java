/*
 * A fixed set of six license attribute names that carry no data.
 */
package unnamed;

public enum LicenseAttribute {

	data_expirare, hdd_id, main_version, name, tip_aplicatie, sequence
}
