/*
 * Sends plain-text email over SMTP with STARTTLS and a login, and sends SMS by emailing on a
 * separate thread. sendEmail wraps its single recipient in an array. sendSmtpMail builds the
 * session properties and an authenticated default session. sendMessage then builds the MIME
 * message, connects a Transport and sends it.
 */
package unnamed;

public final class MailUtils {
	public int port;
	public String host;
	
	/**
	 * When session is null, it falls back to the default session without an authenticator;
	 * smtpServer overwrites mail.smtp.host in the given properties.
	 */
	private static void sendMessage(java.util.Properties javaMailProperties, javax.mail.Session session, java.lang.String smtpServer, java.lang.String senderName, java.lang.String[] recipients, java.lang.String title, java.lang.String body, java.lang.String[] carbonCopyAddresses, java.lang.String loginName, java.lang.String password) throws javax.mail.MessagingException {
		javaMailProperties.put("mail.smtp.host", smtpServer);
		if(session == null) session = javax.mail.Session.getDefaultInstance(javaMailProperties, null);
		// Debug mode makes JavaMail print the SMTP exchange to the console.
		session.setDebug(true);
		javax.mail.Message email;
		(email = new javax.mail.internet.MimeMessage(session)).setSubject(title);
		email.setFrom(new javax.mail.internet.InternetAddress(senderName));
		// Each recipient is parsed into an InternetAddress; a malformed one throws a
		// MessagingException before anything is sent.
		javax.mail.internet.InternetAddress[] toAddresses = new javax.mail.internet.InternetAddress[recipients.length];
		for(int index = 0; index < recipients.length; index++) {
			toAddresses[index] = new javax.mail.internet.InternetAddress(recipients[index]);
		}
		email.setRecipients(javax.mail.Message.RecipientType.TO, toAddresses);
		email.setContent(body, "text/plain");
		javax.mail.Transport transporter;
		(transporter = session.getTransport("smtp")).connect(smtpServer, 587, loginName, password);
		transporter.sendMessage(email, email.getAllRecipients());
		transporter.close();
	}
	
	private static void sendSmtpMail(java.lang.String userName, java.lang.String password, java.lang.String from, java.lang.String[] to, java.lang.String subject, java.lang.String body) throws javax.mail.MessagingException {
		java.util.Properties sessionProperties;
		(sessionProperties = new java.util.Properties()).put("mail.smtp.auth", "true");
		sessionProperties.put("mail.smtp.starttls.enable", "true");
		sessionProperties.put("mail.smtp.host", "smtp.gmail.com");
		sessionProperties.put("mail.smtp.port", "587");
		// Session.getDefaultInstance returns the JVM-wide default session, so the properties and
		// authenticator of the first call carry over to later calls.
		sendMessage(sessionProperties, javax.mail.Session.getDefaultInstance(sessionProperties, new PasswordAuthenticator(userName, password)), "smtp.gmail.com", from, to, subject, body, null, userName, password);
	}
	
	public static void sendEmail(java.lang.String userName, java.lang.String password, java.lang.String from, java.lang.String to, java.lang.String subject, java.lang.String body) throws javax.mail.MessagingException {
		sendSmtpMail(userName, password, from, new String[]{ to }, subject, body);
	}
	
	/**
	 * Returns at once; a send failure is only logged by the thread and never reaches the caller.
	 */
	public static void sendSmsAsync(java.lang.String phone, java.lang.String message) {
		new SmsSenderThread(phone, message).start();
	}
	
}
