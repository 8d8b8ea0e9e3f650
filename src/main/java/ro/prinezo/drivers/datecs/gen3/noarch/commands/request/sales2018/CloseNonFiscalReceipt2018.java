package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 39: {Param}<SEP>, 1 prints the receipt footer
public class CloseNonFiscalReceipt2018 extends Command2018 {

	private boolean printFooter;

	public CloseNonFiscalReceipt2018(boolean printFooter) {
		super();
		this.CMD = 0x27;
		this.printFooter = printFooter;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += printFooter ? "1" : "0";
		s += "\t";
		return s.getBytes();
	}
}
