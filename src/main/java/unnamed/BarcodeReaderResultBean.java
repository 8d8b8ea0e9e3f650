/*
 * Holds what one scale barcode yielded: product code, weight as the barcode digits divided by
 * 1000, expiry set to end of day, and batch. Any part the pattern lacks stays null.
 */
package unnamed;

import java.util.Date;

public final class BarcodeReaderResultBean {

	public String productCode;
	public Double weight;
	public Date expiry;
	public String batch;

	public final boolean hasWeight() {
		return this.weight != null ? true : false;
	}

	@Override
	public final String toString() {
		return new StringBuilder().append("BarcodeReaderResultBean{").append("productCode=\'").append(this.productCode).append('\'').append(", weight=").append(this.weight).append(", expiry=").append(this.expiry).append(", batch=\'").append(this.batch).append('\'').append('}').toString();
	}
}
