package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 90: {Param}<SEP>, an empty param returns the device information without printing
//answer: {ErrorCode}<SEP>{Name}<SEP>{FwRev}<SEP>{FwDate}<SEP>{FwTime}<SEP>{Checksum}<SEP>{Sw}<SEP>{SerialNumber}<SEP>
public class DiagnosticInformation2018 extends Command2018 {

	public DiagnosticInformation2018() {
		super();
		this.CMD = 0x5A;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += "\t";
		return s.getBytes();
	}
}
