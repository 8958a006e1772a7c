package MIVATRO;
import com.google.zxing.Reader;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code93Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.resizers.configurations.Antialiasing;
import net.coobird.thumbnailator.resizers.configurations.Rendering;

import org.imgscalr.Scalr;

/**
 * Panel that displays scanned or loaded document pages and handles cropping,
 * resizing and barcode decoding of those pages.
 */
public final class BarcodeReaderPanel extends JPanel implements ItemListener {

	public static String sharedStatus = "";
	ArrayList fileNames = new ArrayList<>();
	ArrayList pageFiles = new ArrayList<>();
	ArrayList pageWidths = new ArrayList<>();
	ArrayList pageHeights = new ArrayList<>();
	ArrayList displayImages = new ArrayList<>();
	ArrayList originalImages = new ArrayList<>();
	ArrayList editedImages = new ArrayList<>();
	int currentIndex;
	private JScrollPane viewScroll;
	String scanType;
	String scanSource;
	int viewWidth;
	int viewHeight;
	BufferedImage currentImage2;
	int totalPages = 0;
	int currentExternalPage = 0;
	private ImageWriter imageWriter;
	private ImageWriteParam writeParam;
	static String appDir = userHome + "/.EBR";
	static String tempFilesDir = appDir + "/tempfiles/";
	private String outputFileName;
	private boolean hideDeviceUI = true;
	double resolution = 200.0;
	private int processImgCounter = 0;
	String deviceName = "";
	String logIndent = "     ";
	String subIndent = "           ";
	String openStatus;
	CropPanel cropPanel = new CropPanel();
	private String existingFileExt;
	String errorMessage = "";
	String autoBorderEnabled = "N";
	String autoCropMode = "PAGESIZE";
	int acquireCount = 0;
	private double cropThreshold = 0.1;
	private double autoCropSize = 50.0;
	String acquireStatus = "";
	JList thumbnailList;
	JPanel pageListPanel;
	JPanel imagePanel;
	JScrollPane pageListScroll;
	JLabel statusLabel;
	private Border etchedBorder = BorderFactory.createEtchedBorder();
	private double pixelDistance;
	String actualDevice = "";
	public String barcodeText;
	private int imageWidth;
	private int imageHeight;
	boolean acquiring;
	private int pageListHeight;
	String autoMode;
	private String resizeEnabled;
	private int resizeWidth;
	private int resizeHeight;
	boolean autoAdvance;
	private String autoContrastEnabled;
	String smartScanFlag;
	boolean acquisitionActive;
	boolean documentLoaded;
	boolean barcodeDecoded;
	private Reader barcodeReader;
	private boolean ean8Enabled;
	private boolean ean13Enabled;
	private boolean code39Enabled;
	private boolean code128Enabled;
	private boolean upcaEnabled;
	private boolean upceEnabled;
	private boolean code93Enabled;
	private boolean codabarEnabled;
	private boolean itfEnabled;
	private boolean qrCodeEnabled;
	private boolean dataMatrixEnabled;
	private boolean pdf417Enabled;
	private boolean aztecEnabled;
	private boolean maxiCodeEnabled;
	private boolean rss14Enabled;
	private boolean rssExpandedEnabled;
	String filePath2;
	String fileExtension2;
	int expectedImageCount;
	int loadedImageCount;
	private long firstPageStartMillis;
	private long firstPageEndMillis;
	BufferedImage firstPageImage;
	private int decodeAttempts;
	private boolean decodeFailed;
	private boolean decodePending;
	private boolean readerActive;
	public String sourceLabel;
	public String barcodeResults;
	public String barcodeTable;
	public String dbUrl;

	/**
	 * Crops the image to the area whose pixels differ from the bottom-centre pixel,
	 * then passes the result through the auto-contrast / auto-crop step.
	 */
	private BufferedImage cropImage(BufferedImage srcImage, Color cropColor) {
		
		DebugLog.writeLog(logIndent + "getCroppedImage(), Color to Crop: " + cropColor);

		int srcW = srcImage.getWidth();
		int srcH = srcImage.getHeight();
		int bottomPixel = srcImage.getRGB(srcW / 2, srcH - 1);
		DebugLog.writeLog(logIndent + "baseColor: " + bottomPixel);
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;

		// Higher resolutions get a larger colour threshold and a larger nconvert autocrop value. A
		// resolution not listed keeps the values from the previous call, or the initial 0.1 and
		// 50.
		if (resolution == 75) {
			cropThreshold = 0.10;
			autoCropSize = 80;
		} else if (resolution == 100) {
			cropThreshold = 0.11;
			autoCropSize = 90;
		} else if (resolution == 150) {
			cropThreshold = 0.12;
			autoCropSize = 100;
		} else if (resolution == 200) {
			cropThreshold = 0.13;
			autoCropSize = 110;
		} else if (resolution == 250) {
			cropThreshold = 0.14;
			autoCropSize = 120;
		} else if (resolution == 300) {
			cropThreshold = 0.15;
			autoCropSize = 128;
		}

		// find the x1,y1,x2,y2 of the crop rectangle
		for (int y = 0; y < srcH; y++) {
			for (int x = 0; x < srcW; x++) {

				// get the value of the pixel at x,y
				int pixel = srcImage.getRGB(x, y);

				// get the RGB values
				int r1 = (bottomPixel >>> 16) & 0xFF, b1 = (bottomPixel >>> 8) & 0xFF, g1 = (bottomPixel) & 0xFF;
				int r2 = (pixel >>> 16) & 0xFF, b2 = (pixel >>> 8) & 0xFF, g2 = (pixel) & 0xFF;

				// Distance between this pixel and the bottom-centre colour, divided by 510, so it
				// runs from 0 to about 0.87 (sqrt(3 * 255 * 255) / 510). For example, white
				// against (200, 200, 200) gives sqrt(3 * 55 * 55) / 510 = 95.3 / 510 = 0.187,
				// which is above the 200 dpi threshold of 0.13.
				pixelDistance = Math.sqrt(((r1 - r2) * (r1 - r2) + (b1 - b2) * (b1 - b2) + (g1 - g2) * (g1 - g2)))/ 510;

				boolean isDifferent = pixelDistance > cropThreshold;

				if (isDifferent) { // the pixel differs from the bottom-centre pixel
									// so
									// adjust the co-ordinates of the bounding
									// box
					if (x < x1) {
						x1 = x;
					}
					if (y < y1) {
						y1 = y;
					}
					if (x > x2) {
						x2 = x;
					}
					if (y > y2) {
						y2 = y;
					}
				}
			}
		}

		// if no differing pixel moved the bottom-right corner, keep the full image size
		if (x2 == 0) {
			x2 = srcW;
		}
		if (y2 == 0) {
			y2 = srcH;
		}

		DebugLog.writeLog(logIndent + "TopX: " + x1 + ", TopY: " + y1 + ", BottomX: " + x2 + ", BottomY: " + y2);

		BufferedImage croppedImage = new BufferedImage(x2 - x1, y2 - y1, BufferedImage.TYPE_INT_RGB);
		DebugLog.writeLog(logIndent + "New Image W/H: " + croppedImage.getWidth() + "/" + croppedImage.getHeight());
		Graphics g = croppedImage.getGraphics();
		g.drawImage(srcImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), x1, y1, x2, y2, null);

		try {
			// The counter gives each call its own temp file name. An exception from autoCropImage
			// leaves the bounding-box crop as the result.
			acquireCount = acquireCount + 1;
			croppedImage = autoCropImage(acquireCount, croppedImage, cropColor);
		} catch (Exception e) {
			DebugLog.writeLog(logIndent + "EXCEPTION - autoCrop call: \n\t" + e);
			DebugLog.writeLog(logIndent + "Unable to create AutoCrop Image File!");
		}
		
		return croppedImage;
	}

	/**
	 * Writes the image to a temp file, runs nconvert on it and reads the result back.
	 */
	private BufferedImage autoCropImage(int fileCounter, BufferedImage srcImage, Color cropColor) {

		DebugLog.writeLog(logIndent + "autoCrop()...., fileCntr: " + fileCounter);
		String autoCropFileName = tempFilesDir + "autocrop_image_" + fileCounter + ".png";
		try {
			Thumbnails.of(srcImage).outputFormat("png").antialiasing(Antialiasing.ON).scale(1.0).rendering(Rendering.QUALITY).toFile(autoCropFileName);
			DebugLog.writeLog(logIndent + "Temp Image File Created Successfully");
			existingFileExt = "png";
		} catch (Exception e) {
			DebugLog.writeLog(logIndent + "EXCEPTION - Create Error: \n\t" + e);
			errorMessage = "Unable to create Temp Image File in AutoCrop Temp Folder Location.";
			// If the temp PNG cannot be written, errorMessage is set and the input image is
			// returned unchanged.
			return srcImage;
		}

		String strCommand = null;
		try {
			// nconvert overwrites the temp file in place
			if (autoCropMode.equals("AUTOCROP")) {
				strCommand = "cmd /c " + "\" \"" + appDir + "/nconvert.run" + "\"  -autocontrast -autolevels -noise reduce -autocrop " + autoCropSize
						+ " " + cropColor.getRed() + " " + cropColor.getGreen() + " " + cropColor.getBlue() + " -overwrite \"" + autoCropFileName + "\" \"";
			} else {
				strCommand = "cmd /c " + "\" \"" + appDir + "/nconvert.run" + "\"  -autocontrast -autolevels -noise reduce -overwrite \"" + autoCropFileName + "\" \"";
			}
			// waitFor blocks until nconvert exits, so the file is complete before it is read back.
			// Failures to start or wait are ignored, and the file then still holds the PNG written
			// above.
			Process p = Runtime.getRuntime().exec(strCommand);
			p.waitFor();
		} catch (Exception e) {}

		DebugLog.writeLog(logIndent + "Reading AutoContrast Image....");
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("PNG");
        ImageReader reader = (ImageReader) readers.next();
        ImageInputStream iis = null;
        BufferedImage autoCropImg = null;
        try {
			iis = ImageIO.createImageInputStream(new File(autoCropFileName));
			reader.setInput(iis, true);
			autoCropImg = reader.read(0);
		}
		catch (Exception e) 
		{
			DebugLog.writeLog(subIndent + "Error in reader.read(0): " + e);
		}
        finally
		{
			try {
				iis.close();
				} 
			catch (IOException e) {
				DebugLog.writeLog(subIndent + "iis.close): " + e);
			}
		}
        reader.dispose();
		
		// The temp file is removed once it has been read, and a failed delete is only logged.
		try {
		File fName2 = new File(autoCropFileName);
		if (fName2.delete()) {
			DebugLog.writeLog(logIndent + fName2.getName() + " is deleted!");
		} else {
			DebugLog.writeLog(logIndent + "Delete operation failed.");
		}
		} catch(Exception e) {
		}	
		return autoCropImg;
	}

	private void acquireImage2(String statusMsg) {

		DebugLog.writeLog(logIndent + "acquireImage(), Device: " + deviceName + ", actualScannerDevice: " + actualDevice + ", hideDeviceUI: " + hideDeviceUI + ", dfltDevAutoType: " + autoMode + ", statusMsg: " + statusMsg);

		errorMessage = "";
			
		new ScanProgressDialog(this, statusMsg);
	}

	/**
	 * Crops the image using the colour of its bottom-centre pixel.
	 */
	private BufferedImage cropToScannedColor(BufferedImage srcImage) {
		int srcW = srcImage.getWidth();
		int srcH = srcImage.getHeight();
		Color cropColor = new Color(srcImage.getRGB(srcW / 2, srcH - 1));
		DebugLog.writeLog(logIndent + "Color to crop: " + cropColor + " from X/Y Coords: " + (srcW / 2) + "/" + (srcH - 1));
		
		return cropImage(srcImage, cropColor);
	}

	/**
	 * @param image
	 */
	private void processScannedImage2(BufferedImage image) {
		
		DebugLog.writeLogWithBreak(logIndent + "processScannedImage(), smartScan: " + smartScanFlag + ", currExternalPage: " + currentExternalPage + ", indx: " + currentIndex + ", sType: " + scanType + ", dfltDevAutoType: " + autoMode, "CR");
				
		// The scroll position of the thumbnail list is saved here and restored after addImage2, so
		// adding a page does not move the list.
		Point pt = pageListScroll.getViewport().getViewPosition();

		errorMessage = "";
		
		// Outside NON-AUTO mode, processImgCounter is left unchanged. "+add" keeps the current
		// external page number, and any other scan type uses the next one.
		if (autoMode.equals("NON-AUTO")) {
			if (scanType.equals("+add")) {
				processImgCounter = currentExternalPage;
			} else {
				processImgCounter = currentExternalPage + 1;
			}			
		}
		DebugLog.writeLog(logIndent + "processImgCounter: " + processImgCounter + ", actualScannerDevice: " + actualDevice);

		// Cropping and contrast run only for a real device (actualDevice "TRUE") with
		// autoBorderEnabled "N".
		if (actualDevice.equals("TRUE")) {
			if (autoCropMode.equals("AUTOCROP") && autoBorderEnabled.equals("N")) {
				if (autoMode.equals("NON-AUTO")) {
					this.statusLabel.setText("Auto-Cropping & applying Auto-Contrast to captured page. Please Wait.....");
					this.statusLabel.revalidate();
					this.statusLabel.repaint();					
				}
				image = cropToScannedColor(image);
			} else if (autoCropMode.equals("PAGESIZE") && autoBorderEnabled.equals("N") && autoContrastEnabled.equals("Y")) {
				if (autoMode.equals("NON-AUTO")) {
					this.statusLabel.setText("Applying Auto-Contrast to captured page. Please Wait.....");
					this.statusLabel.revalidate();
					this.statusLabel.repaint();					
				}
				acquireCount = acquireCount + 1;
				image = autoCropImage(acquireCount, image, null);
			}
		}
		
		if (resizeEnabled.equals("Y")) {
			
			DebugLog.writeLog(logIndent + "Image has been requested to be RESIZED to Width/Height (Pixels): " + resizeWidth + " / " + resizeHeight);
			// Mode.AUTOMATIC keeps the aspect ratio, so only one of resizeWidth and resizeHeight
			// is met exactly. Resizing comes after cropping, so the target applies to the cropped
			// page.
			image = Scalr.resize(image, Scalr.Method.ULTRA_QUALITY, Scalr.Mode.AUTOMATIC, resizeWidth, resizeHeight);
			DebugLog.writeLog(logIndent + "New Resized Image Width/Height (Pixels): " + image.getWidth() + " / " + image.getHeight());
		}
		
		// Only NON-AUTO mode adds the page and updates the UI here.
		if (autoMode.equals("NON-AUTO")) {
			DebugLog.writeLog(logIndent + "Calling addImage routine.....");
			imageWidth = (int) resolution;
			imageHeight = (int) resolution;
			addImage2(image, viewWidth, viewHeight, "Device");
			
			pageListScroll.getViewport().setViewPosition(pt);
			this.thumbnailList.ensureIndexIsVisible(this.currentIndex);
			
			clearStatusLabel2();
			if (autoAdvance) {
				acquisitionActive = true;
			}

		}
	}

	/**
	 * Turns on resizing for later scanned pages. processScannedImage2 compares resizeEnabled with
	 * "Y".
	 */
	public final void setResizeImage(int w, int h) {
		resizeWidth = w;
		resizeHeight = h;
		resizeEnabled = "Y";
		DebugLog.writeLog(logIndent + "setResizeImage: ON");
	}

	public final void unsetResizeImage() {
		resizeEnabled = "N";
		DebugLog.writeLog(logIndent + "unsetResizeImage: OFF");
	}

	private static byte[] readUrlBytes(URL input) {
	    ByteArrayOutputStream result = new ByteArrayOutputStream();
	    InputStream in = null;
	    try {
	        byte[] buf = new byte[4096];
	        int n;
			in = input.openStream();
			// Reads until end of stream. Any IOException, including failure to open, returns null.
			while ((n = in.read(buf)) > 0) {
	            result.write(buf, 0, n);
	        }
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	    
	    return result.toByteArray();
	}

	final byte[] readFileBytes() {
	    ByteArrayOutputStream result = new ByteArrayOutputStream();
	    InputStream in = null;
		try {
			in = new FileInputStream(new File(filePath2));
			byte[] buf = new byte[4096];
			int n;
			// A read error here is ignored, and the bytes read so far are returned. Only a failure
			// to open the file returns null.
			try {
				while ((n = in.read(buf)) != -1) {
					result.write(buf, 0, n);
				}
		    } catch(IOException e) {
		    }	
			} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	    return result.toByteArray();
	}

	private void displayFirstPage2(final String inFile) {

		DebugLog.writeLog(logIndent + "displayFirstPage(), filename: " + inFile);

		resetCropButton();

		pageListHeight = pageListPanel.getHeight() - 10;
		pageListScroll.setPreferredSize(new Dimension(170, pageListHeight));
		pageListScroll.setMinimumSize(new Dimension(170, pageListHeight));
		pageListScroll.setMaximumSize(new Dimension(170, pageListHeight));

		acquireStatus = "LOADDOC";
		final BufferedImage img;

		// A null entry means the page has no edited version, and decodeBarcodes depends on this.
		editedImages.add(null);
		viewWidth = imagePanel.getWidth() - 20;
		viewHeight = imagePanel.getHeight() - 20;
		// set needs element 0 to exist already, and throws IndexOutOfBoundsException on an empty
		// list.
		pageWidths.set(0, viewWidth);
		pageHeights.set(0, viewHeight);

		// Polls every 25 ms until firstPageImage is assigned elsewhere. There is no timeout.
		while(this.firstPageImage == null) {
			try {
				Thread.sleep(25);
			} catch(InterruptedException e) {
			}
		}
		img = this.firstPageImage;

		DebugLog.writeLog(subIndent + "cacheFirstPage(), First Page, completedTotalPages: " + documentLoaded);
		updateThumbnail(img, 0);
		display2();
		updateButtons("ON", "OFF");
		populateGoToPageList();
		this.thumbnailList.setSelectedIndex(0);
		refreshPageInfo2("Open", 0);
		updateCropButtonVisibility();
		
		// Flushed only after the thumbnail and display have been built from it.
		this.firstPageImage.flush();
	}

	private void setFirstPageDisplay2(String inFile, String openType) {

		firstPageStartMillis = System.currentTimeMillis();
		
		DebugLog.writeLog(logIndent + "setFirstPageDisplay(), origin: " + openType);
		
		resetDocumentState();

		// This wait counts toward the display time logged below.
		while (!(documentLoaded)) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		displayFirstPage2(inFile);
		acquireStatus = "";

		firstPageEndMillis = System.currentTimeMillis();
		long millSeconds = firstPageEndMillis - firstPageStartMillis;
		DebugLog.writeLog(logIndent + "Time used to display 1st Page: " + millSeconds + " msecs");
	}

	
	
	final void loadDocumentInternal2(String inFile) 
		{
		DebugLog.writeLog(logIndent + "loadDocumentInternal()");
		barcodeResults = "";
		barcodeTable = "";
		dbUrl = "";
		// Blocks in 10 ms steps until documentLoaded is true. errorMessage is checked only after
		// the wait ends.
		while (!(documentLoaded)) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}

		}
		if (!errorMessage.isEmpty()) {
			displayErrorMessage(errorMessage);
		} else {
			setFirstPageDisplay2(inFile, "Normal");
			DebugLog.writeLog(logIndent + "totPages: " + totalPages + ", openfileExt: " + fileExtension2);
			// Page 0 is already shown, so pages 1 to totalPages - 1 are queued. A 12-page TIFF
			// queues 11 loaders, with at most 5 running at once. The check is case-sensitive and
			// matches both "tif" and "tiff". Non-TIFF files and single pages take the else branch.
			if (totalPages != 1 && fileExtension2.startsWith("tif")) {
				// remaining pages of a multi-page TIFF are loaded on a 5-thread pool
				expectedImageCount = totalPages - 1;
				loadedImageCount = 0;
				DebugLog.writeLog(logIndent + "Balance of Pages to load: " + expectedImageCount);
				// The pool is passed to every loader and is not shut down in this method.
				final ExecutorService tExec = Executors.newFixedThreadPool(5);
				for (int i = 1; i <= expectedImageCount; i++) {
					tExec.execute(new TiffPageLoader(this, i, tExec));
				}
				DebugLog.writeLog(logIndent + "Executor Shutdown? " + tExec.isShutdown());
			} else {
				DebugLog.writeLog(logIndent + "ONLY 1 Page.... exiting loadDocument routine");
				acquiring = true;
			}
			}
	}

	// Reset variables at start
	private void resetDocumentState() {
		scanType = "open";
		openStatus = "";
		currentIndex = 0;
		currentExternalPage = 0;
		openStatus = "OK";
	}

	/**
	 * Clears only the file-name lists and the crop state. The image and size lists are left as
	 * they are.
	 */
	final void clearPageLists() {

		this.fileNames.clear();
		this.pageFiles.clear();
		cropPanel.setActive(false);
		barcodeDecoded = false;

	}
	
	/**
	 * Tries every enabled barcode format on the current page. currentIndex must be valid in
	 * editedImages, originalImages and displayImages.
	 */
	private void decodeBarcodes(int invokedFrom) {
		
		decodeAttempts = 0;
		decodeFailed = false;
		decodePending = true;
		
		// Image choice: the edited copy if there is one. Otherwise the original, if it is at least
		// as large as the display copy in both dimensions. Otherwise the display copy scaled up to
		// the original size.
		if (editedImages.get(currentIndex) != null) {
			currentImage2 = (BufferedImage) editedImages.get(currentIndex);
		} else {
			if (((BufferedImage) originalImages.get(currentIndex)).getWidth() >= ((BufferedImage) displayImages.get(currentIndex)).getWidth() && ((BufferedImage) originalImages.get(currentIndex)).getHeight() >= ((BufferedImage) displayImages.get(currentIndex)).getHeight()) {
				currentImage2 = (BufferedImage) originalImages.get(currentIndex);
			} else {
				// Upscale the display copy to the original image size before decoding
				try {
					currentImage2 = (BufferedImage) displayImages.get(currentIndex);
					currentImage2 = Thumbnails.of(currentImage2).outputFormat("png").antialiasing(Antialiasing.ON).size(((BufferedImage) originalImages.get(currentIndex)).getWidth(), ((BufferedImage) originalImages.get(currentIndex)).getHeight()).rendering(Rendering.QUALITY).asBufferedImage();
				} catch(Exception e) {
					// If scaling fails, currentImage2 keeps the unscaled display copy.
					DebugLog.writeLog(logIndent + "decodeBarcode Action - Exception: " + e.getMessage());
				}			
			}
		}
		
		// Formats are tried in this fixed order. barcodeReader is replaced before each readBarcode
		// call. Each result is appended to sourceLabel, which is not reset here, so text builds up
		// across calls.
		if (code128Enabled) {
			readerActive = true;
			barcodeReader = new Code128Reader();
			sourceLabel = sourceLabel + readBarcode("Code128", invokedFrom);
		}
		if (code39Enabled) {
			readerActive = true;
			barcodeReader = new Code39Reader();
			sourceLabel = sourceLabel + readBarcode("Code39", invokedFrom);
		}
		if (ean8Enabled) {
			readerActive = true;
			barcodeReader = new EAN8Reader();
			sourceLabel = sourceLabel + readBarcode("EAN8", invokedFrom);
		}
		if (ean13Enabled) {
			readerActive = true;
			barcodeReader = new EAN13Reader();
			sourceLabel = sourceLabel + readBarcode("EAN13", invokedFrom);
		}
		if (upcaEnabled) {
			readerActive = true;
			barcodeReader = new UPCAReader();
			sourceLabel = sourceLabel + readBarcode("UPCA", invokedFrom);
		}
		if (upceEnabled) {
			readerActive = true;
			barcodeReader = new UPCEReader();
			sourceLabel = sourceLabel + readBarcode("UPCE", invokedFrom);
		}
		if (code93Enabled) {
			readerActive = true;
			barcodeReader = new Code93Reader();
			sourceLabel = sourceLabel + readBarcode("Code93", invokedFrom);
		}
		if (codabarEnabled) {
			readerActive = true;
			barcodeReader = new CodaBarReader();
			sourceLabel = sourceLabel + readBarcode("Codabar", invokedFrom);
		}
		if (itfEnabled) {
			readerActive = true;
			barcodeReader = new ITFReader();
			sourceLabel = sourceLabel + readBarcode("ITF", invokedFrom);
		}
		if (rss14Enabled) {
			readerActive = true;
			barcodeReader = new RSS14Reader();
			sourceLabel = sourceLabel + readBarcode("RSS14", invokedFrom);
		}
		if (rssExpandedEnabled) {
			readerActive = true;
			barcodeReader = new RSSExpandedReader();
			sourceLabel = sourceLabel + readBarcode("RSSExpanded", invokedFrom);
		}
		if (pdf417Enabled) {
			readerActive = true;
			barcodeReader = new PDF417Reader();
			sourceLabel = sourceLabel + readBarcode("PDF417", invokedFrom);
		}
		if (qrCodeEnabled) {
			readerActive = true;
			barcodeReader = new QRCodeReader();
			sourceLabel = sourceLabel + readBarcode("QRCode", invokedFrom);
		}
		if (aztecEnabled) {
			readerActive = true;
			barcodeReader = new AztecReader();
			sourceLabel = sourceLabel + readBarcode("Aztec", invokedFrom);
		}
		if (maxiCodeEnabled) {
			readerActive = true;
			barcodeReader = new MaxiCodeReader();
			sourceLabel = sourceLabel + readBarcode("MaxiCode", invokedFrom);
		}
		if (dataMatrixEnabled) {
			readerActive = true;
			barcodeReader = new DataMatrixReader();
			sourceLabel = sourceLabel + readBarcode("DataMatrix", invokedFrom);
		}

	}
}
