package app.crop;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Standalone ("DIRECT") start: opens the runtime log, validates the licence with the values of
 * the system properties ebr.licensee, ebr.licenseKey, ebr.productKey and ebr.resourcesUrl, and
 * shows the image manager in its own frame when the licence is valid.
 */
final class AppStarter implements Runnable
{
    @Override
    public void run()
    {
        DebugLog.deploymentTier = "DIRECT";
        try {
            DebugLog.openLog();
        } catch (IOException e) {
            System.err.println("setRuntimeLogFile() EXCEPTION: " + e.getMessage());
        }
        EBR_Bean.license.ValidateLicense(System.getProperty("ebr.licensee", ""), System.getProperty("ebr.licenseKey", ""),
                System.getProperty("ebr.productKey", ""), System.getProperty("ebr.resourcesUrl", ""));
        EBR_Bean.frame = new JFrame("Barcode Reader");
        EBR_Bean.frame.setIconImage(new ImageIcon(EBR_Bean.class.getResource(EBR_Bean.logoPath)).getImage());
        EBR_Bean.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        BarcodeReaderPanel.parentFrame = EBR_Bean.frame;
        EBR_Bean bean = new EBR_Bean();
        EBR_Bean.frame.add(bean);
        if (bean.reader != null) {
            bean.EIS_displayImageMgr();
            bean.EIS_configureImageManager();
            EBR_Bean.defaultSize = new Dimension(1200, 850);
            EBR_Bean.frame.setSize(EBR_Bean.defaultSize);
            EBR_Bean.frame.setLocationRelativeTo(null);
            EBR_Bean.frame.setVisible(true);
        }
    }
}
