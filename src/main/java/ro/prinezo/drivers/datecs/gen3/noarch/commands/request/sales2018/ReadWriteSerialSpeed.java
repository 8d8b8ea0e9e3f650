package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 255: {Name}<SEP>{Index}<SEP>{Value}<SEP>, an empty value reads the parameter
//ComPortBaudRate: index of the serial speed (0=1200 ... 7=115200)
public class ReadWriteSerialSpeed extends Command2018 {

	// value to write, null to read the current one
	private String value;

	public ReadWriteSerialSpeed(String value) {
		super();
		this.CMD = 0xFF;
		this.value = value;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += "ComPortBaudRate";
		s += "\t";
		s += "\t";
		if (value != null) {
			s += value;
		}
		s += "\t";
		return s.getBytes();
	}
}
