package app.crop;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.ewt.swing.JBufferedFrame;
import oracle.forms.ui.VBean;

/**
 * Forms bean whose EIS_ methods are the form's entry points. Nearly all of them delegate to the
 * BarcodeReaderPanel created in the constructor.
 */
public class EBR_Bean extends VBean {
    /**
     * Static "Y"/"N" flag shared by every instance. Save and insert calls set it to "N" before
     * starting, and the form polls it through EIS_isProcessCompleted.
     */
    public static String isProcessComplete = "N";
    public static boolean EBR_BeanConfigured = false;
    BarcodeReaderPanel reader = null;
    private DbConnectionInfo db;
    private static String indent = "     ";
    private static String wideIndent = "           ";
    private static String home = System.getProperty("java.io.tmpdir");
    private static String userHome = System.getProperty("user.home");
    static String logoPath = "/icons/EBR.gif";
    private static String errorIconPath = "/icons/errorStatus.gif";
    /**
     * Resolved once at class load from the classpath. getResource gives null when a file is
     * absent.
     */
    private static URL errorIconUrl = EBR_Bean.class.getResource(errorIconPath);    
    private static String warnIconPath = "/icons/warnStatus.gif";
    private static URL warnIconUrl = EBR_Bean.class.getResource(warnIconPath);
    private static String infoIconPath = "/icons/infoStatus.gif";
    private static URL infoIconUrl = EBR_Bean.class.getResource(infoIconPath);    
   
    private String lastResult;
    static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    static LicenseBean license = new LicenseBean();
    
    static Dimension defaultSize;
    static JFrame frame;
    /**
     * Filled in by EIS_displayImageMgr from the enclosing containers.
     */
    public static int EBR_Bean_xPos, EBR_Bean_yPos;
    public static JBufferedFrame EBR_Frame;

    /**
     * reader and db are created only when the license status is not INVALID. Otherwise both stay
     * null, and the EIS_ methods that use them cannot work.
     */
    public EBR_Bean() {
      setLayout(new java.awt.BorderLayout());
      this.setFocusCycleRoot(true);
      DebugLog.writeLog(indent + "Ezy Barcode Reader Instantiation, S/W License Validated? " + DebugLog.getLicenseStatus());

      // Set System L&F
      try {
            // Set before BarcodeReaderPanel is built so its components are created with the system
            // look. A failure keeps the default.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch(Exception e) {
            // keep the default look and feel
      }

      // Compared without case, so "invalid" also blocks the reader.
      if(DebugLog.getLicenseStatus().equalsIgnoreCase("INVALID")) {
           JOptionPane.showMessageDialog(null, "Software License has NOT been validated correctly for use.", "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
      } else { 
            db =  new DbConnectionInfo();
            reader = new BarcodeReaderPanel(db);
            add(reader, BorderLayout.CENTER);
            DebugLog.writeLog(indent + "Registered & Instantiated Ezy Barcode Reader Bean: " +getName());
       }
}
    
    /**
     * Standalone start, with AppStarter run on the event thread.
     */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new AppStarter());
    }

    /**
     * Starts the device thread and builds the reader UI. It then walks up the container chain,
     * recording the VBean position and the JBufferedFrame.
     */
    public void EIS_displayImageMgr() {
      // Instantiate Imaging Device Thread
        ImagingDeviceThread dev = new ImagingDeviceThread(this);
        dev.start();

        reader.buildUI();
        reader.setVisible(true);
        DebugLog.writeLog(indent + "Completed imageMgr_init()");

        Container p = this.getParent();
        // The loop does not stop at a match, so the outermost matching ancestor wins.
        while(p!=null) {
            // Class.toString gives "class " plus the full name. Matching is by text, so a subclass
            // with another name does not match.
            String pCls = p.getClass() + "";
            if(pCls.indexOf("oracle.forms.ui.VBean")>=0) {
                EBR_Bean_xPos = p.getX();
                EBR_Bean_yPos = p.getY();
            }
            if(pCls.indexOf("JBufferedFrame")>=0) {
                EBR_Frame = (JBufferedFrame)p;
            }
            p = p.getParent();
        }
}

    public void EIS_captureBarcodeDoc() {
        reader.captureBarcodeDoc();
    }

    public void EIS_searchBarcodes() {
        reader.searchBarcodes();
    }

    public void EIS_searchBarcodeFormat(String barcodeFormat, String deleteOption) {
       reader.setBarcodeFormat(barcodeFormat, deleteOption);
    }

    /**
     * These four getters hand back reader fields as they are, with no copy or conversion here.
     */
    public String EIS_getHtmlResults() {
       return reader.sourceLabel;
    }

    public String EIS_getTextResults() {
       return reader.barcodeResults;
    }

    public String EIS_getCsvResults() {
       return reader.barcodeTable;
    }

    public String EIS_getXmlResults() {
       return reader.dbUrl;
    }
    
    public void EIS_setImgMgrConfig(String propsKey, String propsValue) {
           reader.postConfigFlag(propsKey, propsValue);
    }
    
    public void EIS_configureImageManager() {
          reader.configureToolbar2();    
          reader.resizeViewerPanels2("EBR_Bean");
    }
    
    public void EIS_Set_JDBC_Conn(String hostname, String portNo, String sid, String uid, String pwd) {
        db.setConnectionInfo(hostname, portNo,  sid, uid, pwd);
    }

    /**
     * Returns the value from nextBlobSeq. db.errorMessage is logged on every call but shown in a
     * dialog only for table LB_BLOB_DOCS.
     */
    public String EIS_BLOB_Table_Column_PK(String tableName, String colName, String pkColName, String pkValue) {
            try {        
                lastResult = db.nextBlobSeq(tableName, colName, pkColName, pkValue);
                DebugLog.writeLog(indent + "DB Error: " + db.errorMessage);
                if(!db.errorMessage.isEmpty()) {
                    if(tableName.equals("LB_BLOB_DOCS")) {
                      JOptionPane.showMessageDialog(null, db.errorMessage, "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                    }
                }
                 return lastResult;
            } catch(Exception e) {
                  // On failure the form receives the exception text in place of a result, or null
                  // when the exception has none.
                  lastResult = e.getMessage();
                if(lastResult != null) {
                  DebugLog.writeLog(indent + "Java: EIS_BLOB_Table_Column_PK(), EXCEPTION: " + lastResult);
                }
                 return lastResult;
            }
    }

    public void EIS_setURLFormValues(String uploadURL, String formValues) {
        DebugLog.writeLog(indent + "Java: EIS_setURLFormValues(" + uploadURL + ", " + formValues + ")");
        reader.setUploadUrlFormValues(uploadURL, formValues);
    }
    
    public void EIS_setFTPServer(String ipAddress, String portNo, String userId, String password, String baseFolder) {
            reader.setFtpServer(ipAddress, userId, password, portNo, baseFolder);
    }

    public void EIS_clearImageMgr() {
          // closes the entire Image Manager
          reader.handleAction("close", "", "", "", 0, 0);
    }
    
    public void EIS_selectDevice() {
        reader.selectDevice("N");
     }

    public void EIS_setDefaultDevice() {
        reader.setDeviceMode("NON-AUTO");
     }
        
    public void EIS_setImageType(String deviceClass) {
        reader.setImageType(deviceClass);
    }
    
    public void EIS_setResolution(String resolution) {
        reader.setResolution(resolution);
    }

    public void EIS_setHideDeviceUI(String setting) {
        reader.setHideDeviceUI(setting);
    }
    
    public void EIS_setAutoCropOnAcquire(String canvasType) {
        reader.setAutoCropOnAcquire(canvasType);
    }
    
    public void EIS_setAutoContrast(String instruction) {
        reader.setAutoContrast(instruction);
    }

    public void EIS_setSmartScan(String instruction) {
        reader.setSmartScan(instruction);
    }
    
    public void EIS_setCropWhenMouseReleased(String instruction) {
        reader.setCropWhenMouseReleased(instruction);
    }

    
    public void EIS_autoStartCapture(String instruction) {
        reader.autoStartCapture(instruction);
    }
  
    public void EIS_setBLOB_MaxSize(int maxSize) {
        reader.setBlobMaxSize(maxSize);
    }

    public void EIS_setResizeImage(int width, int height) {
        DebugLog.writeLog(indent + "Java: EIS_setResizeImage(" + width + " / " + height + ")");
        reader.setResizeImage(width, height);
    }
    
    public void EIS_unsetResizeImage() {
        DebugLog.writeLog(indent + "Java: EIS_unsetResizeImage()");
        reader.unsetResizeImage();
    } 

    public void EIS_showSaveDocPrefsDialog() {  
        // Only the construction matters; the local is never used afterwards.
        final DocPrefsSaver dialog = new DocPrefsSaver(reader);
    } 
    
    public void EIS_showDeviceCapsDialog() {  
        DebugLog.writeLog(indent + "Java: EIS_showDeviceCapsDialog()");
        reader.openScanOptions(); 
    }     

    public void EIS_overwriteSaveDoc(String overwrite) {  
         reader.setOverwriteChoice(overwrite);
    }   

    public void EIS_setSaveDocPrefs(String saveAsType, String imageFormat, int compressionType, int compressionQuality) {  
        DebugLog.writeLog(indent + "Java: EIS_setSaveDocPrefs, Save As: " + saveAsType + ", Image Format: " + imageFormat + ", Compression Type: " + compressionType + ", Quality/Compression Ratio: " + compressionQuality);
        reader.setSaveOptions(saveAsType, imageFormat, compressionType, compressionQuality);   
    }
        
    public void EIS_URLautoUpload(String autoUpload) {  
        DebugLog.writeLog(indent + "Java: EIS_URLautoUpload, autoUpload: " + autoUpload);
         reader.setAutoUploadFlag(autoUpload);
    }   

    public void EIS_DBautoUpload(String autoUpload) {  
        DebugLog.writeLog(indent + "Java: EIS_DBautoUpload, autoUpload: " + autoUpload);
         reader.setAutoLoadFlag(autoUpload);
    }   
 
    public void EIS_saveDocLNF_PageRange(String folderName, String docName, String pageRange) {         
          DebugLog.writeLog(indent + "EIS_saveDocLNF_PageRange(), Folder: " + folderName + ", Filename: " + docName + ", Page Range: " + pageRange);
          // Reset before delegating so a poll cannot see a "Y" left by an earlier job.
          isProcessComplete = "N";
          reader.saveToFolderRange(folderName, docName, pageRange);
    }
    
    public void EIS_saveDocLNF(String folderName, String docName, String startPage, String endPage) {         
        DebugLog.writeLog(indent + "Java: EIS_saveDocLNF, Folder: " + folderName + ", Filename: " + docName + ", Start Page: " + startPage + ", End Page: " + endPage);
        isProcessComplete = "N";
        reader.saveToFolder(folderName, docName, startPage, endPage);
    }

    public void EIS_setURLParentFolder_VirtualPath(String parentFolder, String virtualFolderPath) {         
          DebugLog.writeLog(indent + "EIS_setURLParentFolder_VirtualPath(), parentFolder: " + parentFolder + ", virtualPath: " + virtualFolderPath);
          reader.setParentFolder(parentFolder, virtualFolderPath);   
    }
    
    public void EIS_saveDocURL_PageRange(String folderName, String docName, String pageRange) {         
          DebugLog.writeLog(indent + "EIS_saveDocURL_PageRange(), Folder: " + folderName + ", Filename: " + docName + ", Page Range: " + pageRange);
          isProcessComplete = "N";
          reader.saveFromUrlRange(folderName, docName, pageRange);
    }
    
    public void EIS_saveDocURL(String folderName, String docName, String startPage, String endPage) {         
        DebugLog.writeLog(indent + "Java: EIS_saveDocURL, Folder: " + folderName + ", Filename: " + docName + ", Start Page: " + startPage + ", End Page: " + endPage);
        isProcessComplete = "N";
        reader.saveFromUrl(folderName, docName, startPage, endPage);
    }
    
    public void EIS_saveDocFTP_PageRange(String folderName, String docName, String pageRange) {         
          isProcessComplete = "N";
          // An empty folder name is passed on as the marker "$NULL$".
          if(folderName.isEmpty() || folderName.equals("")) {
            folderName = "$NULL$";
          }        
          DebugLog.writeLog(indent + "EIS_saveDocFTP_PageRange(), Folder: " + folderName + ", Filename: " + docName + ", Page Range: " + pageRange);
          reader.saveToFtpRange(folderName, docName, pageRange);
    }
    
    public void EIS_saveDocFTP(String folderName, String docName, String startPage, String endPage) {         
        isProcessComplete = "N";
        if(folderName.isEmpty() || folderName.equals("")) {
            folderName = "$NULL$";
        }
        DebugLog.writeLog(indent + "Java: EIS_saveDocFTP, Folder: " + folderName + ", Filename: " + docName + ", Start Page: " + startPage + ", End Page: " + endPage);
        reader.saveToFtp(folderName, docName, startPage, endPage);
    } 
 
    public void EIS_insertBLOB_PageRange(String pkValue, String pageRange) {
        try {
            DebugLog.writeLog(indent + "Java: EIS_insertBLOB_PageRange, BLOB Table PK Value: " + pkValue + ", Page Range: " + pageRange);
            isProcessComplete = "N";
            reader.insertBlobPageRange(pkValue, pageRange);
        }catch(Exception e) {
            DebugLog.writeLog(indent + "insertBLOB_PageRange EXCEPTION: " + e.getMessage());
             // Set to "Y" so a polling form stops waiting. The error itself is only logged.
             isProcessComplete = "Y";
        }
      
    }
    
    public void EIS_insertBLOB(String pkValue, String startPage, String endPage) {
        try {
            DebugLog.writeLog(indent + "Java: EIS_insertBLOB, BLOB Table PK Value: " + pkValue + ", startPage: " + startPage + ", endPage: " + endPage);
            isProcessComplete = "N";
            reader.insertBlob(pkValue, startPage, endPage);
        }catch(Exception e) {
            DebugLog.writeLog(indent + "insertBLOB EXCEPTION: " + e.getMessage());
             isProcessComplete = "Y";
        }
    }
        
    public String EIS_selectFolder() {
        // "dir" asks for a folder; EIS_selectFile passes "file" to ask for a file.
        return reader.btnActionMsg2("selectFile", "dir", "", "");
    }
    
    public String EIS_selectFile() {
          return reader.btnActionMsg2("selectFile", "file", "", "");
    }
    
    public void EIS_openFilename(String docFilename) {
        String fileType;
        
        // The literal is two backslash characters.
        if(docFilename.startsWith("\\\\")) {
            fileType = "SNF";
        } else if(docFilename.contains("://")) {
            fileType = "URL";
        } else {
            fileType = "LF";
        }
        reader.openFilename(docFilename, fileType);
    }
    
    public void EIS_openDBBLOB(String pkValue) {     
            DebugLog.writeLog(indent + "Java: EIS_openDBBLOB, BLOB Table PK Value: " + pkValue);
            reader.runInBackground(pkValue); 
    }
 
    public String EIS_isProcessCompleted() {
          try {
              // The 50 ms pause slows down a form that polls in a tight loop.
              Thread.sleep(50);
          } catch(Exception e) {
              DebugLog.writeLog(indent + "EIS_isProcessCompleted() Exception: " + e);
              // An interrupted sleep answers "Y" so the poller is not left waiting.
              return "Y";
          }
          return isProcessComplete;     
    }
    
    public String EIS_getStrInfo(String infoItem) {
          try {
              DebugLog.writeLog(indent + "Java: EIS_getStrInfo(" + infoItem + ")");
              return reader.lookupSetting(infoItem);
          } catch(Exception e) {
            DebugLog.writeLog(wideIndent + "EXCEPTION: " + e);
                // Any failure comes back as the text "Error" rather than an exception.
                return "Error";
          }
    }
    
    public int EIS_getIntInfo(String infoItem) {
          try {
              DebugLog.writeLog(indent + "Java: EIS_getIntInfo(" + infoItem + ")");
              return reader.getIntValue(infoItem);
          } catch(Exception e) {
            DebugLog.writeLog(wideIndent + "EXCEPTION: " + e.getMessage());
                // Any failure returns -1.
                return -1;
          }
    }
    
    public void EIS_showInfoMsg(String infoMessage) {
          DebugLog.writeLog(indent + "Java: EIS_showInfoMsg(" + infoMessage + ")");
           reader.showInfo(infoMessage);
    }

    public void EIS_showErrorMsg(String errorMessage) {
          DebugLog.writeLog(indent + "Java: EIS_showErrorMsg(" + errorMessage + ")");
           reader.showError(errorMessage);
    }
}
