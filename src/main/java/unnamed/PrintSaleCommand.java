package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

/**
 * Emits a Print Sale command to the transmission stream.
 */
public final class PrintSaleCommand extends Command2 {
	private String productName;

	public final String toString() {
		return productName;
	}

	/**
	 * Creates a data sale frame, with price, quantity, barcode and the
	 * product [name] with a size limit of 24 chars.
	 *
	 * @param price the unit price
	 * @param quantity the quantity of the products
	 * @param productName the name of the product
	 * @param errorStr the barcode of the product
	 * @param taxGroup the tax group of the product
	 */
	public PrintSaleCommand(double price, double quantity, String productName, String errorStr, String taxGroup) {
		final String separator = "";
		command = "73";

		this.productName = productName;

		String commandData = separator;
		long quantity2 = LoggerFactory$1.convertToLong(quantity, 3);
		String quantityStr = LoggerFactory$1.getStringMaxSize(9, String.valueOf(quantity2), '0', true);
		commandData += quantityStr;

		long price2 = LoggerFactory$1.convertToLong(price, 2);
		String priceStr = LoggerFactory$1.getStringMaxSize(10, String.valueOf(price2), '0', true);
		commandData += priceStr;

		String taxGroup2 = LoggerFactory$1.getStringMaxSize(1, taxGroup, '1', true);
		commandData += taxGroup2;

		String name = LoggerFactory$1.getStringMaxSize(24, productName, ' ', false);
		commandData += name;

		String barCode = LoggerFactory$1.getStringMaxSize(13, errorStr, '0', false);
		commandData += barCode;
		data = commandData.getBytes();
		logDetails = "Produs: " + name + separator + barCode + " price: " + price2 + " quantity :" + quantity2;
	}
}
