package MIVATRO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.multi.MultipleBarcodeReader;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Hashtable;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class BarcodeReaderPanel extends JPanel implements ItemListener {
  /**
   * Static, so this status text is shared by every panel instance.
   */
  public static String statusText = "";
  ArrayList fileNames       = new ArrayList();
  ArrayList pageFiles            = new ArrayList();
  /**
   * Static, so all instances share one page size.
   */
  static Dimension pageSize             ;

  private JScrollPane      previewScroll;
  BufferedImage            currentImage2              ;
  String                   logIndent                  = "     ";


  private JCheckBox      autoCropCheckBox           ;
  private JCheckBox      autoContrastBox            ;
  private JCheckBox      autoRotateCheck            ;
  private JCheckBox      duplexCheck                ;
  JComboBox              resolutionCombo            ;

  JButton                cropButton                 = null;
  JButton                acquireButton              = null;
  private JButton        acquireButton2             = null;
  JButton                firstPageButton            = null;
  private JButton        addDocBeforeButton         = null;
  private JButton        addDocAfterButton          = null;
  private JButton        helpButton                 = null;

  public    String        documentType                ;

  private Reader          barcodeReader                ;
  private boolean         ean8Enabled                  ;
  private boolean         ean13Enabled                 ;
  private boolean         code39Enabled                ;
  private boolean         code128Enabled               ;
  private boolean         upcaEnabled                  ;
  private boolean         upceEnabled                  ;
  private boolean         code93Enabled                ;
  private boolean         codabarEnabled               ;
  private boolean         itfEnabled                   ;
  private boolean         qrCodeEnabled                ;
  private boolean         dataMatrixEnabled            ;
  private boolean         pdf417Enabled                ;
  private boolean         aztecEnabled                 ;
  private boolean         maxiCodeEnabled              ;
  private boolean         rss14Enabled                 ;
  private boolean         rssExpandedEnabled           ;
  String                  barcodeSearchBy              ;                                   // Search barcodes by D=Document vs. P=Page
  JLabel                  statusLabel                  ;
  int                     barcodeCount                 ;
  private int             decodeAttempts               ;
  private boolean         pageBarcodeFound             ;
  private boolean         pageDone                     ;
  private boolean         decodeFailed                 ;
  private boolean         decodePending                ;
  private boolean         readerActive                 ;
  public  String          barcodeResults               ;
  public  String          barcodeTable                 ;

  /**
   * Turns one barcode format on or off for searching. Only the exact, case-sensitive names listed
   * here with "Y" or "N" change a flag; any other pair leaves every flag unchanged. barcodeFormat
   * must be non-null because equals is called on it first.
   */
  public final void setBarcodeFormat(String barcodeFormat, String srchIndicator) {
    DebugLog.writeLog(logIndent + "searchBarcodeFormat(), format: " + barcodeFormat + ", srchIndicator: " + srchIndicator);

    // One block to set each barcode format...
    if (barcodeFormat.equals("EAN8") && srchIndicator.equals("Y") ) {
      ean8Enabled = true;  return;
    } else if (barcodeFormat.equals("EAN8") && srchIndicator.equals("N") ) {
      ean8Enabled = false;  return;
    } else if (barcodeFormat.equals("EAN13") && srchIndicator.equals("Y") ) {
      ean13Enabled = true;  return;
    } else if (barcodeFormat.equals("EAN13") && srchIndicator.equals("N") ) {
      ean13Enabled = false;  return;
    } else if (barcodeFormat.equals("Code39") && srchIndicator.equals("Y") ) {
      code39Enabled = true;  return;
    } else if (barcodeFormat.equals("Code39") && srchIndicator.equals("N") ) {
      code39Enabled = false;  return;
    } else if (barcodeFormat.equals("Code128") && srchIndicator.equals("Y") ) {
      code128Enabled = true;  return;
    } else if (barcodeFormat.equals("Code128") && srchIndicator.equals("N") ) {
      code128Enabled = false;  return;
    } else if (barcodeFormat.equals("UPCA") && srchIndicator.equals("Y") ) {
      upcaEnabled = true;  return;
    } else if (barcodeFormat.equals("UPCA") && srchIndicator.equals("N") ) {
      upcaEnabled = false;  return;
    } else if (barcodeFormat.equals("UPCE") && srchIndicator.equals("Y") ) {
      upceEnabled = true;  return;
    } else if (barcodeFormat.equals("UPCE") && srchIndicator.equals("N") ) {
      upceEnabled = false;  return;
    } else if (barcodeFormat.equals("Code93") && srchIndicator.equals("Y") ) {
      code93Enabled = true;  return;
    } else if (barcodeFormat.equals("Code93") && srchIndicator.equals("N") ) {
      code93Enabled = false;  return;
    } else if (barcodeFormat.equals("Codabar") && srchIndicator.equals("Y") ) {
      codabarEnabled = true;  return;
    } else if (barcodeFormat.equals("Codabar") && srchIndicator.equals("N") ) {
      codabarEnabled = false;  return;
    } else if (barcodeFormat.equals("ITF") && srchIndicator.equals("Y") ) {
      itfEnabled = true;  return;
    } else if (barcodeFormat.equals("ITF") && srchIndicator.equals("N") ) {
      itfEnabled = false;  return;
    } else if (barcodeFormat.equals("RSS14") && srchIndicator.equals("Y") ) {           // RSS14 vs. RSS_EXPANDED
      rss14Enabled = true;  return;
    } else if (barcodeFormat.equals("RSS14") && srchIndicator.equals("N") ) {            // RSS14 vs. RSS_EXPANDED
      rss14Enabled = false;  return;
    } else if (barcodeFormat.equals("RSSExpanded") && srchIndicator.equals("Y") ) {       // RSS14 vs. RSS_EXPANDED
      rssExpandedEnabled = true;  return;
    } else if (barcodeFormat.equals("RSSExpanded") && srchIndicator.equals("N") ) {       // RSS14 vs. RSS_EXPANDED
      rssExpandedEnabled = false;  return;

    } else if (barcodeFormat.equals("QRCode") && srchIndicator.equals("Y") ) {
      qrCodeEnabled = true;  return;
    } else if (barcodeFormat.equals("QRCode") && srchIndicator.equals("N") ) {
      qrCodeEnabled = false;  return;
    } else if (barcodeFormat.equals("DataMatrix") && srchIndicator.equals("Y") ) {
      dataMatrixEnabled = true;  return;
    } else if (barcodeFormat.equals("DataMatrix") && srchIndicator.equals("N") ) {
      dataMatrixEnabled = false;  return;
    } else if (barcodeFormat.equals("PDF417") && srchIndicator.equals("Y") ) {
      pdf417Enabled = true;  return;  
    } else if (barcodeFormat.equals("PDF417") && srchIndicator.equals("N") ) {
      pdf417Enabled = false;  return;  
    } else if (barcodeFormat.equals("Aztec") && srchIndicator.equals("Y") ) {
      aztecEnabled = true;  return;
    } else if (barcodeFormat.equals("Aztec") && srchIndicator.equals("N") ) {
      aztecEnabled = false;  return;
    } else if (barcodeFormat.equals("MaxiCode") && srchIndicator.equals("Y") ) {
      maxiCodeEnabled = true;  return;
    } else if (barcodeFormat.equals("MaxiCode") && srchIndicator.equals("N") ) {
      maxiCodeEnabled = false;  return;
    }
  } // end of setBarcodeFormat()

  /**
   * pageNo is 1-based. Besides returning HTML, this appends to barcodeResults and barcodeTable and
   * advances decodeAttempts and barcodeCount, so calls must run in page order. barcodeResults must
   * be non-null before the first call, because its emptiness is checked.
   */
  private String readBarcodes(String format, int pageNo){
    // Read all barcodes on the current page image and return them as an HTML table

    statusLabel.setText("Searching for " + format + " Barcodes on Page: " + pageNo + " ..... Please Wait.");
    statusLabel.repaint();

    StringBuilder barcodeList = new StringBuilder();
    String decodedText = "";
    Result[] results = null;

    // Any exception from decoding or building the table is swallowed, so the caller gets ""
    // instead of an error.
    try {
      BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(currentImage2);
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();           // Enable detecting barcode anywhere within search region

      hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
      // Only PDF417 narrows the hint set; other formats rely on how barcodeReader itself is set
      // up.
      if (format.equals("PDF417")) {
          hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.PDF_417));
        }
      // The generic multi-reader wraps the single reader so that every barcode on the page is
      // returned, not just the first.
      MultipleBarcodeReader reader = new GenericMultipleBarcodeReader(barcodeReader);     // Multiple Barcodes on one page
      try {
        results = reader.decodeMultiple(bitmap, hints);
        } catch (NotFoundException nfe){
            DebugLog.writeLog(logIndent + "Barcode Format: " + format + ", No barcode found");
          }
      int noBarcodes = results.length;

      DebugLog.writeLog(logIndent + "No. of barcodes found: " + noBarcodes);

      // one or more barcodes found...
      if (noBarcodes != 0){
        // A line break separates this group from earlier output, but only once a page heading has
        // already gone into barcodeResults.
        if (((pageNo > 1 && barcodeSearchBy.equals("D")) || decodeAttempts > 0) && pageDone) {  // New Line in table for 2nd, 3rd, etc. barcode
          barcodeResults += System.lineSeparator();
        }

        // decodeFailed acts here as a "page heading issued" flag, so the coloured Page banner is
        // written once until it is cleared.
        if (decodeFailed == false) {
          if (pageBarcodeFound){
            // A rule separates this page's tables from tables already shown for an earlier page.
            barcodeList.append("<hr width='95%'>");
          }
          // The PagesN anchor, for example "Page3", lets links in the HTML jump to that page.
          barcodeList.append("<a name='Page" + pageNo + "'></a><div style='background-color:#040059; text-align:center; font-weight:bold; color:white; padding-top: 2px; padding-bottom: 2px; width: 100%'><font size=5>Page " + pageNo + "</font></div>");
          decodeFailed = true;                                                                  // Page heading issued
        }

        if (readerActive){
          barcodeList.append("<center><table id='barcodes' width='99%'><caption><b><font size=5 color=#555>"+format+
                             ": </font></b>&nbsp;<b><font size=5 color=black>"+noBarcodes+ 
                             "</font></b></caption><tr><th width='10%'; align='center';>Barcode#</th>"+
                             "<th width='10%'; align='center';>Type</th><th align='left'>Value</th></tr>");
          // The "Page N" line goes into barcodeResults once per page, and a blank line is put
          // first only when earlier text exists.
          if (pageDone == false) {
            if (!barcodeResults.isEmpty()){
              barcodeResults += System.lineSeparator(); 
            }
            barcodeResults += "Page " + pageNo + System.lineSeparator();
            pageDone = true;                                                                    // Switch pageDone on first row of table generated
            pageBarcodeFound = true;
          }

          barcodeResults += format+": "+noBarcodes + System.lineSeparator();
      
          if (decodePending){
            // The first record in barcodeTable gets no leading line break; later records start on
            // a new line with their page number.
            if (pageNo != 1 && barcodeCount != 0){                                               // No linefeed at beginning of Barcode table for 1st barcode
              barcodeTable += System.lineSeparator()+pageNo+"|";
            } else {
              barcodeTable += pageNo+"|";
            }
            decodePending = false;
          }
          
          // Once this is off, later calls skip the table heading and only start a new "pageNo|"
          // row.
          readerActive  = false;                                                                 // Turn off after issuing HTML table heading
        } else {                                                                                 // One line of rows per page
          barcodeTable += System.lineSeparator()+pageNo+"|";                           
        }

        for (Result result : results){                                                            // Multiple Barcodes on one page
          ParsedResult pResult = ResultParser.parseResult(result);
          decodeAttempts++;
      
          // From the second barcode on, each record starts its own line with the page prefix. For
          // example, two Code128 hits on page 2 give "2|1|Code128|TEXT|A$EOR$" then a new line
          // with "2|2|Code128|TEXT|B$EOR$".
          if (decodeAttempts > 1) {
            barcodeTable += System.lineSeparator()+pageNo+"|";                           
          }

          barcodeList.append("<tr><td width='10%'; align='center'><b><font size=4; color=#e01507>"+decodeAttempts+"</font></b></td>");

          barcodeResults += "Barcode#: "+decodeAttempts        + System.lineSeparator();        // Barcode Value in right panel
          barcodeTable   += decodeAttempts+"|";                                                 // Normalized barcode details, '|' separated, '$EOR$' ends a record

          barcodeTable   += format+"|";                                                         // Barcode format in barcode details

          // This is the parsed content type (such as TEXT or URI), not the symbology, which is
          // recorded separately as format.
          String barcodeType = pResult.getType().toString();
          barcodeList.append("<td width='10%'; align='center'>"+barcodeType+"</td>");
          barcodeResults += "Type: "+barcodeType + System.lineSeparator();
          barcodeTable += barcodeType+"|";

          String barcodeValue = result.getText().trim();                                        // Trim surrounding space
          barcodeList.append("<td align='left'>"+barcodeValue+"</td></tr>");
          barcodeResults += "Value: "+barcodeValue + System.lineSeparator();
          barcodeTable += barcodeValue+"$EOR$";
          
          // Pages are stored zero-based here, so page 1 is recorded as 0. One entry is added per
          // barcode.
          pageFiles.add((pageNo-1));

          int noPoints = result.getResultPoints().length;                                       // Only the first result point is recorded
          for (int i=0; i<noPoints; i++){
            if (i==0){
              // Coordinates are truncated to whole pixels. fileNames gets an entry only when the
              // result carries at least one point.
              Point point = new Point( (int) result.getResultPoints()[i].getX(),
                                       (int) result.getResultPoints()[i].getY() );
              fileNames.add(point);
            }
          }
          barcodeCount += noBarcodes;                                                           // Total number of barcodes accepted
        }
      barcodeList.append("</table></center>");
      decodedText = barcodeList.toString();
      }
    } catch (Exception e){                                                                        // No barcode found, results not available 
    }

    return decodedText;
  } // end readBarcodes() set for multiple barcodes on one page

// *********************************************************************************************************************
// Methods to run file loader thread
// *********************************************************************************************************************

    // *****************************************************************************************************************
    // Open a file on a loader thread
    // *****************************************************************************************************************
    public final void openFilename(String docFileName, String filenameType) {
      DebugLog.writeLog(logIndent + "openFilename(), filename: " + docFileName + ", docOrigin: " + filenameType);
      // ***************************************************************************************************************

      FileLoaderThread fLoad = new FileLoaderThread(this, filenameType, docFileName);
      // Loading runs on its own thread, so this returns before the file is loaded.
      fLoad.start();

    } // end openFilename()

 // ------------------------------------------------------------
 // Disable controls

   final void disableControls() {

     // Every control touched here must already be created, since the buttons start as null.
     updateButtons("OFF", "OFF");
     helpButton.setEnabled(false);
     cropButton.setEnabled   (false);
     acquireButton2.setEnabled   (false);
     duplexCheck.setEnabled  (false);
     autoCropCheckBox.setEnabled (false);
     autoContrastBox.setEnabled  (false);
     autoRotateCheck.setEnabled  (false);
     resolutionCombo.setEnabled  (false);
     acquireButton.setEnabled (false);
     addDocBeforeButton.setEnabled(false);
     addDocAfterButton.setEnabled (false);
     firstPageButton.setEnabled   (false);

   } // end disableControls()

   // ***************************************************************************************************************

} // end of BarcodeReaderPanel class
