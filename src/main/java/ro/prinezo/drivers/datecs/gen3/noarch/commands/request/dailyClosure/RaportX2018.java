package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 69: {ReportType}<SEP>, X prints the daily report without closing the day
public class RaportX2018 extends Command2018 {

	public RaportX2018() {
		super();
		this.CMD = 0x45;
	}

	@Override
	public byte[] buildData() {
		String s = "X";
		s += "\t";
		return s.getBytes();
	}
}
