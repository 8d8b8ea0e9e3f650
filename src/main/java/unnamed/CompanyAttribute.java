/*
 * A fixed set of three company attribute names that carry no data.
 */
package unnamed;

public enum CompanyAttribute {
	brand, societate,cui
}
