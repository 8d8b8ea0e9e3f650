/*
 * Sends one SMS as an email through MailUtils.sendEmail, with the phone number as the subject and
 * the text as the body; a MessagingException is logged, not rethrown.
 */
package unnamed;

final class SmsSenderThread extends java.lang.Thread {
	private String recipient;
	private String text;
	
	SmsSenderThread(java.lang.String recipient, java.lang.String text) {
		super();
		this.recipient = recipient;
		this.text = text;
	}
	
	@Override
	public final void run() {
		try {
			MailUtils.sendEmail("SMTP_USERNAME", "SMTP_PASSWORD", "sms@mail.example", "sms@mail.example", this.recipient, text);
		} catch (javax.mail.MessagingException mex) {
			ro.prinezo.utils.noarch.Logger.logException("MailUtils.sendSms", mex);
		}
	}
	
}
