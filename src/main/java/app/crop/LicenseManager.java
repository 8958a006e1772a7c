/*
 * Validates a software license whose state lives entirely in static fields, and reports failures
 * through error dialogs, a debug log and a background e-mail thread. registerLicense stores the
 * licensee name, license key and product key, then splits the decrypted product key into delivery
 * date, expiry date, license type, expiry days, user limit and release number. The other checks
 * read the fields it sets. checkInstallFolder creates a per-user folder, then runs
 * checkLicenseFile, which keeps an encrypted properties file of install date, days used and last
 * posting date, and finally enforces the minimum release. Each public check resets licenseStatus,
 * returning "LICENSE_OK" when it passes and a message otherwise.
 */
package app.crop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.joda.time.DateTime;
import org.joda.time.Days;

public final class LicenseManager extends JPanel {
	/**
	 * Together with the next two formats, builds runDate as day, month and four-digit year in
	 * ddMMyyyy order, which is the layout the install-date substrings and the expiry-date parse
	 * expect.
	 */
	private static DateFormat yearFormat = new SimpleDateFormat("yyyy");
	private static DateFormat monthFormat = new SimpleDateFormat("MM");
	private static DateFormat dayFormat = new SimpleDateFormat("dd");
	private static DateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
	/**
	 * Holds the result of whichever check ran last. NotificationThread also reads it as the body
	 * of its message, so it should be set before a notification starts.
	 */
	static String licenseStatus = "";
	/**
	 * Counts days since install with the install day counted as 1. notifyIfInvalid reads it for
	 * its fortnightly rule.
	 */
	static long daysUsed = 0L;
	private static String errorIconPath = "/icons/errorStatus.gif";
	private static URL errorIcon = LicenseManager.class.getResource(errorIconPath);
	/**
	 * Sets the lowest product-key release a PV or DRV license may carry before checkInstallFolder
	 * rejects it.
	 */
	static double minRelease = 1.8D;
	/**
	 * Formatted once when the class loads, so getRunDate reports the load day rather than the day
	 * it is called.
	 */
	private static final String runDateText = "Run Date: "
			+ displayDateFormat.format(new Date());
	/**
	 * Stays "TV" until registerLicense replaces it with the third product-key token, upper-cased.
	 */
	static String licenseType = "TV";
	// "PV" = PRODUCTION VERSION, "LPV" = LIMITED PRODUCTION VERSION, "TV" = EVALUATION VERSION, "DUV" =
	// DEV/UAT VERSION, "ESV" = EMBEDDED SOLUTION VENDOR
	static int expiryDays;
	private static String versionName;
	private static String licenseeName;
	private static String licenseKey;
	private static String productKey;
	static String licenseRelease;
	static String deliveryDate;
	static String expiryDate;
	static String installDate;
	private static String periodLabel;
	private static String postedOn;
	/**
	 * Today's date in ddMMyyyy form, set by checkLicenseFile. It is compared with the stored
	 * POSTED_ON value and becomes the install date on first run.
	 */
	private static String runDate = null;
	private static int maxUsers;
	/**
	 * Taken from the seventh product-key token. It stays 0 when the key has fewer tokens, which
	 * fails the PV/DRV release check.
	 */
	static double currentRelease = 0.0D;
	private static String userHome = System.getProperty("user.home");
	private static String licenseFolder = userHome + "/.EBR";
	private static String resourcePath;
	/**
	 * Assigned by checkInstallFolder just before copyResourceTo reads it to the end and closes it.
	 */
	private static InputStream resourceStream;
	private static OutputStream outputStream;
	private static String propertiesPath;
	private static Properties properties;
	private static File propertiesFile;
	/**
	 * Set whenever a stored value is missing or disagrees with the product key. When set,
	 * checkLicenseFile rewrites the whole properties file.
	 */
	private static boolean tampered = false;
	/**
	 * Gates notifyIfInvalid: a notification can start only while this is true.
	 */
	private static boolean licenseInvalid = false;
	private static String logPrefix = "     ";

	static {
		new ImageIcon(LicenseManager.class.getResource("/icons/working.gif"));
		Color color = Color.BLUE;
	}
	
	/**
	 * Switches Swing to the platform look and feel. If that fails, the default look and feel stays
	 * in effect.
	 */
	public LicenseManager() {
		super(new BorderLayout());
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ignore) {
		}
		validate();// perform necessary layout
		repaint();// force it to repaint, guaranteeing an update to the display
	}

	/**
	 * Replaces null or empty keys with the literal "null" so the equals calls below cannot throw.
	 * As a result, a key that is literally "null" is rejected the same way as a blank one.
	 */
	public static String checkLicenseFields() {
		licenseStatus = "LICENSE_OK";
		if (licenseeName == null || "".equals(licenseeName))
			licenseeName = "null";
		if (licenseKey == null || "".equals(licenseKey))
			licenseKey = "null";
		if (productKey == null || "".equals(productKey))
			productKey = "null";
		if (licenseeName.equals("null") || licenseKey.equals("null")
				|| productKey.equals("null")) {
			licenseStatus = "Software Licensee, License Key & Product Key MUST be \n"
					+ "provided as non-blank values to verify the Software License.";
			DebugLog.writeLog(logPrefix + licenseStatus);
			JOptionPane.showMessageDialog(null, licenseStatus, "Ezy Barcode Reader - ERROR",
					JOptionPane.ERROR_MESSAGE, new ImageIcon(LicenseManager.errorIcon));
		}
		return licenseStatus;
	}

	/**
	 * Copies resourceStream to the given path in 4096-byte chunks and closes both streams. Any
	 * exception, including a null stream when the resource is absent, is only logged.
	 */
	private static void copyResourceTo(final String propertiesPath) {
		byte[] buffer;
		int len;
		try {
			outputStream = new FileOutputStream(propertiesPath);
			buffer = new byte[4096];// for buffering reads
			while ((len = resourceStream.read(buffer)) != -1)
				outputStream.write(buffer, 0, len);
			resourceStream.close();
			outputStream.close();
			DebugLog.writeLog(logPrefix + "Copied " + propertiesPath
					+ " into EBR folder into Client Machine");
		} catch (Exception e) {
			DebugLog.writeLog(logPrefix + e.getMessage());
		}
	}

	/**
	 * Returns "" when the license file passes, otherwise a message for checkInstallFolder to show.
	 * On first run it creates the file; on later runs it checks each stored value against the
	 * product key and today's date, recomputes days used, and applies expiry rules by license
	 * type.
	 */
	private static String checkLicenseFile() {
		InputStream is = null;
		licenseStatus = "LICENSE_OK";
		properties = new Properties();
		SimpleDateFormat simpleDateFormat;
		// The file name includes the license type, so each type keeps its own separate usage
		// history.
		propertiesPath = licenseFolder + "/MIVATRO_" + licenseType + "_Bean.properties";
		propertiesFile = new File(propertiesPath);
		runDate = dayFormat.format(new Date()) + monthFormat.format(new Date())
				+ yearFormat.format(new Date());
		// First run: the install date is today and days used starts at 1.
		if (!propertiesFile.exists()) {// Create properties file and initialise data
			OutputStream out = null;
			try {
				out = new FileOutputStream(propertiesPath);
				try {
					String enc = CryptoUtil.encrypt(deliveryDate).toUpperCase();
					properties.setProperty("SW_DELIVERY_DATE", enc);
				} catch (Exception ignored) {
				}
				try {
					properties.setProperty("LIC_VERSION", "v1.8 (Released 18-May-2020)");
					licenseRelease = "v1.8 (Released 18-May-2020)";
				} catch (Exception ignored) {
				}
				try {
					properties.setProperty("DAYS_USED", CryptoUtil.encrypt("1"));
					daysUsed = 1L;
				} catch (Exception ignored) {
				}
				try {
					installDate = runDate;
					String enc = CryptoUtil.encrypt(installDate);
					properties.setProperty("DATE_INSTALL", enc);
				} catch (Exception ignored) {
				}
				try {
					properties.setProperty("POSTED_ON", CryptoUtil.encrypt(runDate));// Date Encryption
					// Marking the license invalid on first run makes the closing notifyIfInvalid
					// call start a notification. For every type, daysUsed is 1 at that point, so
					// the fortnightly branches are skipped.
					licenseInvalid = true;
				} catch (Exception ignored) {
				}
				properties.store(out, null);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					out.close();
				} catch (IOException ignored) {
				}
				DebugLog.writeLog(logPrefix + "Created EBR Properties File with initial values");
			}
			// The 30/90/180-day types are checked against the product key's expiry date only in
			// this first-run branch. The expiry date is parsed with the same ddMMyyyy layout as
			// runDate.
			if (licenseType.equals("30DPV") || licenseType.equals("90DPV")
					|| licenseType.equals("180DPV")) {
				try {
					simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
					Date serverDate = simpleDateFormat.parse(runDate);
					Date exprDate = simpleDateFormat.parse(expiryDate);
					if (serverDate.after(exprDate)) {
						licenseStatus = "Current Date is beyond SaaS-based Software License Expiry Date!"
								+ "\n\nKindly contact support@vendor.example to "
								+ "\nrequest for technical assistance.";
						licenseInvalid = true;
						notifyIfInvalid();
						return licenseStatus;
					}
				} catch (Exception e) {
					System.err.println("ERROR: " + e.getMessage());
				}
			}
		} else {// properties file exists, read file into properties object
			try {
				is = new FileInputStream(propertiesPath);
				properties.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			try {
				// A missing DAYS_USED only flags the file for rewriting, but a value that fails to
				// decrypt or parse stops the check with a message.
				String storedDaysUsed = properties.getProperty("DAYS_USED");
				if (storedDaysUsed == null) {
					daysUsed = 0;
					tampered = true;
				} else {
					daysUsed = Integer.parseInt(CryptoUtil.decrypt2(storedDaysUsed));
				}
			} catch (Exception e) {
				return "Property File on Client Machine has been tampered with.\n"
						+ "Unable to proceed.";
			}
			String storedDeliveryDate;
			try {
				storedDeliveryDate = properties.getProperty("SW_DELIVERY_DATE");// Date Decryption below
				if (storedDeliveryDate == null) {
					daysUsed = 0;
					tampered = true;
				} else {
					storedDeliveryDate = CryptoUtil.decrypt2(storedDeliveryDate).toUpperCase();
					// matches treats deliveryDate as a regular expression, which for plain digits
					// means an exact match. For TV and ESV a mismatch zeroes daysUsed, which the
					// POSTED_ON check below then treats as invalid.
					if (!storedDeliveryDate.trim().matches(deliveryDate.trim())) {
						if (licenseType.equals("TV") || licenseType.equals("ESV"))
							daysUsed = 0;
						tampered = true;
					}
				}
			} catch (Exception e) {
				return "Properties File on Client Machine has been tampered with.\n"
						+ "Unable to proceed.";
			}
			try {
				installDate = properties.getProperty("DATE_INSTALL");// Date Decryption below
				if (installDate == null) {
					installDate = runDate;
				} else {
					installDate = CryptoUtil.decrypt2(installDate);
					if (storedDeliveryDate != null) {
						// For TV and ESV, a changed or missing delivery date restarts the install
						// date at today, so the day count starts over.
						if (!storedDeliveryDate.trim().matches(deliveryDate.trim())
								&& (licenseType.equals("TV") || licenseType.equals("ESV")))
							installDate = runDate;
					} else if (licenseType.equals("TV") || licenseType.equals("ESV"))
						installDate = runDate;
				}
			} catch (Exception e) {
				// An exception with an empty message is ignored, and installDate keeps whatever
				// value it held.
				if (!e.getMessage().isEmpty()) {
					return "Properties File on Client Machine has been tampered with.\n"
							+ "Unable to proceed.";
				}
			}
			try {
				// The stored release label must equal the built-in one, ignoring case. Otherwise
				// it is reset and the file is flagged for rewriting.
				licenseRelease = properties.getProperty("LIC_VERSION");
				if (licenseRelease == null) {
					licenseRelease = "v1.8 (Released 18-May-2020)";
					tampered = true;
				} else if (!licenseRelease.trim().equalsIgnoreCase(
						"v1.8 (Released 18-May-2020)".trim())) {
					licenseRelease = "v1.8 (Released 18-May-2020)";
					tampered = true;
				}
			} catch (Exception e) {
				if (!e.getMessage().isEmpty()) {
					System.err.println("EXCEPTION: " + e.getMessage());
					return e.getMessage();
				}
			}
			try {
				// POSTED_ON counts as valid only when it equals today's date. On a later day it
				// mismatches, so the file is rewritten with today's date, licenseInvalid is set,
				// and the closing notifyIfInvalid runs.
				postedOn = properties.getProperty("POSTED_ON");// Date Decryption below
				if (postedOn == null) {
					postedOn = runDate;
					tampered = true;
					licenseInvalid = true;
				} else if (CryptoUtil.decrypt2(postedOn).trim().matches(runDate.trim())) {
					// On the same day, TV and ESV are invalid only if daysUsed was zeroed by the
					// delivery-date check above.
					if (licenseType.equals("TV") || licenseType.equals("ESV")) {
						if (daysUsed == 0)
							licenseInvalid = true;
						else
							licenseInvalid = false;
					} else
						licenseInvalid = false;
				} else {
					tampered = true;
					licenseInvalid = true;
				}
			} catch (Exception e) {
				if (!e.getMessage().isEmpty()) {
					System.err.println("EXCEPTION: " + e.getMessage());
					return e.getMessage();
				}
			}
			// Reads installDate as ddMMyyyy: characters 0-1 are the day, 2-3 the month, and 4
			// onward the year. Both dates are built at midnight so that only whole days are
			// compared.
			DateTime s = new DateTime(Integer.parseInt(installDate.substring(4)),
					Integer.parseInt(installDate.substring(2, 4)),
					Integer.parseInt(installDate.substring(0, 2)), 0, 0, 0, 0);
			DateTime e = new DateTime(Integer.parseInt(yearFormat.format(new Date())),
					Integer.parseInt(monthFormat.format(new Date())),
					Integer.parseInt(dayFormat.format(new Date())), 0, 0, 0, 0);
			// A negative difference means the clock is now earlier than the install date.
			// Otherwise, installing today gives 0 and so daysUsed 1, and ten days later gives 11.
			Days d = Days.daysBetween(s, e);
			if (d.getDays() < 0) {// negative if the current date is before the install date
				licenseStatus = "Current System Date has been backdated\n"
						+ "before Install Date of Software on Client Machine.\n" + "Unable to proceed.";
				licenseInvalid = true;
				notifyIfInvalid();
				return licenseStatus;
			} else
				daysUsed = d.getDays() + 1;// account for zeroth day
			// Rewrites every tracked value, including the recomputed day count and today's posting
			// date, and removes any LIC_PERIOD entry.
			if (tampered) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(propertiesPath);
					if (properties.getProperty("LIC_PERIOD") != null)
						properties.remove("LIC_PERIOD");
					properties.setProperty("LIC_VERSION", licenseRelease);
					properties.setProperty("SW_DELIVERY_DATE", CryptoUtil.encrypt(deliveryDate));// Date Encryption
					properties.setProperty("DATE_INSTALL", CryptoUtil.encrypt(installDate));// Date Encryption
					properties.setProperty("DAYS_USED", CryptoUtil.encrypt(Long.toString(daysUsed)));
					properties.setProperty("POSTED_ON", CryptoUtil.encrypt(runDate));// Date Encryption
					properties.store(out, null);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (IOException ex) {
						DebugLog.writeLog(logPrefix + "File Close EXCEPTION: " + ex.getMessage());
					}
				}
			}

			// Compare number of days used vs. expiry days
			if (daysUsed > expiryDays && expiryDays > 0) {
				if (licenseType.equals("TV")) {
					licenseStatus = "Software License for " + expiryDays + " days Evaluation has EXPIRED!"
							+ "\n\nKindly contact support@vendor.example to \n"
							+ "request an extended period for further use.";
					licenseInvalid = true;
					notifyIfInvalid();
					return licenseStatus;
				} else if (licenseType.equals("LPV")) {
					licenseStatus = "Software License for Limited Production use has EXPIRED!"
							+ "\n\nKindly contact sales@vendor.example to make\n"
							+ "payment for Production Version Product Key.";
					licenseInvalid = true;
					notifyIfInvalid();
					return licenseStatus;
				} else if (licenseType.equals("ESV")) {
					licenseStatus = "Software License for Embedded Software Vendor use has EXPIRED!"
							+ "\n\nKindly contact sales@vendor.example to request\n"
							+ "for extension of Business Partnership.";
					licenseInvalid = true;
					notifyIfInvalid();
					return licenseStatus;
				} else if (licenseType.equals("30DPV") || licenseType.equals("90DPV")
						|| licenseType.equals("180DPV")) {// checks for SaaS License(s) temporary usage period upto the set Expiry Date
					if (licenseType.equals("30DPV")) {
						periodLabel = "30 Days";
					} else if (licenseType.equals("90DPV")) {
						periodLabel = "90 Days";
					} else if (licenseType.equals("180DPV")) {
						periodLabel = "180 Days";
					}
					licenseStatus = "Software License for Software-as-a-Service use for " + periodLabel
							+ " has EXPIRED!" + "\n\nKindly contact sales@vendor.example to purchase a new SaaS License\n"
							+ "for continued use of our product.";
					licenseInvalid = true;
					notifyIfInvalid();
					return licenseStatus;
				} else if (licenseType.equals("1YPV") || licenseType.equals("2YPV")
						|| licenseType.equals("3YPV")) {// checks for SaaS License(s) temporary usage period upto the set Expiry Date
					if (licenseType.equals("1YPV")) {
						periodLabel = "1 Year";
					} else if (licenseType.equals("2YPV")) {
						periodLabel = "2 Years";
					} else if (licenseType.equals("3YPV")) {
						periodLabel = "3 Years";
					}
					licenseStatus = "Software License for Software-as-a-Service use for " + periodLabel
							+ " has EXPIRED!" + "\n\nKindly contact sales@vendor.example to purchase a new SaaS License"
							+ "\nfor continued use of our product.";
					licenseInvalid = true;
					notifyIfInvalid();
					return licenseStatus;
				}
			}
		}
		// Reached on success, but a notification can still start if licenseInvalid was set by the
		// POSTED_ON check.
		notifyIfInvalid();
		return "";
	}// End Config File check

	/**
	 * PV, DRV and DUV after day 1 send only on multiples of 14 (day 14, 28, and so on). ESV
	 * between days 2 and 365 does the same. Every other case sends each time, including any type
	 * on day 1 and ESV from day 366. Sending runs on a separate thread, so the check does not wait
	 * for it.
	 */
	private static void notifyIfInvalid() {
		if (!licenseInvalid)
			return;
		if ((licenseType.equals("PV") || licenseType.equals("DRV") || licenseType.equals("DUV"))
				&& daysUsed > 1) {
			if (daysUsed % 14 == 0)
				new NotificationThread().start();// Error Alert comes Fortnightly
		} else if (licenseType.equals("ESV") && daysUsed > 1 && daysUsed < 366) {
			if (daysUsed % 14 != 0)
				return;
			new NotificationThread().start();
		} else {
			new NotificationThread().start();
		}
	}

	/**
	 * Creates the folder, its tempfiles subfolder and the copied resource only when the folder is
	 * absent. Then it runs the file check, and for PV/DRV the release check, returning the last
	 * status set.
	 */
	public static String checkInstallFolder() {
		licenseStatus = "LICENSE_OK";// default if all checks pass successfully
		File folder, file;// install folder and its tempfiles subfolder
		try {
			folder = new File(licenseFolder);
			if (!folder.exists() || !folder.isDirectory()) {// if dir doesn't exist or isn't a dir
				folder.mkdirs();
				file = new File(licenseFolder + "/tempfiles");
				file.mkdirs();
				resourcePath = "/resources/nconvert.run";
				resourceStream = LicenseManager.class.getResourceAsStream(resourcePath);
				LicenseManager.copyResourceTo(licenseFolder + "/nconvert.run");
			}
			if (licenseStatus.equals("MISSING_RESOURCES")) {
				return licenseStatus;
			}
		} catch (Exception e) {
			DebugLog.writeLog(logPrefix + "checkProdFolder() EXCEPTION: " + e.getMessage());
		}
		try {
			String msg = null;
			// Any non-empty message from checkLicenseFile is shown and logged, and the status
			// becomes LIC_INVALID.
			if ((msg = LicenseManager.checkLicenseFile()) != "" || !msg.isEmpty()) {// Pop-up LIC_INVALID Message
				JOptionPane.showMessageDialog(null, msg, "Ezy Barcode Reader - ERROR",
						JOptionPane.ERROR_MESSAGE, new ImageIcon(LicenseManager.errorIcon));
				DebugLog.writeLog(logPrefix + msg);
				licenseStatus = "LIC_INVALID";
			}
		} catch (Exception e) {
			DebugLog.writeLog(logPrefix + e.getMessage());
		}
		// The release check runs even after a file failure and replaces that status with its own
		// message. For example, a key release of 1.7, or a missing one left at 0, is below the 1.8
		// minimum.
		if (licenseType.equals("PV") || licenseType.equals("DRV")) {
			if ((currentRelease == 0) || (currentRelease < minRelease)) {
				String serverType = (licenseType.equals("PV")) ? "Production " : "Disaster Recovery ";
				licenseStatus = "Software Product Key for " + serverType + "Server is INVALID to run the latest release of our software!"
						+ "\nKindly email to support@vendor.example for Support Assistance.";
				licenseInvalid = true;
				notifyIfInvalid();
				JOptionPane.showMessageDialog(null, licenseStatus, "Ezy Barcode Reader - ERROR",
						JOptionPane.ERROR_MESSAGE, new ImageIcon(LicenseManager.errorIcon));
			}
		}
		return licenseStatus;
	}// End Install folder check

	/**
	 * Rejects the sample licensee name for every listed type. TV is not listed, so an evaluation
	 * license may use it.
	 */
	public static String checkLicenseeName() {
		licenseStatus = "LICENSE_OK";// default if all checks pass successfully
		if (licenseType.equals("PV") || licenseType.equals("DRV") || licenseType.equals("LPV")
				|| licenseType.equals("DUV") || licenseType.equals("ESV") || licenseType.equals("1YPV")
				|| licenseType.equals("2YPV") || licenseType.equals("3YPV") || licenseType.equals("30DPV")
				|| licenseType.equals("90DPV") || licenseType.equals("180DPV")) {
			if (licenseeName.equals("Sample Vendor Ltd")) {
				licenseStatus = "Invalid Software Licensee Name.\n"
						+ "Kindly use Software Licensee Name that has been provided to you.";
				DebugLog.writeLog(logPrefix + licenseStatus);
				JOptionPane.showMessageDialog(null, licenseStatus, "Ezy Barcode Reader - ERROR",
						JOptionPane.ERROR_MESSAGE, new ImageIcon(LicenseManager.errorIcon));
			}
		}
		return licenseStatus;
	}// End License Check

	public static String checkLicenseKey() {
		licenseStatus = "LICENSE_OK";// default if all checks pass successfully
		// The first assignment is immediately replaced. Any result other than FAIL or FATAL is
		// returned unchanged as the status.
		licenseStatus = CryptoUtil.checkLicense(licenseeName.toLowerCase(), licenseKey);
		if (licenseStatus.equals("FAIL") || licenseStatus.equals("FATAL")) {
			licenseStatus = "Software License Key is INVALID!\n" + "Kindly email to support@vendor.example \n"
					+ "for Support Assistance.";
			DebugLog.writeLog(logPrefix + licenseStatus);
			JOptionPane.showMessageDialog(null, licenseStatus, "Ezy Barcode Reader - ERROR",
					JOptionPane.ERROR_MESSAGE, new ImageIcon(LicenseManager.errorIcon));
		}
		return licenseStatus;
	}// End License Check
	
	/**
	 * An unlisted type leaves versionName unchanged, so the method returns the previous
	 * description, or null if none was ever set.
	 */
	public static String getVersionDescription() {
		if (licenseType.equals("TV"))
			versionName = "Evaluation Version";
		else if (licenseType.equals("LPV"))
			versionName = "Limited Production Version";
		else if (licenseType.equals("PV"))
			versionName = "Production Version";
		else if (licenseType.equals("DUV"))
			versionName = "Dev/UAT Version";
		else if (licenseType.equals("ESV"))
			versionName = "Embedded Solution Vendor Version";
		else if (licenseType.equals("DRV"))
			versionName = "Disaster Recovery Version";
		else if (licenseType.equals("1YPV"))
			versionName = "1 Year SaaS Production Version";
		else if (licenseType.equals("2YPV"))
			versionName = "2 Years SaaS Production Version";
		else if (licenseType.equals("3YPV"))
			versionName = "3 Years SaaS Production Version";
		else if (licenseType.equals("30DPV"))
			versionName = "30 Days SaaS Production Version";
		else if (licenseType.equals("90DPV"))
			versionName = "90 Days SaaS Production Version";
		else if (licenseType.equals("180DPV"))
			versionName = "180 Days SaaS Production Version";
		return versionName;
	}

	public static long getDaysUsed() {
		return daysUsed;
	}

	public static String getProductName() {
		return "Ezy Barcode Reader (Java Bean) ";
	}

	public static String getReleaseVersion() {
		return "v1.8 (Released 18-May-2020)";
	}

	public static String getRunDate() {
		return runDateText;
	}

	public static String getLicenseType() {
		return licenseType.toUpperCase();
	}

	public static int getMaxUsers() {
		return maxUsers;
	}

	public static String getDeliveryDate() {
		return deliveryDate;
	}

	public static double getMinRelease() {
		return minRelease;
	}

	/**
	 * Stores the three keys, decrypts the product key and upper-cases it before splitting on "|".
	 * For example, "d|e|pv|0|x|10|1.9" yields delivery date "D", type "PV", expiry days 0, 10
	 * users and release 1.9. Token five and any token after the seventh are ignored, and missing
	 * tokens leave earlier values in place.
	 */
	public static String registerLicense(String licenseeName, String licenseKey,
			String productKey) {
		String temp, token;
		int count = 0;
		LicenseManager.licenseeName = licenseeName;
		LicenseManager.licenseKey = licenseKey;
		LicenseManager.productKey = productKey;
		try {
			// The field keeps the key as given; only the local parameter holds the decrypted text.
			// decrypt2 signals failure by returning "INVALID".
			productKey = CryptoUtil.decrypt2(LicenseManager.productKey);
			if (productKey.equals("INVALID")) {// Keys could not be decrypted && matched
				licenseStatus = "Software Product Key is INVALID to run our software!"
						+ "\nKindly email to support@vendor.example for Support Assistance.";
				DebugLog.writeLog(logPrefix + licenseStatus);
				JOptionPane.showMessageDialog(null, licenseStatus, "Ezy Barcode Reader - ERROR",
						JOptionPane.ERROR_MESSAGE, new ImageIcon(LicenseManager.errorIcon));
				return licenseStatus;
			}
			temp = productKey.toUpperCase();
			StringTokenizer st = new StringTokenizer(temp, "|");

			while (st.hasMoreTokens()) {
				token = st.nextToken();
				count++;
				if (count == 1) {// deliveryDate
					deliveryDate = token;
					continue;
				}
				if (count == 2) {// expiryDate
					expiryDate = token;
					continue;
				}
				if (count == 3) {// licenseType
					licenseType = token;
					continue;
				}
				if (count == 4) {// expiryDays
					expiryDays = Integer.parseInt(token);
					continue;
				}
				if (count == 5) {// skipped
					continue;
				}
				if (count == 6) {// maxUsers
					maxUsers = Integer.parseInt(token);
					continue;
				}
				if (count == 7) {// currentRelease
					currentRelease = Double.parseDouble(token);
				}
			}// end while loop
		} catch (Exception e) {
			// A token that is not a number ends parsing here. Fields assigned before the failure
			// keep their new values.
			licenseStatus = "Software Product Key is INVALID to run our software!"
					+ "\nKindly email to support@vendor.example for Support Assistance.";
			JOptionPane.showMessageDialog(null, licenseStatus, "Ezy Barcode Reader - ERROR",
					JOptionPane.ERROR_MESSAGE, new ImageIcon(LicenseManager.errorIcon));
			return licenseStatus;
		}
		return "LICENSE_OK";// default if all checks pass successfully
	}
}// END MAIN CLASS
