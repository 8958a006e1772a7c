package app.crop;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/******************
Validates the software license passed in through the 'ValidateLicense' API
within Oracle Forms, including the application server license file.
********************/
public final class LicenseValidator
{
  /**
   * Becomes true only at the end of validateLicense, after every check has passed. Nothing in this
   * class sets it back to false.
   */
  private static boolean licenseValid = false;
  private static String message = "";
  public static String licenseeName; // LB_EIS_LICENSEE
  public static String appServerHost;
  private static String resourcesDir;
  /**
   * licenseEntries collects each decoded license-file line followed by "~". The app server host
   * check below searches this one string.
   */
  private static String encryptedLine,decodedLine,licenseEntries = "";
  private static int appServerCount;
  private static double minRelease;
  private static String logIndent = "     ";
  private static String productName, licenseType,licenseFileName,deliveryDate;
  private static String errorIconPath =  "/icons/errorStatus.gif";
  /**
   * The icon is looked up through LicenseManager's class loader. The leading "/" makes the path
   * start at the classpath root.
   */
  private static URL errorIconUrl = LicenseManager.class.getResource(errorIconPath);

  /**
   * Returns "OK" only when every check passes. Otherwise it returns the first failure message,
   * either built here or passed on from LicenseManager, and stops there. The checks run in this
   * order: the four arguments, registration, fields, key, the server license file, licensee name,
   * then install folder.
   */
  public final static String validateLicense(String softwareLicensee,
                                             String softwareLicenseKey,
                                             String softwareProductKey,
                                             String edocResourcesUrl)
  {      
       // Each argument must be non-empty. The first empty one is logged, shown in a modal error
       // dialog and returned.
       if ( softwareLicensee.isEmpty() ) {
            message = "Licensee's Organization Name (LB_EIS_LICENSEE) MUST be passed in\n" +
                      " as Non-NULL value to 'ValidateLicense' API within Oracle Forms.";
            DebugLog.writeLog(logIndent + message);
            JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                new ImageIcon(errorIconUrl));
            return message;
       }
       
       if ( softwareLicenseKey.isEmpty() ) {
            message = "Software License Key (LB_EIS_LICENSE_KEY) MUST be passed in\n" +
                      "as a Non-NULL value to 'ValidateLicense' API within Oracle Forms.";
            DebugLog.writeLog(logIndent + message);
            JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                new ImageIcon(errorIconUrl));
            return message; 
       }
       
       if ( softwareProductKey.isEmpty() ) {
            message = "Software Product Key (MIVATRO_PRODUCT_KEY) MUST be passed in\n" +
                      "as a Non-NULL value to 'ValidateLicense' API within Oracle Forms.";
            DebugLog.writeLog(logIndent + message);
            JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                new ImageIcon(errorIconUrl));
            return message; 
       }
       
       if ( edocResourcesUrl.isEmpty() ) {
            message = "EIS Resource Files URL (LB_EIS_RESOURCES_URL) MUST be passed in\n" +
                      "as a Non-NULL value to 'ValidateLicense' API within Oracle Forms.";
            DebugLog.writeLog(logIndent + message);
            JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                new ImageIcon(errorIconUrl));
            return message; 
       }
       
       // The getters below are read only after registration has returned "LICENSE_OK".
       message = LicenseManager.registerLicense(softwareLicensee,softwareLicenseKey,softwareProductKey);
       if ( !message.equals("LICENSE_OK") )
          return message;
             
       licenseeName = softwareLicensee; // LB_EIS_LICENSEE
       licenseType = LicenseManager.getLicenseType();
       deliveryDate = LicenseManager.getDeliveryDate();
       // For example, license type "PV" gives "EBR_PV_SVR.lic".
       licenseFileName = "EBR_" + licenseType + "_SVR.lic";
       productName = LicenseManager.getVersionDescription();
       appServerCount = LicenseManager.getMaxUsers();
       minRelease = LicenseManager.getMinRelease();
       
       resourcesDir = edocResourcesUrl.replace("\\","/"); 
       String lastChar = Character.toString(resourcesDir.charAt(resourcesDir.length()-1));
       if ( !lastChar.equals("/") ) // Dir-name must end with a "/".
          resourcesDir = resourcesDir + "/";  
       
       // These memory figures are in bytes and only go to the log.
       long totalMem = Runtime.getRuntime().totalMemory();
       long usedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
       
       DebugLog.writeLog(logIndent + "Memory: Total - "+totalMem+" / Used - "+ usedMem);
       
       DebugLog.writeLog("\n\n******************** \n Diagnostics Report  \n******************** \n" + 
                         LicenseManager.getProductName()+productName+
                         "\nRelease: " + LicenseManager.getReleaseVersion() +
                         "\nS/W Delivery Date: " + deliveryDate +
                         "\n" + LicenseManager.getRunDate() +
                         "\nApp Server Hostname/IP: " + appServerHost +
                         "\nNo. of App Servers Licensed: " + appServerCount +
                         "\nApp Server License Filename: " + licenseFileName +
                         "\nMin Release for License Validity: " + minRelease +
                         "\n");
       
       DebugLog.writeLog(logIndent + "Validating Software License.....");
       DebugLog.writeLog(logIndent + "Software Licensee: " + licenseeName);
                         
       message = LicenseManager.checkLicenseFields();
       if ( !message.equals("LICENSE_OK") ) {
           return message;
       }
       
       message = LicenseManager.checkLicenseKey();
       if ( !message.equals("LICENSE_OK") )
           return message;
       
       try {
          message = "LICENSE_OK";
           
          // A HEAD request runs before the file is read. Only the exact not-found text is handled
          // here. Any other non-OK result falls through to the read below, and an exception there
          // is caught at the end of this try.
          message = DebugLog.urlFileExists(resourcesDir + licenseFileName);
          if ( message.equals("Unknown Host or File not found on Application Server.") ) {
             message = licenseFileName + " file does NOT exists within " + resourcesDir + 
                    "\nInform your Application Administrator to rectify the issue.";
             DebugLog.writeLog(logIndent + message);
             JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                 new ImageIcon(errorIconUrl));
             return message;
          }
           
          // Counts the lines that passed every check, so the total can be compared with the
          // licensed server count.
          int aSvrLineCnt = 0;
          // Create a URL for the desired page
          URL url = new URL(resourcesDir + licenseFileName);
          // Read all the text returned by the server
          URLConnection urlCon = url.openConnection();
          BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
        
          while ( (encryptedLine = in.readLine()) != null ) { 
           // One encrypted entry per licensed application server.
           DebugLog.writeLog(logIndent + "Encrypted App Server File Content: " + encryptedLine);
           decodedLine = CryptoUtil.decrypt2(encryptedLine);
           // The line is lowercased so the product code and type checks below can match lowercase
           // text.
           decodedLine = decodedLine.toLowerCase();
         
           if ( decodedLine.equalsIgnoreCase("INVALID") ) {
                 message = "Application Server License File is INVALID to run our software!\n" +
                           "Kindly email to support@vendor.example for Support Assistance.";
                 DebugLog.writeLog(logIndent + message);
                 JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                     new ImageIcon(errorIconUrl));
                 return message;
          }
           if ( !decodedLine.contains("|ebr|") ) {
                 message = "Application Server License File has an INCORRECT EIS Product Code!\n" +
                           "Kindly email to support@vendor.example for Support Assistance.";
                 DebugLog.writeLog(logIndent + message);
                 JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                     new ImageIcon(errorIconUrl));
                 return message;
           }
           
           // The license type must directly follow the product code. For example, type "PV"
           // requires "|ebr|pv" in the line.
           if ( !decodedLine.contains("|ebr|" + licenseType.toLowerCase()) ) {
                 message = "Application Server License File has an INCORRECT License Type" +
                           " for " + productName + "!\nKindly email to support@vendor.example for Support Assistance.";
                 DebugLog.writeLog(logIndent + message);
                 JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                     new ImageIcon(errorIconUrl));
                 return message;
           }
         
           // The count goes up only after a line is accepted. With appServerCount 2, the third
           // valid line fails.
           aSvrLineCnt++;
           if ( aSvrLineCnt > appServerCount ) {
                 message = "Number of entries in Application Server License File exceeds\n" +
                           "Total Number of App Servers Licensed!\n" +
                           "Kindly email to support@vendor.example for Support Assistance.";
                 DebugLog.writeLog(logIndent + message);
                 JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                     new ImageIcon(errorIconUrl));
                 return message;
            }
            
            licenseEntries += decodedLine + "~";
         } //end while
         in.close();
                 
        // Validate the actual application server host for server-locked license types.
        // -----------------------------------------------------------------        
        if ( licenseType.equals("DUV") || licenseType.equals("LPV") || 
             licenseType.equals("PV")  || licenseType.equals("1YPV") ||
             licenseType.equals("2YPV")|| licenseType.equals("3YPV") ||
             licenseType.equals("30DPV")|| licenseType.equals("90DPV") ||
             licenseType.equals("180DPV") ) { 
                      
           // This is a substring match of the lowercased host against all entries joined by "~".
           // appServerHost is public and is read here as set by the caller.
           if ( !licenseEntries.contains(appServerHost.toLowerCase()) ) {
                  message = "Actual App Server Host has NOT been listed as a Licensed App Server\n" +
                            "Kindly email to support@vendor.example for Support Assistance."; 
                  DebugLog.writeLog(logIndent + message);
                  JOptionPane.showMessageDialog(null, message , "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                      new ImageIcon(errorIconUrl));
                      return message;      
           } 
           else {
                 DebugLog.writeLog(logIndent + "Actual App Server Host is VALID.");
           }  
        } 
        
    } catch (Exception e2) {
             // Any exception while reading or decoding the file ends validation with its message.
             // licenseValid stays false.
             message = "Read App Server License File EXCEPTION: " + e2.getMessage(); 
             DebugLog.writeLog(logIndent + message);  
             DebugLog.writeLog(logIndent + "Software License: INVALID");
             return message;
    }
                       
    message = LicenseManager.checkLicenseeName();             
    if ( !message.equals("LICENSE_OK") )
           return message;
                         
    // The install folder result is checked only after the days-used line has been logged. That
    // line is skipped only for type "PV".
    message = LicenseManager.checkInstallFolder();
        
    if ( !licenseType.equals("PV") ) 
       DebugLog.writeLog(logIndent + "Days used " + productName + ": " + LicenseManager.getDaysUsed());

    if ( !message.equals("LICENSE_OK") ) {
      DebugLog.writeLog(logIndent + "Software License: INVALID");
      return message;
    }

    // This is the only place licenseValid becomes true. The success value here is "OK", not
    // "LICENSE_OK".
    licenseValid = true;
    DebugLog.writeLog(logIndent + "Software License: VALID");
      
    return "OK";
  }

  public static final boolean isLicenseValid()
  {
    return licenseValid;
  }
}
