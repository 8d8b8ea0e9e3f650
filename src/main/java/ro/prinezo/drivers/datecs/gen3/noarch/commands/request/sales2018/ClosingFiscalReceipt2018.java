package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 56: closes the open fiscal receipt, no parameters
public class ClosingFiscalReceipt2018 extends Command2018 {

	public ClosingFiscalReceipt2018() {
		super();
		this.CMD = 0x38;
	}

	@Override
	public byte[] buildData() {
		return new byte[0];
	}
}
