/*
 * Builds the frame for command 49, which registers a sale line: command byte, first product line,
 * an optional newline and second line, tab, tax code, price, '*', quantity and at most one
 * discount. Constructors normalise the inputs and call getBytes(0) last. The discount setters
 * change one field and call getBytes(0) again.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import java.io.Serializable;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class Sale extends Command implements Serializable{
	private static final long serialVersionUID = 2872825453895697865L;
	private static byte CMD = 49;
	private String productLine1;
	private String productLine2;
	private char taxCD;
	private double price;
	private double quantity;
	private Double reducereAbs;
	private Double reducerePercent;
	
	/**
	 * Passes no percent discount.
	 */
	public Sale(String productLine1, String productLine2, char taxCD, double price, Double quantity, Double reducereAbs) {
		this(productLine1, productLine2, taxCD, price, quantity, reducereAbs, null);
	}	
	
	/**
	 * quantity must not be null, since it is unboxed when stored.
	 */
	public Sale(String productLine1, String productLine2, char taxCD, double price, Double quantity, Double reducereAbs, Double reducerePercent) {
		this.productLine1 = productLine1;
		this.productLine2 = productLine2;
		this.taxCD = taxCD;
		this.price = price;
		this.quantity = quantity;
		// A negative quantity moves its sign to the price, so the stored quantity is never
		// negative. Example: price 10 with quantity -2 becomes price -10 with quantity 2.
		if (quantity<0){
			this.price = -price;
			this.quantity = -quantity;
		}
		// A zero or missing discount is stored as null so buildData leaves it out.
		if (reducereAbs==null || reducereAbs==0){
			this.reducereAbs = null;
		} else {
			this.reducereAbs = reducereAbs;
		}

		if (reducerePercent==null || reducerePercent==0){
			this.reducerePercent = null;
		} else {
			this.reducerePercent = reducerePercent;
		}

		getBytes(0);
	}

	/**
	 * Unlike the constructor, this keeps a zero value, which buildData then sends.
	 */
	public void setReducereAbs(Double reducereAbs) {
		this.reducereAbs = reducereAbs;
		getBytes(0);
	}	

	public void setReducerePercent(Double reducerePercent) {
		this.reducerePercent = reducerePercent;
		getBytes(0);
	}

	@Override
	public byte[] buildData() {
		int len = productLine1.length();
		if (productLine2!=null){
			len = len + productLine2.length()+1;
		}
		byte[] priceBytes = FiscalUtils.toBytes(FiscalUtils.TWO_DECIMALS.format(price));
		byte[] reducereAbsBytes = null;
		if (reducereAbs!=null){
			reducereAbsBytes = FiscalUtils.toBytes(FiscalUtils.TWO_DECIMALS.format(reducereAbs.doubleValue()));
		}
		byte[] reducerePercentBytes = null;
		if (reducerePercent!=null){
			reducerePercentBytes = FiscalUtils.toBytes(FiscalUtils.TWO_DECIMALS.format(reducerePercent.doubleValue()));
		}
		
		byte[] quantityBytes = FiscalUtils.toBytes(FiscalUtils.THREE_DECIMALS.format(quantity));
		len = len +  quantityBytes.length + 1
			   + priceBytes.length;
		// Only one discount is counted, the absolute one first; a percent stored beside it stays
		// out of the frame.
		if (reducereAbs!=null){
			len += reducereAbsBytes.length + 1;
		} else if (reducerePercent!=null) {
			len += reducerePercentBytes.length + 1;
		}
			   
		// The three extra bytes are the command byte, the tab and the tax code. Example: a
		// 3-character first line, no second line, 4 price bytes and 5 quantity bytes give
		// 3+5+1+4+3 = 16.
		len = len + 3;
		byte[] data = new byte[len];
		data[0] = CMD;
		byte[] productnameBytes = FiscalUtils.toBytes(productLine1);
		System.arraycopy(productnameBytes, 0, data, 1, productnameBytes.length);
		int added = 1+productnameBytes.length;
		if (this.productLine2!=null){
			data[added] = '\n';
			byte[] productLine2Bytes = FiscalUtils.toBytes(productLine2);
			System.arraycopy(productLine2Bytes, 0, data, added+1, productLine2Bytes.length);
			added+=productLine2Bytes.length+1;
		}
		data[added] = (byte)'\t';
		data[added+1] = (byte)taxCD;
		System.arraycopy(priceBytes, 0, data, added + 2, priceBytes.length);
		added = added + 2 + priceBytes.length;
		data[added] = (byte)'*';
		System.arraycopy(quantityBytes, 0, data, added + 1, quantityBytes.length);
		// The discount is placed from the end: its value fills the last bytes and its separator
		// (';' absolute, ',' percent) falls right after the quantity.
		if (reducereAbs!=null){
			data[len-reducereAbsBytes.length-1] = ';';
			System.arraycopy(reducereAbsBytes, 0, data, len-reducereAbsBytes.length, reducereAbsBytes.length);
		} else if (reducerePercent!=null) {
			data[len-reducerePercentBytes.length-1] = ',';
			System.arraycopy(reducerePercentBytes, 0, data, len-reducerePercentBytes.length, reducerePercentBytes.length);
		}
		return data;
	}
	public String getProductLine1() {
		return productLine1;
	}
	public String getProductLine2() {
		return productLine2;
	}
	public char getTaxCD() {
		return taxCD;
	}
	public double getPrice() {
		return price;
	}
	public double getQuantity() {
		return quantity;
	}
	public Double getReducereAbs() {
		return reducereAbs;
	}
	@Override
	public String toString(){
		return productLine1 + " " + productLine2 + " tax "+taxCD+ " price "+price+" qty "+ quantity+ " reducereAbs "+reducereAbs + " reducereProcent "+reducerePercent;
	}
}
