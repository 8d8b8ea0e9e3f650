/*
 * Builds the data for command 0x3D, which sets the device date and time. It sends the date
 * formatted by Formatters.getDateTimeFormattedForDatecsEcr with the short date format, followed by
 * a tab.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import java.util.Date;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.DateFormats;

public class SetDateTime2018 extends Command2018 {

	private Date date;

	public SetDateTime2018(Date date) {
		super();
		this.CMD = 0x3D;
		this.date=date;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s+=Formatters.getDateTimeFormattedForDatecsEcr(date, DateFormats.shortDateFormat);
		s+="\t";
		return s.getBytes();
	}
}
