package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.DiscountType;
import unnamed.StringUtils;

//CMD = 0x33
//Print subtotal flag (ON/OFF)<FS>
// Show subtotal flag (ON/OFF)<FS>
//modo de reducere/majorare: Fara discount (0), Discount procentual(%) (2), Discount valoric (sau suma fixa) (7), Majorar procentuala(1), Majorar valorica (3)
//valoare/procent (absoluta): valoare numerica (cu doua zecimale) ce formeaza discount-ul sau majorarea.
public class Subtotal2018 extends Command2018 {

	private boolean print;
	private boolean display;
	private Double reducere;
	private DiscountType discountType;
	
	/**
	 * subtotal
	 * @param print
	 * @param display
	 * @param reducere
	 * @param discountType
	 */
	public Subtotal2018(boolean print,boolean display,Double reducere,DiscountType discountType) {
		super();
		this.CMD = 0x33;
		this.print=print;
		this.display=display;
		this.reducere = reducere;
		this.discountType=discountType;
	}
	
	@Override
	public byte[] buildData() {
		String s = "";
		if (print) {
			s += '1';
		} else {
			s += '0';
		}
		s += "\t";
		if (display) {
			s += '1';
		} else {
			s += '0';
		}
		s += "\t";
		// The amount is formatted before the switch even for NO_DISCOUNT, where the result is not
		// used.
		String formatted=StringUtils.formatNumber(reducere);
		// The code numbers follow the device's numbering, not enum order; for example
		// DISCOUNT_VALORIC is 7 and MAJORARE_VALORIC is 3. A null discountType throws
		// NullPointerException when the switch runs.
		switch (discountType) {
		case NO_DISCOUNT:
			s += '0';
			break;
		case DISCOUNT_PROCENTUAL:
			s += '2';
			break;
		case MAJORARE_PROCENTUAL:
			s += '1';
			break;
		case MAJORARE_VALORIC:
			s += '3';
			break;
		case DISCOUNT_VALORIC:
			s += '7';
			break;


		default:
			break;
		}
		s += "\t";
		// The value field is empty for NO_DISCOUNT, but its tab is still written, so the payload
		// always has four fields.
		switch (discountType) {
		case NO_DISCOUNT:
			break;
		default:
			s += formatted;
			break;
		}
		s += "\t";
		return s.getBytes();
	}
	
}
