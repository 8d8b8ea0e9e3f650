/*
 * Names the decoded barcode values that a pattern assertion may check.
 */
package ro.ixsanix.utils.barcodelogic;

public enum BarcodeAssertFieldTypeEnum {
    weight,prod1,batch,expiry, isScaleBarcode
}
