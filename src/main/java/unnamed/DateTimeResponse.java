/*
 * Turns the device's date-and-time reply, read as text in dd-MM-yy HH:mm:ss form, into a Date.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateTimeResponse extends Response5 {

	private Date date;

	public DateTimeResponse(byte[] arg) {
		super(EcrCommand.DATE_AND_TIME_OF_THE_ECR, arg);
		String token = new String(this.getData());
		try {
			date = new SimpleDateFormat("dd-MM-yy HH:mm:ss").parse(token);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "\n\tResponseDateAndTimeOfTheEcr {\n\t\tdate=" + this.date + "\n\t\tstatus=" + this.status + "\n\t}";
	}
}
