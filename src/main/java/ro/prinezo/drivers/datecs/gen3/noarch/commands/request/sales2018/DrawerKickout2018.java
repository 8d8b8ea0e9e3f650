package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 106: {mSec}<SEP>, opens the cash drawer with a pulse of the given length
public class DrawerKickout2018 extends Command2018 {

	private int milisec;

	public DrawerKickout2018(int milisec) {
		super();
		this.CMD = 0x6A;
		this.milisec = milisec;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += String.valueOf(milisec);
		s += "\t";
		return s.getBytes();
	}
}
