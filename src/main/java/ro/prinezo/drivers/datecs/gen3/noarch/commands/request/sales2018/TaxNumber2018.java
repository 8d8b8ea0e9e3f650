package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 99: reads the tax registration number, no parameters
//answer: {ErrorCode}<SEP>{TAXnumber}<SEP>
public class TaxNumber2018 extends Command2018 {

	public TaxNumber2018() {
		super();
		this.CMD = 0x63;
	}

	@Override
	public byte[] buildData() {
		return new byte[0];
	}
}
