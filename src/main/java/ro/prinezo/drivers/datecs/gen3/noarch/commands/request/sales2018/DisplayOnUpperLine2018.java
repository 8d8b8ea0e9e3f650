package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 47: {Text}<SEP> on the upper line of the customer display
public class DisplayOnUpperLine2018 extends Command2018 {

	private String text;

	public DisplayOnUpperLine2018(String text) {
		super();
		this.CMD = 0x2F;
		this.text = text;
	}

	@Override
	public byte[] buildData() {
		return (text + "\t").getBytes();
	}
}
