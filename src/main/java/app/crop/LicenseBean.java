package app.crop;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import oracle.forms.engine.Main;
import oracle.forms.handler.IHandler;
import oracle.forms.ui.VBean;

/**
 * This is the Forms bean that logs the client environment and validates the license before the
 * reader bean is started.
 */
public final class LicenseBean extends VBean
{
    public static URL FormsURL = null;
    public static InetAddress ip;
    public static URL FormsJavaURL;
    private IHandler handler = null;
    private Main formsMain = null;
    private String appletInfo;
    private String formsHost;
    private String codebaseParam;
    private static String errorIconPath = "/icons/errorStatus.gif";
    private static URL errorIcon = LicenseBean.class.getResource(errorIconPath);
    private static String tempDir = System.getProperty("java.io.tmpdir");
    private static String userHome = System.getProperty("user.home");
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private static String indent = "     ";
    private static String warnIconPath = "/icons/warnStatus.gif";
    private static String infoIconPath = "/icons/infoStatus.gif";
    private static URL  warnIcon = LicenseBean.class.getResource(warnIconPath),
                        infoIcon = LicenseBean.class.getResource(infoIconPath);
    private String message;

    public LicenseBean()
    {
       try
       {
           // If the system look and feel fails, the default one stays.
           UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
       }
       catch (Exception e)
       { ; }
    }

    /**
     * Opens the runtime log and records the Forms, host and Java environment details.
     */
    @Override
    public final void init(IHandler ihandler)
    {
        super.init(ihandler);
        handler = ihandler;

        try
        {
            // The log is opened first so that everything below is recorded. A failure is only
            // printed to stderr and init carries on.
            DebugLog.openLog();
        }
        catch (IOException ioe)
        {
            System.err.println("setRuntimeLogFile() EXCEPTION: " +ioe.getMessage());
        }

        // read the Forms applet's URLs and info
        try
        {
            // If getApplet does not return a Main, formsMain stays null. The next line then
            // throws, and the catch below skips all remaining details.
            Object obj = ihandler.getClass().getMethod("getApplet").invoke(ihandler);
            if (obj instanceof Main)
                formsMain = (Main)obj;

            FormsJavaURL = formsMain.getCodeBase();
            FormsURL = formsMain.getDocumentBase();
            formsHost = FormsURL.getHost().replace("www.", "");
            codebaseParam = handler.getApplet().getParameter("CODEBASE");
            appletInfo = formsMain.getAppletInfo();

            DebugLog.writeLog(indent);
            DebugLog.writeLog(indent + "EIS Product: Ezy Barcode Reader");
            DebugLog.writeLog(indent + "Applet Info: " + appletInfo.substring(appletInfo.indexOf("Forms "), appletInfo.indexOf("Copyright") - 1));
            DebugLog.writeLog(indent + "Forms URL: " + FormsURL);
            DebugLog.writeLog(indent + "Forms URL Originating Host: " + formsHost);
            DebugLog.writeLog(indent + "App Server Codebase URL: " + FormsJavaURL);
            DebugLog.writeLog(indent + "App Server CODEBASE Parameter: " + codebaseParam);
            // ValidateLicense checks this host in the FRONTEND tier. It is set only when every
            // step above succeeded.
            LicenseValidator.appServerHost = FormsJavaURL.getHost().replace("www.", "");
            DebugLog.writeLog(indent + "Actual App Server Host: " + LicenseValidator.appServerHost);
            DebugLog.writeLog(indent + "Java version: " + System.getProperty("java.version") + ", Path: " + System.getProperty("java.home"));
            DebugLog.writeLog(indent + "O/S: " + System.getProperty("os.name") + ", Arch: " + System.getProperty("os.arch"));
        }
        catch(Exception e)
        {
            DebugLog.writeLog(indent + "init() Exception: " + e);  // just write exception, don't show any message dialog
        }

        // get the full client address and write out
        try
        {
            // The logged address has the form "hostname/address".
            ip = InetAddress.getLocalHost();
            DebugLog.writeLog(indent + "Full Client Address: " + ip);
        }
        catch (UnknownHostException uhe)
        {
            DebugLog.writeLog(indent + "InetAddress EXCEPTION: " + uhe.getMessage());
        }
    }

    // sets the flag for printing server info messages
    public final void EIS_printSvrInfoMsgs(String printFlag)
    {
        DebugLog.writeLog(indent + "Java: EIS_printSvrInfoMsgs(), printFlag: " + printFlag + "\n");
        // The flag is stored as the string passed in, without conversion.
        DebugLog.loggingEnabled = printFlag;
    }

    /**
     * Checks license...
     */
    public final String ValidateLicense(String lic, String licKey, String prodKey, String resxURL)
    {
        // All four arguments must be non-null, since each is trimmed.
        DebugLog.writeLog(indent + "ValidateLicense() routine...");
        DebugLog.writeLog(indent + "User Home Folder: " + userHome);
        DebugLog.writeLog(indent + "User Temp Folder: " + tempDir);
        DebugLog.writeLog(indent + "Licensee: " + lic.trim());
        // The keys are masked so they never reach the log.
        DebugLog.writeLog(indent + "Licensee Key: ********");
        DebugLog.writeLog(indent + "Product Key: ********");
        DebugLog.writeLog(indent + "EIS Resources URL: " + resxURL.trim());

        // show error message if app server host is uninitialised
        if (DebugLog.deploymentTier.equalsIgnoreCase("FRONTEND") && (LicenseValidator.appServerHost == null || LicenseValidator.appServerHost.isEmpty()))
        {
            // In the FRONTEND tier this message is returned without calling the validator.
            message = "Oracle Forms (.fmb) MUST contain 'MIVATRO.LicenseBean' for the Bean Area's Implementation Class";
            DebugLog.writeLog(indent + message);
            JOptionPane.showMessageDialog(null, message,
                                          "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIcon));
            return message;
        }
        // A result of "LICENSE_OK" or "OK" counts as success.
        message = LicenseValidator.validateLicense(lic.trim(), licKey.trim(), prodKey.trim(), resxURL.trim());

        // license has been validated send msg to Forms to load EBRBean
        if (!DebugLog.deploymentTier.equals("DIRECT") && (message.equals("LICENSE_OK") || message.equals("OK")))
        {
            // On success outside the DIRECT tier the caller receives "". In DIRECT the validator's
            // text is returned unchanged.
            message = "";
            try
            {
                DebugLog.writeLog(indent + "License Bean has been validated. Sending Message to Forms to trigger EBR Bean for Initialization.");
                EBR_CustomEventMsgBean.CEMB.SendMessage(EBR_CustomEventMsgBean.CEMB.getHandler(), EBR_CustomEventMsgBean.BEANREADY, "OK");
            }
            catch (Exception e)
            {
                // An exception with a null message leaves message as "", so the caller sees
                // success.
                if (e.getMessage() != null)
                {
                    message = e.getMessage();
                    DebugLog.writeLog(indent + "SendMessage BEANREADY, EXCEPTION: " + e.getMessage());
                }
            }
        }
        return message;
    }
}
