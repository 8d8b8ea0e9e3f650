package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 255: {Name}<SEP>{Index}<SEP>{Value}<SEP>, an empty value reads the parameter
//MainInterfaceType: the interface the device talks on
public class ReadWriteConnectionType extends Command2018 {

	// value to write, null to read the current one
	private String value;

	public ReadWriteConnectionType(String value) {
		super();
		this.CMD = 0xFF;
		this.value = value;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += "MainInterfaceType";
		s += "\t";
		s += "\t";
		if (value != null) {
			s += value;
		}
		s += "\t";
		return s.getBytes();
	}
}
