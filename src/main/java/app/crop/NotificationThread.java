/*
 * Sends one e-mail per run describing the license state. The message is built from static fields
 * of LicenseManager, LicenseValidator and LicenseBean as they stand when the thread runs, not when
 * it was created. The SMTP host and port come from system properties, with defaults. The
 * connection uses an SSL socket factory and logs in through SmtpAuthenticator. A send failure is
 * printed and rethrown, which ends only this thread.
 */
package app.crop;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

final class NotificationThread extends Thread {
	@Override
	public final void run() {
		String smtpHost = System.getProperty("ebr.smtp.host", "smtp.gmail.com");
		String smtpPort = System.getProperty("ebr.smtp.port", "465");
		// The status and day count are read now, so they reflect whichever check last changed
		// them.
		String emailMsgTxt = "Licensee                : " + LicenseValidator.licenseeName
				+ "\nLicense Release         : " + LicenseManager.licenseRelease
				+ "\nForms URL               : " + LicenseBean.FormsURL
				+ "\nApp Server Codebase URL : " + LicenseBean.FormsJavaURL
				+ "\nActual App Server Host  : " + LicenseValidator.appServerHost
				+ "\nLicense Type            : " + LicenseManager.licenseType
				+ "\nMIN Release NEW License : " + LicenseManager.minRelease
				+ "\nCurrent License Release : " + LicenseManager.currentRelease
				+ "\nS/W Delivery Date       : " + LicenseManager.deliveryDate
				+ "\nExpiry Date             : " + LicenseManager.expiryDate
				+ "\nExpiry Days             : " + LicenseManager.expiryDays
				+ "\nDays Used               : " + LicenseManager.daysUsed
				+ "\nDate Installed on Client: " + LicenseManager.installDate
				+ "\nClient I/P              : " + LicenseBean.ip + "\n\nMessage: " + "\n"
				+ LicenseManager.licenseStatus;
		String emailSubjectTxt = "Ezy Barcode Reader Product Use Notification";
		String emailToAddress = "license.alerts@vendor.example";
		String Password = "SMTP_PASSWORD_PLACEHOLDER";// SMTP server needs a valid username & password
		String emailFromAddress = "mailer@vendor.example";
		Properties props = new Properties();// SMTP session settings
		props.put("mail.smtp.host", smtpHost);
		props.put("mail.smtp.socketFactory.port", smtpPort);
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", smtpPort);
		// email authentication
		Authenticator auth = new SmtpAuthenticator(emailFromAddress, Password);
		// getDefaultInstance returns one session per process. After the first call, these
		// properties and this authenticator are reused, and later values passed here have no
		// effect.
		Session session = Session.getDefaultInstance(props, auth);// mail default instances
		try {
			MimeMessage msg = new MimeMessage(session);
			msg.addRecipient(RecipientType.TO, new InternetAddress(emailToAddress));
			msg.setSubject(emailSubjectTxt);
			msg.setText(emailMsgTxt);
			Transport.send(msg);
		} catch (MessagingException me) {
			System.err.println(me.getMessage());
			// Rethrowing unchecked ends this thread with an uncaught exception; the check that
			// started it is unaffected.
			throw new RuntimeException(me);
		}
	}
}
