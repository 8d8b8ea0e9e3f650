/*
 * Four plain constants with no fields or methods.
 */
package unnamed;

public enum ImportAction {
	NO_OP, REVIEW_RECOMMENDATION_BY_BARCODE, ADD_FROM_SCRATCH, PERSIST
}
