package MIVATRO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.resizers.configurations.Antialiasing;
import net.coobird.thumbnailator.resizers.configurations.Rendering;

import org.imgscalr.Scalr;

public final class BarcodeReaderPanel extends JPanel implements ItemListener {  
	
    ArrayList fileNames = new ArrayList();
    ArrayList pageFiles = new ArrayList();
    ArrayList pageFiles2 = new ArrayList();                         // Display scale factors per page
    ArrayList pageWidths = new ArrayList();                         // Image panel widths per page
    ArrayList pageHeights = new ArrayList();                        // Image panel heights per page
    ArrayList displayImages = new ArrayList();                      // Cached display images
    ArrayList originalImages = new ArrayList();						// Original input images
    ArrayList editedImages = new ArrayList();						// Edited images (null if unedited)
    int currentIndex;
    private JScrollPane imageScrollPane;
    private JScrollPane previewScroll;
    String scanType;
    String captureState;
    int viewWidth;
    int viewHeight;
    BufferedImage currentImage2;
    int totalPages = 0;
    int currentExternalPage = 0;         
    private ImageWriter imageWriter;
    private ImageWriteParam writeParam;
    private String tempDir = System.getProperty("java.io.tmpdir");              
    static String tempFilesDir = appDir + "/tempfiles/";
    private String currentFile;
    double resolution = 200.0;
    private String deviceStatus = "OFFLINE";
    int scanCounter = 0;          
    private int processImgCounter = 0;
    String logIndent = "     ";
    String subIndent = "           ";
    String openStatus;
    private String fullFilePath;
    String appServerFilePath;
    String ftpFilePath;
    String fileExtension = "tif";
    String altFormat = "tif";
    CropPanel cropPanel = new CropPanel();
    private boolean displayPending = false;
    private String existingFileExt;
    BufferedImage resizedImage;
    
    String errorMessage = "";
    String acquireStatus = "";
    JList thumbnailList;
    JPanel pagePanel;
    JPanel imagePanel;
    DefaultListModel thumbnailModel;
    Border emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
    JButton faxButton = null;	
    ImageIcon workingIcon = new ImageIcon(getClass().getResource("/icons/working.gif"));
    JTextField pageCountField;
    private JTextField displayWidthField;
    private JTextField displayHeightField;
    private JTextField actualWidthField;
    private JTextField actualHeightField;
    private int newWidth;
    private int newHeight; 
    int cropWidth;
    int cropHeight;
    DbConnectionInfo dbSettings;
    public String documentType;
    boolean atPageLimit;
    String whereClause;
    String docBaseName;
    Color statusColor;
    boolean captureSuccess;
    static URL watermarkUrl;
    String autoMode;
    boolean documentLoaded;
    boolean documentFailed;
    boolean barcodeDecoded;
    String documentName;
    String filePath2;
    String fileExtension2;
    BufferedImage workingImage;
    String pageAnchor;
    
	public static String statusText = "";
    public String sourceLabel;
    public String barcodeResults;
    public String barcodeTable;
    public String dbUrl;

    public final String lookupSetting(String param) {
    	// Returns a setting value by name

    	if ("getPageAnchor".equals(param)) return pageAnchor;
    	if ("getDefaultDevice".equals(param)) { 
    		while(true) {
    			try {
    				Thread.sleep(100);
    			} catch (Exception ex) {}
    		}
    	}
    	if ("getFileExtension".equals(param)) return fileExtension;
    	if ("getFullFilepath".equals(param)) return fullFilePath;
    	if ("getURLFilepath".equals(param)) return appServerFilePath;
    	if ("getFTPFilepath".equals(param)) return ftpFilePath;
    	if ("getResolution".equals(param)) return Double.toString(resolution);
    	if ("getDeviceStatus".equals(param)) {
    		ImageAndLogUtils.writeLog(logIndent + "Device Status: " + deviceStatus);
    		return deviceStatus;
    	}
    	if ("getUserTempFolder".equals(param)) return tempDir;
    	if ("getProcErrMsg".equals(param)) {
    		ImageAndLogUtils.writeLog(logIndent + "Latest Process Error Message: " + errorMessage);
    		return errorMessage;
    	}
    	if ("getTempDir".equals(param)) return tempFilesDir;
    	if ("getImageFormat".equals(param)) return fileExtension;
    	return "";
    }   

    final void deleteFiles2(String directory, String extension) {
    	// Deletes files in the given directory: all ("*") or all but PDFs ("nonpdf")

    	File delFolder;
    	int rtnCnt = 0;
    	ImageAndLogUtils.writeLog(subIndent + "deleteFiles(), ext: " + extension);

    	delFolder = new File(directory);
    	for (File file : delFolder.listFiles()) {
    		if (extension.equals("*")) {
    			rtnCnt++;
    			file.delete();
    		} else if (extension.equalsIgnoreCase("nonpdf")) {
        		if (!file.getName().endsWith(".pdf")) {
        			rtnCnt++;
        			file.delete();
	        	}
    		}
    	}
    	ImageAndLogUtils.writeLog(subIndent + "No. of files deleted: " + rtnCnt);
    }
    
    private BufferedImage resizeImagePage2(int idx, BufferedImage srcImage, int w, int h, String fileExt, String action) {

    	// Scales image to fit the given width/height for display within the JScrollPane

		try {
			int origW = srcImage.getWidth();
			int origH = srcImage.getHeight();
			
			double imgSclFctr = ImageAndLogUtils.fitScale(origW, origH, w, h);
			
			newWidth = (int) (imgSclFctr * origW);
			newHeight = (int) (imgSclFctr * origH);

			if (action.equals("SET")) {
				pageFiles2.set(idx, imgSclFctr);
			} else {
				pageFiles2.add(idx, imgSclFctr);
			}
			ImageAndLogUtils.writeLog(logIndent + "resizeImagePage(" + idx + "), imgSclFctr: " + imgSclFctr + ", newW: " + newWidth + ", newH: " + newHeight + ", ext: " + fileExt);
			
			if (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff") || fileExt.equalsIgnoreCase("gif")) srcImage = Scalr.resize(srcImage, Scalr.Method.QUALITY, Scalr.Mode.AUTOMATIC, newWidth, newHeight, new BufferedImageOp[0]);
			else srcImage = Thumbnails.of(srcImage).size(newWidth, newHeight).rendering(Rendering.QUALITY).antialiasing(Antialiasing.ON).outputQuality(1.0f).asBufferedImage(); 
		} catch (Exception e) {
			ImageAndLogUtils.writeLog(logIndent + "resizeImagePage(): Exception in reconstructing image: " + e.getMessage());
		}
		return srcImage;    	
	}
    
    private void populateThumbnailsList2(BufferedImage img, int idx) {
    	ImageAndLogUtils.writeLog(logIndent + "populateThumbnailsList(), imgIndx: " + idx);

    	pagePanel = new JPanel(new BorderLayout());
    	pagePanel.setBorder(BorderFactory.createEmptyBorder());

    	// Page Number Panel - (Label)
    	JPanel thmbMainPnl = new JPanel(new BorderLayout());
    	thmbMainPnl.setBorder(emptyBorder);

    	JPanel thmbPageNumPnl = new JPanel(new FlowLayout());
    	thmbPageNumPnl.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    	thmbPageNumPnl.setPreferredSize(new Dimension(100, 30));
		thmbPageNumPnl.setMinimumSize(new Dimension(100, 30));
		thmbPageNumPnl.setMaximumSize(new Dimension(100, 30));	
		String pageNum = Integer.toString(idx+1);
		JLabel thmbLabel = new JLabel(pageNum);
    	thmbLabel.setForeground(Color.DARK_GRAY);			
    	thmbPageNumPnl.add(thmbLabel);
    	thmbPageNumPnl.setBackground(Color.LIGHT_GRAY);
		
    	// --- Image Panel - (Thumbnail) ---
    	JPanel thmbImgPnl = new JPanel(new BorderLayout());
    	thmbImgPnl.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		thmbImgPnl.setPreferredSize(new Dimension(100, 100));
		thmbImgPnl.setMinimumSize(new Dimension(100, 100));
		thmbImgPnl.setMaximumSize(new Dimension(100, 100));
		thmbImgPnl.setBackground(Color.WHITE);
		
		BufferedImage thumbImg = Scalr.resize(img, Scalr.Method.QUALITY, Scalr.Mode.AUTOMATIC, 100, 100, new BufferedImageOp[0]);		
		try {
			thumbImg = Thumbnails.of(thumbImg).scale(1.0).rendering(Rendering.QUALITY).antialiasing(Antialiasing.ON).outputQuality(1.0f).asBufferedImage();
		} catch (IOException ex) {}
		
		ImageIcon thumbIcon = new ImageIcon(thumbImg);
		JLabel imageLabel = new JLabel(thumbIcon);
       	Dimension htSize = new Dimension(thumbImg.getWidth(this), thumbImg.getHeight(this));
       	imageLabel.setPreferredSize(htSize);
       	imageLabel.setMaximumSize(htSize);
       	imageLabel.setMinimumSize(htSize);
	
       	thmbImgPnl.add(imageLabel);
		thmbMainPnl.add(thmbPageNumPnl, BorderLayout.NORTH);
		thmbMainPnl.add(thmbImgPnl, BorderLayout.CENTER);
		pagePanel.add(thmbMainPnl);
		thumbnailModel.add(idx, pagePanel);
		pagePanel.validate();
		pagePanel.repaint();
		pagePanel.setVisible(true);
				
		if (!scanType.equals("new")) resequenceThumbnails2();
		if (scanType.equals("add+") || scanType.equals("+add") || scanType.equals("new")) {
			thumbnailList.setSelectedIndex(idx);
			thumbnailList.ensureIndexIsVisible(idx); 
		}
		thumbnailList.revalidate();
		thumbnailList.repaint();		

		this.revalidate();
		this.repaint();
		thumbImg.flush();

    }  // End - populateThumbnailsList()

    
    final void display2() {
       	ImageAndLogUtils.writeLog(logIndent + "display() rtn, indx: " + currentIndex);

       	cropPanel = new CropPanel();
    	cropPanel.setFocusable(true);
    	cropPanel.requestFocusInWindow();
    	
		resizedImage = (BufferedImage) displayImages.get(currentIndex);				
		int newDispWidth = resizedImage.getWidth();
		int newDispHeight = resizedImage.getHeight();
		ImageAndLogUtils.writeLog(subIndent + "Cached Image W/H: " + newDispWidth + "/" + newDispHeight);
			    		
		// Watermark image if applicable
		resizedImage = ImageAndLogUtils.applyWatermark(resizedImage, watermarkUrl);		      
      	
      	if (editedImages.get(currentIndex) != null) {
      		// Set actual page W/H for edited page displays
      		actualWidthField.setText(Integer.toString(((BufferedImage) editedImages.get(currentIndex)).getWidth()));
      		actualHeightField.setText(Integer.toString(((BufferedImage) editedImages.get(currentIndex)).getHeight()));
      	} else {
      		// Set actual page W/H for non-edited page displays
      		actualWidthField.setText(Integer.toString(((BufferedImage) originalImages.get(currentIndex)).getWidth()));
      		actualHeightField.setText(Integer.toString(((BufferedImage) originalImages.get(currentIndex)).getHeight()));
      	}

      	imagePanel.removeAll();
       	// Add image scroll pane	  		
     	imageScrollPane = new JScrollPane(cropPanel);			
     	imageScrollPane.getVerticalScrollBar().setUnitIncrement(100);
     	imageScrollPane.getHorizontalScrollBar().setUnitIncrement(100);
     	imagePanel.add(imageScrollPane, BorderLayout.CENTER);

     	displayPending = false;
		cropPanel.setCursorType("default");

		cropPanel.setPreferredSize(new Dimension(newDispWidth, newDispHeight));
		cropPanel.setImage(resizedImage);
		cropPanel.setFocusable(true);
		cropPanel.requestFocusInWindow();
		imagePanel.revalidate();
		imagePanel.repaint();

		currentExternalPage = currentIndex + 1;
		displayWidthField.setText(Integer.toString(resizedImage.getWidth()));
		displayHeightField.setText(Integer.toString(resizedImage.getHeight()));
       	ImageAndLogUtils.writeLog(subIndent + "END of display(), currExternalPage: " + currentExternalPage + ", indx: " + currentIndex);
       	long memoryTotal = Runtime.getRuntime().totalMemory();
       	long memoryUsed = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
       	ImageAndLogUtils.writeLog(subIndent + "Memory: Total - " + memoryTotal + " / Used - " + memoryUsed);    	
       	
       	if (barcodeDecoded) cropPanel.selectPage(currentIndex);
    } // End - display()

    
	private void addImage2(BufferedImage img, int imgPanelWidth, int imgPanelHeight, String addFrom) {
	
	  	ImageAndLogUtils.writeLog(logIndent + "addImage(), sType: " + scanType + ", indx: " + currentIndex + ", currExternalPage: " + currentExternalPage + ", processImgCounter: " + processImgCounter + ", Scan Counter: " + scanCounter + ", ImgPanel W/H: " + imgPanelWidth + "/" + imgPanelHeight + ", addFrom: " + addFrom + ", fileExt: " + existingFileExt + ", dfltDevAutoType: " + autoMode);

	  	try { 
	  		if (scanType.equals("add+") || scanType.equals("addO+")) {
	  			int imgPos;
	  			if (totalPages == 0) imgPos = 0;
	  			else imgPos = currentExternalPage;

	  			ImageAndLogUtils.writeLog(subIndent + "Adding to Array Element: " + imgPos);
	  			// Add to thumbnail list and card view controls
	  			if (scanType.equals("add+")) updateThumbnail(img, imgPos);			

	  			pageWidths.add(imgPos, imgPanelWidth);
	  			pageHeights.add(imgPos, imgPanelHeight);
	  			originalImages.add(imgPos, img);	
	  			BufferedImage dispImg = resizeImagePage2(imgPos, img, imgPanelWidth, imgPanelHeight, (totalPages > 1) ? "tif" : "png", "ADD");
	  			displayImages.add(imgPos, dispImg);
	  			editedImages.add(imgPos, null);
	  			currentIndex++;
	  			totalPages++;
	  		  	ImageAndLogUtils.writeLog(subIndent + "After adding Array Element, indx: " + currentIndex + ", currExternalPage: " + currentExternalPage + ", totPages: " + totalPages + ", dispImageList Array Size: " + displayImages.size());
	  		  	
	  	        if (scanType.equals("add+")) {
	  	        	currentExternalPage++;
			  		refreshPageInfo2("AddPage", imgPos);
			  	  	ImageAndLogUtils.writeLog(subIndent + "add+(), Loading Page: " + currentExternalPage);
			  	  	display2();
	  			}
	  		} else if (scanType.equals("+add") || scanType.equals("+addO")) {
		  		ImageAndLogUtils.writeLog(subIndent + "Adding to Array Element: " + currentIndex);
		  		// Add to thumbnail list and card view controls
		  		if (scanType.equals("+add")) updateThumbnail(img, currentIndex);			

		  		pageWidths.add(currentIndex, imgPanelWidth);
		  		pageHeights.add(currentIndex, imgPanelHeight);
		  		originalImages.add(currentIndex, img);
		  		BufferedImage dispImg = resizeImagePage2(currentIndex, img, imgPanelWidth, imgPanelHeight, (totalPages > 1) ? "tif" : "png", "ADD");
		  		displayImages.add(currentIndex, dispImg);
		  		editedImages.add(currentIndex, null);
		  		
		  		totalPages++;
		  		
		  	  	ImageAndLogUtils.writeLog(subIndent + "After adding Array Element, indx: " + currentIndex + ", currExternalPage: " + currentExternalPage + ", totPages: " + totalPages + ", dispImageList Array Size: " + displayImages.size());
		  		
		  		if (scanType.equals("+add")) {
			  		refreshPageInfo2("AddPage", currentIndex);
			  	  	ImageAndLogUtils.writeLog(subIndent + "add+(), Loading Page: " + currentExternalPage);
			  	  	display2();
	  			}
	  		} else if (scanType.equals("new")) {
	  	  		// Add to thumbnail list and card view controls
	  	  		if (currentIndex >= 0 && originalImages.size() > 0) currentIndex++; 
	  	  		updateThumbnail(img, currentIndex);
			  	totalPages++;
		  		currentExternalPage++;
		  		pageWidths.add(imgPanelWidth);
		  		pageHeights.add(imgPanelHeight);
			  	originalImages.add(img);
			  	BufferedImage dispImg = img;
			  	if (autoMode.equals("NON-AUTO")) dispImg = resizeImagePage2(currentIndex, img, imgPanelWidth, imgPanelHeight, (totalPages > 1) ? "tif" : "png", "ADD");
			  	displayImages.add(dispImg);
			  	editedImages.add(null);
	  	  		ImageAndLogUtils.writeLog(logIndent + "new(), dispImageList Array Size: " + displayImages.size() + ", totPages: " + totalPages + ", indx: " + currentIndex + ", currExternalPage: " + currentExternalPage);
		  	  	
			  	if (scanType.equals("new") && autoMode.equals("NON-AUTO")) {
	  	  			refreshPageInfo2("Acquire", currentIndex);
	  	        	display2();
			  	}
	  		}
	  		ImageAndLogUtils.writeLog(subIndent + "EXIT addImage routine" + "\n*************************\n");
		} catch (OutOfMemoryError me) {
	  		ImageAndLogUtils.writeLog("==============================================================");	  		
			ImageAndLogUtils.writeLog("Ezy Barcode Reader Error:  System memory full. Unable to process.");
			ImageAndLogUtils.writeLog("==============================================================");	
			System.err.println("Ezy Barcode Reader Error:  System memory full. Unable to process.");
			System.gc();
	       	long memoryTotal = Runtime.getRuntime().totalMemory();
	       	long memoryUsed = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
	      	ImageAndLogUtils.writeLog(logIndent + "Memory (after gc): Total - " + memoryTotal + " / Used - " + memoryUsed);
	      	errorMessage = me.getMessage();
	      	me.printStackTrace();
		} catch (Exception e) {
			ImageAndLogUtils.writeLog(logIndent + "addImage() Exception: " + e.getMessage());
	  		errorMessage = e.getMessage();
	  		e.printStackTrace();
	  		System.gc();
		}

	    pageCountField.setText(Integer.toString(totalPages));
    }

	private void previousPage() {
		if (canNavigate()) {
			acquireStatus = "NAVPAGE";
			pageCommand("prev", "", "", "", 0, 0);
			refreshPageInfo2("", currentIndex);
			acquireStatus = "";
		}
	}

	private void lastPage() {
		if (canNavigate()) {
			acquireStatus = "NAVPAGE";
			pageCommand("last", "", "", "", 0, 0);
			refreshPageInfo2("", currentIndex);
			acquireStatus = "";
		}
	}

	private JPopupMenu createFilterMenu() {
		// Popup menu with the image filter options
		JPopupMenu popupMenu = new JPopupMenu();
		JMenu blurMenu = new JMenu("Blur");
		popupMenu.add(blurMenu);
		JMenuItem maximumItem = new JMenuItem("Maximum");
		blurMenu.add(maximumItem);
		maximumItem.addActionListener(new MaximumFilterListener(this));
		JMenuItem medianItem = new JMenuItem("Median");
		blurMenu.add(medianItem);
		medianItem.addActionListener(new MedianFilterListener(this));
		JMenuItem minimumItem = new JMenuItem("Minimum");
		blurMenu.add(minimumItem);
		minimumItem.addActionListener(new MinimumFilterListener(this));
		JMenuItem reduceNoiseItem = new JMenuItem("Reduce Noise");
		blurMenu.add(reduceNoiseItem);
		reduceNoiseItem.addActionListener(new ReduceNoiseListener(this));
		JMenu colorsMenu = new JMenu("Colors");
		popupMenu.add(colorsMenu);
		JMenuItem contrastItem = new JMenuItem("Contrast...");
		colorsMenu.add(contrastItem);
		contrastItem.addActionListener(new ContrastListener(this));
		JMenuItem levelsItem = new JMenuItem("Levels...");
		colorsMenu.add(levelsItem);
		levelsItem.addActionListener(new LevelsListener(this));
		return popupMenu;
	}

	private void undoApply() {
		// Restores the pre-filter image of the current page
		editedImages.set(currentIndex, workingImage);
		cropWidth = imagePanel.getWidth() - 20;
		cropHeight = imagePanel.getHeight() - 20;
		resizedImage = resizeImagePage2(currentIndex, workingImage, cropWidth, cropHeight, (totalPages > 1) ? "tif" : "png", "SET");
		ImageAndLogUtils.writeLog(logIndent + "undoApply(), Resized Pre-Filter Image W/H: " + resizedImage.getWidth() + "/" + resizedImage.getHeight());
		displayImages.set(currentIndex, resizedImage);
		pageWidths.set(currentIndex, resizedImage.getWidth());
		pageHeights.set(currentIndex, resizedImage.getHeight());
		updateThumbnail(resizedImage, currentIndex);
		display2();
	}

	private void beginImageFilter() {
		// Keeps the current page image for undo and starts the filter worker
		prepareEdit();
		cropPanel.setCropMode(0);
		cropPanel.setCursorType("default");
		workingImage = getCurrentPageImage();
		faxButton.setEnabled(false);
		new FilterWorker();
	}

	private void openFilenameInternal(String fileName) {
		ImageAndLogUtils.writeLog(logIndent + "openFilenameInternal()...");
		documentLoaded = false;
		documentFailed = false;
		openStatus = "OK";
		if (fileName.isEmpty()) {
			showMessage("Filename MUST be provided to retrieve the Barcode Document.");
			return;
		}
		setControlStates("ON", "OFF");
		documentCommand("openDocument", fileName, "", "Y");
		if (openStatus != "OK") showMessage(openStatus);
	}

	private void openDBBLOBInternal(String documentKey) {
		ImageAndLogUtils.writeLog(logIndent + "openDBBLOBInternal()");
		pageCommand("close", "", "", "", 0, 0);
		if (!dbSettings.dbDriver.isEmpty() && !dbSettings.dbDriver.equalsIgnoreCase("null")
				&& !dbSettings.dbUrl.isEmpty() && !dbSettings.dbUrl.equalsIgnoreCase("null")
				&& !dbSettings.dbUser.isEmpty() && !dbSettings.dbUser.equalsIgnoreCase("null")
				&& !dbSettings.dbPassword.isEmpty() && !dbSettings.dbPassword.equalsIgnoreCase("null")
				&& !dbSettings.tableName.isEmpty() && !dbSettings.tableName.equalsIgnoreCase("null")
				&& !dbSettings.keyColumn.isEmpty() && !dbSettings.keyColumn.equalsIgnoreCase("null")
				&& !documentKey.isEmpty() && !documentKey.equalsIgnoreCase("null")) {
			setStatus(statusColor, "Loading Document. Please Wait...", workingIcon);
			whereClause = "";
			scanType = "open";
			documentLoaded = false;
			documentFailed = false;
			captureSuccess = false;
			captureState = "DB";
			documentName = documentKey;
			new DocumentLoaderThread(this).start();
			if (documentKey.indexOf("|") == 0) {
				whereClause = dbSettings.keyColumn + " = " + documentKey;
				docBaseName = "Doc_" + documentKey;
			} else {
				buildWhereClause(dbSettings.keyColumn, documentKey);
			}
			// Wait for the loader thread to finish
			while (!documentLoaded) {
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {}
			}
			if (errorMessage.trim().isEmpty()) {
				String tempFile = tempFilesDir + docBaseName + ".tif";
				dbSettings.filePath = tempFile;
				filePath2 = dbSettings.filePath;
				fileExtension2 = dbSettings.fileExtension;
				openFile(dbSettings.filePath);
				if (openStatus != "OK") showMessage(openStatus);
			}
			return;
		}
		showMessage("Database connection and table data MUST all be provided to retrieve the Barcode Document.");
	}
}
