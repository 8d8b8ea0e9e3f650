package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 255: {Name}<SEP>{Index}<SEP>{Value}<SEP>, an empty value reads the parameter
//VATregistered: 1 when the company is registered for VAT
public class ReadIsVATRegistered extends Command2018 {

	public ReadIsVATRegistered() {
		super();
		this.CMD = 0xFF;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += "VATregistered";
		s += "\t";
		s += "\t";
		s += "\t";
		return s.getBytes();
	}
}
