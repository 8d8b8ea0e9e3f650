package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.FiscalUtils;

//command 70: {Type}<SEP>{Amount}<SEP>, type 0 puts cash in, type 1 takes cash out
//answer: {ErrorCode}<SEP>{CashSum}<SEP>{CashIn}<SEP>{CashOut}<SEP>
public class InternalDebitingCrediting2018 extends Command2018 {

	private double amount;

	/**
	 * A positive amount is a cash deposit, a negative one a withdrawal of its absolute value.
	 */
	public InternalDebitingCrediting2018(double amount) {
		super();
		this.CMD = 0x46;
		this.amount = amount;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += amount < 0 ? "1" : "0";
		s += "\t";
		s += FiscalUtils.TWO_DECIMALS.format(Math.abs(amount)).replace(',', '.');
		s += "\t";
		return s.getBytes();
	}
}
