/*
 * Gives the stored user name and password to JavaMail whenever a session asks for authentication;
 * MailUtils.sendSmtpMail installs it.
 */
package unnamed;

final class PasswordAuthenticator extends javax.mail.Authenticator {
	private String user;
	private String password;
	
	PasswordAuthenticator(java.lang.String user, java.lang.String password) {
		super();
		this.user = user;
		this.password = password;
	}
	
	protected final javax.mail.PasswordAuthentication getPasswordAuthentication() {
		return new javax.mail.PasswordAuthentication(this.user, this.password);
	}
	
}
