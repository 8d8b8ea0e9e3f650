/*
 * Builds the data for command 0x31, which sells one item. The constructor normalises signs first:
 * a negative quantity is made positive and the price is negated instead, and any price that is
 * still negative puts a '-' before the product name. A null or zero reduction is stored as null,
 * so buildData sends no operation for it. buildData then writes the name, tax group, price,
 * quantity, operation code and value, department and unit, each followed by a tab.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import java.io.Serializable;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.FiscalUtils;
import unnamed.StringUtils;

//CMD = 49
//sortimentul 1 (taxa A)<FS>
// lista(choice+100)<FS>
// pretul<FS>
// cantitatea<FS>
// cod operatie: 1 – discount procentual, 2 – majorare procentuala, 3 – discount valoric, 4 – majorare valorica<FS> 
// valoare operatie
public class Sale2018 extends Command2018 implements Serializable {

	private static final long serialVersionUID = 2872825453895697865L;

	private String productLine1;
	
	private char taxCD;
	
	private double price;
	
	private double quantity;
	
	private Double reducereAbs;
	
	private Double reducerePercent;
	
	private String unitateMasura;
	
	private String departament;

	/**
	 * The quantity is unboxed for the sign test, so it must not be null.
	 */
	public Sale2018(String productLine1, char taxCD, double price, Double quantity,Double reducereAbs,Double reducerePercent, String unitate,String departament) {
		super();
		this.CMD = 0x31;
		this.productLine1 = productLine1;
		this.taxCD = taxCD;
		this.unitateMasura=unitate;
		this.departament=departament;
		this.price = price;
		this.quantity = quantity;
		// Example: price 5.00 with quantity -2 becomes price -5.00 with quantity 2, and the name
		// gets a leading '-'. Price -5.00 with quantity -2 becomes price 5.00 with quantity 2, and
		// no prefix is added.
		if (quantity < 0) {
			this.price = -price;
			this.quantity = -quantity;
		}
		if (this.price < 0) {
			this.productLine1 = "-" + this.productLine1;
		}
		
		if (reducereAbs != null && reducereAbs!=0) {
			this.reducereAbs=reducereAbs;
		} else {
			this.reducereAbs = null;
		}
		if (reducerePercent != null && reducerePercent!=0) {
			this.reducerePercent=reducerePercent;
		} else {
			this.reducerePercent = null;
		}
		
	}
	
	/**
	 * A zero is kept here, unlike in the constructor. Because the absolute reduction takes
	 * precedence, a zero also hides any percentage, and buildData then sends code 0 with an empty
	 * value.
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
		String s = "";
		// numele produsului
		String prodName=productLine1.replace("%", "%%");
		// Each '%' is doubled before the name is cut to at most 72 characters, so a 100-character
		// name keeps only its first 72.
		int lenToken = Math.min(prodName.length(), 72);
		s = prodName.substring(0, lenToken);
		s += "\t";
		s += taxCD;
		s += "\t";
		s += FiscalUtils.TWO_DECIMALS.format(price);
		s += "\t";
		// cantitatea
		s += FiscalUtils.THREE_DECIMALS.format(quantity);
		s += "\t";
		
		int operationCode=0;
		String operationValue=null;
		// An absolute reduction takes precedence over a percentage; if both are set, only the
		// absolute one is sent. A positive value is a discount (3 or 1), a negative value a markup
		// (4 or 2), and the value is sent without its sign.
		if (reducereAbs != null) {
			if (reducereAbs > 0) {
				operationCode = 3;
			} else if (reducereAbs < 0) {
				operationCode = 4;
			}
			operationValue = FiscalUtils.TWO_DECIMALS.format(Math.abs(reducereAbs.doubleValue()));
		} else if (reducerePercent != null) {
			if (reducerePercent > 0) {
				operationCode = 1;
			} else if (reducerePercent < 0) {
				operationCode = 2;
			}
			operationValue = FiscalUtils.TWO_DECIMALS.format(Math.abs(reducerePercent.doubleValue()));
		}
		if (operationCode > 0) {
			s += operationCode;
			s += "\t";
			s += operationValue;
			s += "\t";
		} else {
			// With no operation, code 0 is sent and the value field is left empty, keeping the
			// field count the same as with a reduction.
			s += 0;
			s += "\t";
			s += "";
			s += "\t";
		}
		s += departament;
		s += "\t";
		s += StringUtils.padToLength(6,unitateMasura, null, false);
		s += "\t";
		
		return s.getBytes();
	}

	public String getProductLine1() {
		return productLine1;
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
	public String toString() {
		return productLine1+" tax "+taxCD+" price "+price+" qty "+quantity+" reducereAbs "+reducereAbs+" reducereProcent "+reducerePercent;
	}
	
}
