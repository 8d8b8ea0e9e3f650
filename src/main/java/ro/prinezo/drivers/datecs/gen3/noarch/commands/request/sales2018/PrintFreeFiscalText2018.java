package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 54: {Text}<SEP>{Bold}<SEP>{Italic}<SEP>{Height}<SEP>{Underline}<SEP>{alignment}<SEP>
//the flags come before the text as {%...%}: B bold, I italic, H double height, U underline,
//C centered, R right aligned
public class PrintFreeFiscalText2018 extends Command2018 {

	private String text;

	private String flags;

	public PrintFreeFiscalText2018(String text, String flags) {
		super();
		this.CMD = 0x36;
		this.text = text;
		this.flags = flags == null ? "" : flags.toUpperCase();
	}

	private String flag(char c) {
		return flags.indexOf(c) >= 0 ? "1" : "0";
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += text;
		s += "\t";
		if (flags.length() > 0) {
			s += flag('B') + "\t" + flag('I') + "\t" + flag('H') + "\t" + flag('U') + "\t";
			s += (flags.indexOf('C') >= 0 ? "1" : flags.indexOf('R') >= 0 ? "2" : "0") + "\t";
		}
		return s.getBytes();
	}
}
