package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xreports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 88: {Number}<SEP>, reads the sales of one department
//answer: {ErrorCode}<SEP>{Number}<SEP>{TaxGr}<SEP>{Price}<SEP>{TotSales}<SEP>{TotSum}<SEP>...<SEP>{Name}<SEP>
public class DepartmentReport2018 extends Command2018 {

	private int department;

	public DepartmentReport2018(int department) {
		super();
		this.CMD = 0x58;
		this.department = department;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += String.valueOf(department);
		s += "\t";
		return s.getBytes();
	}
}
