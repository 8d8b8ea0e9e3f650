package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 38: {Param}<SEP>, 1 prints the receipt header
public class OpenNonFiscalReceipt2018 extends Command2018 {

	private boolean printHeader;

	public OpenNonFiscalReceipt2018(boolean printHeader) {
		super();
		this.CMD = 0x26;
		this.printHeader = printHeader;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += printHeader ? "1" : "0";
		s += "\t";
		return s.getBytes();
	}
}
