package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 50: reads the active VAT rates, no parameters
//answer: {ErrorCode}<SEP>{nZreport}<SEP>{TaxA}<SEP>...{TaxH}<SEP>{EntryDate}<SEP>
public class ReadVAT2018 extends Command2018 {

	public ReadVAT2018() {
		super();
		this.CMD = 0x32;
	}

	@Override
	public byte[] buildData() {
		return new byte[0];
	}
}
