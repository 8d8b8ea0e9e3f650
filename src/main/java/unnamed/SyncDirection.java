/*
 * The two directions ProductSyncPanel switches on to decide which side of the form stays editable.
 */
package unnamed;

public enum SyncDirection {
    IMPORT_PRODUCT, EXPORT_PRODUCT
}
