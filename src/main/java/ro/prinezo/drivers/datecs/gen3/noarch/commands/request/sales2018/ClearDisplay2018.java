package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 33: clears the customer display
public class ClearDisplay2018 extends Command2018 {

	public ClearDisplay2018() {
		super();
		this.CMD = 0x21;
	}

	@Override
	public byte[] buildData() {
		return new byte[0];
	}
}
