package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 69: {ReportType}<SEP>, Z prints the daily report and closes the day
public class RaportZ2018 extends Command2018 {

	public RaportZ2018() {
		super();
		this.CMD = 0x45;
	}

	@Override
	public byte[] buildData() {
		String s = "Z";
		s += "\t";
		return s.getBytes();
	}
}
