/*
 * Supplies the username and password fixed at construction whenever the mail session it is
 * registered with asks for credentials.
 */
package app.crop;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

final class SmtpAuthenticator extends Authenticator {

	SmtpAuthenticator(String uname, String pword) {
		username = uname;
		password = pword;
	}

	protected final PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

	private String username;
	private String password;
}// End Class
