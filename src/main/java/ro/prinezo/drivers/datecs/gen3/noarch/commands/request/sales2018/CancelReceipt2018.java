package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 60: cancels the open fiscal receipt, no parameters
public class CancelReceipt2018 extends Command2018 {

	public CancelReceipt2018() {
		super();
		this.CMD = 0x3C;
	}

	@Override
	public byte[] buildData() {
		return new byte[0];
	}
}
