package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 255: {Name}<SEP>{Index}<SEP>{Value}<SEP>, an empty value reads the parameter
//DFR_needed: 1 when a daily Z report must be printed before fiscal operations
public class DailyFiscalReportNeeded extends Command2018 {

	public DailyFiscalReportNeeded() {
		super();
		this.CMD = 0xFF;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += "DFR_needed";
		s += "\t";
		s += "\t";
		s += "\t";
		return s.getBytes();
	}
}
