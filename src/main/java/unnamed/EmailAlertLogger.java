/*
 * Sends an e-mail alert to a client when an access entry is logged for them, but only while email
 * alerts are enabled in the shared settings. The StockRecord overload does nothing.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Date;

import javax.mail.MessagingException;

import ro.ixsanix.acces.AccessAlertInterface;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class EmailAlertLogger implements AccessAlertInterface {
	private String messagePattern;
	private String mailServer;
	private String mailAccount;
	private String mailPassword;

	public EmailAlertLogger(final String messagePattern, final String mailServer,
			final String mailAccount, final String mailPassword) {
		this.messagePattern = messagePattern;
		this.mailServer = mailServer;
		this.mailAccount = mailAccount;
		this.mailPassword = mailPassword;
	}

	@Override
	public final void logEntry(final StockRecord user, final String sgn,
			final Date timestamp) {
	}

	@Override
	public final void logEntry(final Client client, final String sgn,
			final Date timestamp) {
		if (AppSettings2.getInstance().emailAlertsEnabled) {
			try {
				// The pattern is filled with three arguments: {0} is the client text, {1} is sgn
				// and {2} is the formatted timestamp. For example, the pattern "{0} at {2}" yields
				// the client string followed by the date and time.
				String[] arguments = { client.toString(), sgn,
						Formatters.DATE_AND_TIME_FORMAT.format(timestamp) };
				String message = MessageFormat.format(this.messagePattern, arguments);
				MailUtils.sendEmail(this.mailServer, this.mailAccount, this.mailPassword,
						client.getEmail(), message, "");
			} catch (MessagingException e) {
				// A failed send is logged and swallowed, so the caller never sees it; exception
				// types other than MessagingException are not caught here.
				Logger.logError(this, e);
			}
		}
	}
}
