package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 35: {Text}<SEP> on the lower line of the customer display
public class DisplayOnLowerLine2018 extends Command2018 {

	private String text;

	public DisplayOnLowerLine2018(String text) {
		super();
		this.CMD = 0x23;
		this.text = text;
	}

	@Override
	public byte[] buildData() {
		return (text + "\t").getBytes();
	}
}
