package app.crop;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.geometry.Positions;
import net.coobird.thumbnailator.resizers.configurations.Rendering;

import org.imgscalr.Scalr;
import org.imgscalr.Scalr.Method;
import org.imgscalr.Scalr.Mode;

/**
 * Static helpers for the runtime log, URL and file existence checks, image fitting, reading and
 * watermarking.
 */
public abstract class DebugLog
{         
  public static String deploymentTier = "FRONTEND";
  public static String loggingEnabled = "Y";
  private static boolean logOpened = false;
  private static String logIndent = "     ";
  private static String tempDir = System.getProperty("java.io.tmpdir");
  private static DateFormat timestampFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
  private static DateFormat filenameFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
  private static String logFilename = "";
  private static PrintWriter writer = null;

  /**
   * Opens the log at most once per JVM; later calls do nothing. It must run before writeLog or
   * writeLogWithBreak, which write through writer.
   */
  protected static void openLog() throws FileNotFoundException, UnsupportedEncodingException
  {
    if ( !logOpened ) {
        logFilename = new File(tempDir, "EBR_Bean_JC_Msgs_" + filenameFormat.format(new Date()) + ".log").getPath();
      
        System.out.println("Ezy Barcode Reader Runtime Log: "+logFilename);
         
        // The name carries a timestamp down to the second, so each run gets a new file.
        writer = new PrintWriter(logFilename, "UTF-8");
        logOpened = true;
    }
  }

  protected static void writeLog(String message)
  {     
      // Each entry is flushed at once so the log keeps everything written before an abrupt exit.
      writer.append(timestampFormat.format(new Date()) + ": " + message + "\n");       
      writer.flush();
  }

  protected static void writeLogWithBreak(String message,String breakFlag)
  {     
     // Only the flag "CR" writes anything. Any other flag drops the message.
     if ( breakFlag.equals("CR") ) { 
          writer.append("\n" + timestampFormat.format(new Date()) + ": " + message + "\n");   
          writer.flush();
     }  
  }
  
  protected static final String getLicenseStatus()
  {
    if ( LicenseValidator.isLicenseValid() )
      return "VALID";
    else
      return "INVALID";
  }
  
  protected static String urlFileExists(String edocUrlFile) throws IOException    
  {  
    HttpURLConnection httpConn = null;
    writeLog(logIndent + "Checking if URL File exists..., URLfile: " + edocUrlFile);
    try    
    {    
     // setFollowRedirects is static, so it turns off redirects for every HttpURLConnection created
     // afterwards in this JVM.
     HttpURLConnection.setFollowRedirects(false);
     URL url = new URL(edocUrlFile);    
     httpConn = (HttpURLConnection) url.openConnection();    
     httpConn.setRequestMethod("HEAD");    
     httpConn.setUseCaches(false);
    
     int imgResponseCode = httpConn.getResponseCode();
  
     writeLog(logIndent + "Response Code: " + imgResponseCode);  
     
     // Only 200 counts as present. With redirects off, a 3xx response is reported as not found.
     if ( httpConn.getResponseCode() != 200 )    
       return "Unknown Host or File not found on Application Server.";    
     else
       return "OK";  
    } catch (Exception e)    
    {    
       writeLog(logIndent + "Response Code: " + httpConn.getResponseCode());    
       return "URLfileExists() EXCEPTION: " + e.getMessage();                 
    }    
  }
  
  protected static String fileExists(String path)    
  { 
    File f;
    String status = "";
    writeLog(logIndent + "Checking if file exists...");
    //Instantiate the File Class, provide the location of the file 
    f = new File(path);    
    //Call the exists() method, it will return TRUE if the file is found    
    if( f.exists() )   
       status = "OK";   
    else  
       status = "Unknown File.";                
        
    return status;
  }
  
  /**
   * Picks the smaller ratio so both sides fit inside the bounds. For example, 800x600 into 400x400
   * gives min(0.5, 0.667) = 0.5. The result exceeds 1.0 when the image is smaller than the bounds.
   */
  protected static double fitScale(int origWidth, int origHeight, int boundWidth, int boundHeight)
  {
     double scale = 1.0;

     scale = Math.min(((double)boundWidth/(double)origWidth),((double)boundHeight/(double)origHeight));

     return scale;
  }

  // Reads the standard PNG watermark from a URL, or any other image from a file.
  private static BufferedImage readImage(String whatImg,String fullImg,URL urlImg) throws IOException
  {
     ImageInputStream iis = null;
     BufferedImage bufImg = null;
     Iterator<ImageReader> readers;

     if ( whatImg.equals("STD") ) 
        readers = ImageIO.getImageReadersByFormatName("png");
     else {        
           // The format is the text after the last dot: "scan.JPG" gives "JPG". A name with no dot
           // uses the whole name.
           String formatName = fullImg.substring(fullImg.lastIndexOf('.') + 1);
           readers = ImageIO.getImageReadersByFormatName(formatName);
     } 
     
     if ( !readers.hasNext() )
        throw new IOException("No reader for format available.");

     ImageReader imageReader = (ImageReader) readers.next();
       
     try {
           if ( whatImg.equals("STD") )
              iis = ImageIO.createImageInputStream(urlImg.openStream());
           else {  
                 File imgFile = new File(fullImg);
                 iis = ImageIO.createImageInputStream(imgFile);               
           }
     
           // The stream is marked seek-forward-only, and only the first image is read.
           imageReader.setInput(iis, true);
           bufImg = imageReader.read(0);
           iis.close();

     } catch (Error e) { writeLog(logIndent + "readWMImg(), Error in reader.read(0): "+e); }
       
     // very important to dispose
     imageReader.dispose();    
     
     return bufImg; 
  }
  
  // Copies the image and blends in the standard watermark for TV, DUV and ESV licenses.
  protected static BufferedImage applyWatermark(BufferedImage rawImgRead, URL diffWMimgUrl)
  {  
    BufferedImage watermarkedImg;
    // The copy is TYPE_INT_RGB, so any alpha channel of the source is dropped.
    watermarkedImg = new BufferedImage(rawImgRead.getWidth(), rawImgRead.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D wEraser = (Graphics2D)watermarkedImg.getGraphics();

    String licType = LicenseManager.getLicenseType();
        
    wEraser.drawImage(rawImgRead, 0, 0,null);
    
    // Only for TV, DUV and ESV license types.
    if ( licType.equals("TV") || licType.equals("DUV") ||
         licType.equals("ESV") ) {
        
        float opacity = 0.99F;
        
        if ( licType.equals("TV") ) // set Trial Version Watermark 
           opacity = 0.35F;
	
	    if ( licType.equals("DUV") || licType.equals("ESV") ) // set Demo Watermark 
           opacity = 0.2F;

        try {
          BufferedImage wmImage = readImage("STD","",diffWMimgUrl);
                                  
          // Watermark is scaled to 90% of the image size.
          int scaledWmImgWidth =  (rawImgRead.getWidth()/100)*90;
          int scaledWmImgHeight = (rawImgRead.getHeight()/100)*90;
          BufferedImage bufferedScaledImage = Scalr.resize(wmImage,Method.QUALITY,Mode.AUTOMATIC, 
                                                 scaledWmImgWidth,scaledWmImgHeight, new BufferedImageOp[0]);
		                      
          // If blending fails, watermarkedImg stays the unwatermarked copy.
          try {                                   
              // Thumbnailator: blend the watermark into the background image.
              // scale(1.0) keeps the original size.
              watermarkedImg = Thumbnails.of(watermarkedImg).scale(1.0)              
                  .rendering(Rendering.DEFAULT)
                  .watermark(Positions.BOTTOM_CENTER, bufferedScaledImage , opacity)
                  .asBufferedImage();		                      
          } catch (Exception f) { 
                writeLog(logIndent + "waterMarker(), wm_Img Creation EXCEPTION: \n\t" + f); 
          } 
	      bufferedScaledImage.flush();	     
	    } catch (Exception e) { writeLog(logIndent + "waterMarker(), wm_Img Creation EXCEPTION: \n\t"+e); }  
	    
       wEraser.dispose();
    }
        
    return watermarkedImg; 
  }
}
