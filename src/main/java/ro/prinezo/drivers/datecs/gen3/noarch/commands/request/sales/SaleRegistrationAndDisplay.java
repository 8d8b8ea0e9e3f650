/*
 * Builds the frame for command 52, which registers and displays a sale: command byte, product
 * line, tab, tax code, price, '*', quantity, ',' and discount. The discount is always sent, so a
 * zero discount is still formatted and written. The constructor calls getBytes(0) after all fields
 * are set.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class SaleRegistrationAndDisplay extends Command{
	private byte CMD = 52;
	private String productLine1;
	private char taxCD;
	private double price;
	private double quantity;
	private double reducere;

    public SaleRegistrationAndDisplay(String productLine1, char taxCD, double price, double quantity, double reducere) {
        this.productLine1 = productLine1;
        this.taxCD = taxCD;
        this.price = price;
        this.quantity = quantity;
        this.reducere = reducere;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {
        int len = productLine1.length();
        byte[] priceBytes = FiscalUtils.toBytes(FiscalUtils.TWO_DECIMALS.format(price));
        byte[] reducereBytes = FiscalUtils.toBytes(FiscalUtils.TWO_DECIMALS.format(reducere));
        byte[] quantityBytes = FiscalUtils.toBytes(FiscalUtils.THREE_DECIMALS.format(quantity));
        // The length counts price, quantity and discount plus two separators and three bytes for
        // command, tab and tax code. A '*' separator sits between price and quantity.
        len = len + quantityBytes.length
                + 2
                + reducereBytes.length +
                + priceBytes.length;
        len = len + 3;
        byte[] data = new byte[len];
        data[0] = CMD;
        byte[] productnameBytes = FiscalUtils.toBytes(productLine1);
        System.arraycopy(productnameBytes, 0, data, 1, productnameBytes.length);
        int added = 1+productnameBytes.length;
        data[added] = (byte)'\t';
        data[added+1] = (byte)taxCD;
        System.arraycopy(priceBytes, 0, data, added + 2, priceBytes.length);
        data[added + 2 + priceBytes.length] = (byte)'*';
        System.arraycopy(quantityBytes, 0, data, added + 3 + priceBytes.length, quantityBytes.length);
        // The comma index, len minus the discount length minus one, equals the index right after
        // the quantity, so the discount ends on the last byte. Example: a 3-byte name, 4-byte
        // price, 5-byte quantity and 4-byte discount give len 21 and the comma at 16.
        data[len-reducereBytes.length-1] = ',';
        System.arraycopy(reducereBytes, 0, data, added+4+priceBytes.length+quantityBytes.length, reducereBytes.length);
        return data;
    }
}
