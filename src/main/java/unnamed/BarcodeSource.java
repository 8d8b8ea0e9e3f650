/*
 * Supplies the default barcode that prefills the add-barcode dialog.
 */
package unnamed;

public interface BarcodeSource
{
	String getDefaultBarcode();
}
