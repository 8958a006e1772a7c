package app.crop;
import com.sun.media.imageio.plugins.tiff.BaselineTIFFTagSet;
import com.sun.media.imageio.plugins.tiff.TIFFDirectory;
import com.sun.media.imageio.plugins.tiff.TIFFField;
import com.sun.media.imageio.plugins.tiff.TIFFTag;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import net.coobird.thumbnailator.Thumbnails;

/**
 * Panel that keeps a document's pages in the parallel lists originalImages and editedImages, both
 * indexed by page from 0, and saves them. A non-null entry in editedImages takes the place of the
 * original page when saving.
 */
public final class ScanPanel extends JPanel implements ItemListener {

	public static String statusText = "";

	ArrayList fileNames = new ArrayList<>();

	ArrayList pageFiles = new ArrayList<>();

	ArrayList originalImages = new ArrayList<>();

	ArrayList editedImages = new ArrayList<>();

	int currentIndex;

	private JScrollPane previewScroll;

	String scanType;

	String captureState;

	BufferedImage currentImage2;

	int totalPages = 0;

	private ImageWriter imageWriter;

	private ImageWriteParam writeParam;

	private String tempDir = System.getProperty("java.io.tmpdir");

	private static String userHome = System.getProperty("user.home");

	private boolean hideDeviceUI = true;

	boolean showDeviceUI = false;

	double resolution = 200.0;

	private int currStartPg = 0;

	private int currEndPg = 0;

	String logIndent = "     ";

	String subIndent = "           ";

	String saveType = "A";

	String fileExtension = "tif";

	private int compQlty = 4;

	private String compressionName;

	private Float compressionQuality2;

	BufferedImage resizedImage;

	String errorMessage = "";

	String autoCropSel = "PAGESIZE";

	private JCheckBox autoCropCheckBox;

	private JCheckBox autoContrastBox;

	private JCheckBox autoRotateCheck;

	private JCheckBox duplexCheck;

	JCheckBox compressCheck;

	private JCheckBox changedCheckBox;

	private JComboBox changedComboBox;

	boolean cropOnRelease = false;

	String acquireStatus = "";

	JList thumbnailList;

	private JButton closeDocButton = null;

	JButton nextButton = null;

	JButton deleteDocPageButton = null;

	private JButton deletePageButton = null;

	JButton cropButton2 = null;

	private JButton addDocBeforeButton = null;

	private JButton addDocAfterButton = null;

	private JButton addDevBeforeButton = null;

	private JButton addDevAfterButton = null;

	private JButton prevButton = null;

	private JButton fastPrevButton = null;

	private JButton fastNextButton = null;

	JButton acceptButton = null;

	private JButton cropApplyButton = null;

	private JButton grayscaleButton = null;

	JButton deleteButton = null;

	JButton pdfButton = null;

	JButton faxButton = null;

	private JButton browseButton = null;

	JButton rotateButton = null;

	private JButton compressButton = null;

	private JButton exitButton = null;

	JButton filterButton = null;

	JButton helpButton = null;

	JComboBox pageCombo;

	private String deviceControlState;

	boolean adfEnabled;

	boolean capAutoContrast;

	boolean capSmartScan;

	boolean capAutoBrightness;

	boolean capAutoRotate;

	boolean capDeskew;

	String cropEnabledFlag;

	private boolean deviceAvailable;

	private int imageWidth;

	private int imageHeight;

	boolean acquiring;

	private ImageTypeSpecifier imageTypeSpec;

	static URL watermarkUrl;

	ProgressPanel progressPanel;

	double progressPercent;

	String autoLoadFlag;

	JProgressBar progressBar;

	String autoMode;

	String overwriteChoice;

	private String autoContrastEnabled;

	String smartScanFlag;

	String helpMessage2;

	String editMode;

	JRadioButton docScopeRadioButton;

	JRadioButton pageScopeRadioButton;

	public String sourceName;

	public String targetName;

	/**
	 * Sets the device control state when no device is available
	 */
	private void resetFlags() {

		adfEnabled = adfEnabled;
		capAutoContrast = capAutoContrast;
		capSmartScan = capSmartScan;
		capAutoBrightness = capAutoBrightness;
		capAutoRotate = capAutoRotate;
		capDeskew = capDeskew;

		// deviceControlState changes only when no device is available.
		if (!deviceAvailable)
			deviceControlState = "C";
	}

	/**
	 * This Method will Enable or Disable Buttons
	 *
	 * @param array
	 *            standard buttons state ("ON" / "OFF")
	 * @param flag
	 *            selection buttons state ("ON" / "OFF")
	 */
	final void updateButtons(String array, String flag) {

		DebugLog.log(logIndent + "btnsEnableDisable(), stdBtnsOnOff: " + array + ", selOnOff: " + flag);

		// "OFF" still leaves the next button enabled. The help button is disabled only when
		// helpMessage2 is empty.
		if (array =="OFF") {

			closeDocButton.setEnabled(false);
			deleteDocPageButton.setEnabled(false);
			deletePageButton.setEnabled(false);
			cropButton2.setEnabled(false);
			addDevBeforeButton.setEnabled(false);
			addDevAfterButton.setEnabled(false);
			addDocBeforeButton.setEnabled(false);
			addDocAfterButton.setEnabled(false);
			nextButton.setEnabled(true);
			prevButton.setEnabled(false);
			fastPrevButton.setEnabled(false);
			fastNextButton.setEnabled(false);
			acceptButton.setEnabled(false);
			cropApplyButton.setEnabled(false);
			grayscaleButton.setEnabled(false);
			deleteButton.setEnabled(false);
			pdfButton.setEnabled(false);
			faxButton.setEnabled(false);
			browseButton.setEnabled(false);
			rotateButton.setEnabled(false);
			exitButton.setEnabled(false);
			docScopeRadioButton.setEnabled(false);
			pageScopeRadioButton.setEnabled(false);
			filterButton.setEnabled(false);
			if (helpMessage2.isEmpty()) {
				helpButton.setEnabled(false);
				helpButton.setToolTipText(null);
			}
		} else if (array == "ON") {
			compressButton.setEnabled(true);
			closeDocButton.setEnabled(true);
			nextButton.setEnabled(true);
			deleteDocPageButton.setEnabled(true);
			deletePageButton.setEnabled(true);
			cropButton2.setEnabled(true);
			addDocBeforeButton.setEnabled(true);
			addDocAfterButton.setEnabled(true);
			prevButton.setEnabled(true);
			fastPrevButton.setEnabled(true);
			fastNextButton.setEnabled(true);
			grayscaleButton.setEnabled(true);
			deleteButton.setEnabled(true);
			pdfButton.setEnabled(true);
			rotateButton.setEnabled(true);
			browseButton.setEnabled(true);
			addDevBeforeButton.setEnabled(true);
			addDevAfterButton.setEnabled(true);
			exitButton.setEnabled(true);
			docScopeRadioButton.setEnabled(true);
			pageScopeRadioButton.setEnabled(true);
			filterButton.setEnabled(true);

			// The accept button is enabled only during acquisition.
			if (acquiring)
				acceptButton.setEnabled(true);

		}

		// This runs after the standard buttons are set and can override them. With "ON" and an
		// edit mode other than ROTATE, the PDF button is disabled even though "ON" above enabled
		// it.
		if (flag == "ON") {
			if (editMode.equals("CROP")) {
				compressCheck.setEnabled(true);
				cropApplyButton.setEnabled(true);
			} else {
				compressCheck.setEnabled(false);
				cropApplyButton.setEnabled(false);
			}

			if (editMode.equals("ROTATE"))
				faxButton.setEnabled(true);
			else {
				pdfButton.setEnabled(false);
				faxButton.setEnabled(false);
			}
		} else if (flag == "OFF") {
			if (editMode.equals("CROP")) {
				compressCheck.setEnabled(false);
				cropApplyButton.setEnabled(false);
			}

			else if (editMode.equals("ROTATE"))
				faxButton.setEnabled(false);
		}
		// Device controls are refreshed only when cropEnabledFlag is "Y".
		if (cropEnabledFlag.equals("Y")) {
			DebugLog.log(subIndent + "Calling setDevMgrControls() from btnsEnableDisable()...");

			updateDeviceControls();
		}
	}

	@Override
	public final void itemStateChanged(final ItemEvent actionDesc) {

		ItemSelectable source = actionDesc.getItemSelectable();
		if (source instanceof JCheckBox) {
			changedCheckBox = (JCheckBox) actionDesc.getSource();

			// Each checkbox branch returns once handled, so a checkbox changes only its own
			// setting.
			if (changedCheckBox == autoCropCheckBox) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED)
					autoCropSel = "PAGESIZE";
				else
					autoCropSel = "AUTOCROP";

				DebugLog.log(logIndent + "AutoCrop Checkbox set to: " + autoCropSel);
				return;
			}

			if (changedCheckBox == autoContrastBox) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED)
					autoContrastEnabled = "N";
				else
					autoContrastEnabled = "Y";
				DebugLog.log(logIndent + "Auto Contrast set to: " + autoContrastEnabled);
				return;
			}

			if (changedCheckBox == autoRotateCheck) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED)
					smartScanFlag = "N";
				else
					smartScanFlag = "Y";
				DebugLog.log(logIndent + "Smart Scan set to: " + smartScanFlag);
				return;
			}

			// hideDeviceUI and showDeviceUI are always set to opposite values.
			if (changedCheckBox == duplexCheck) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED) {
					hideDeviceUI = false;
					showDeviceUI = true;
				} else {
					hideDeviceUI = true;
					showDeviceUI = false;
				}

				DebugLog.log(logIndent + "Hide Device UI set to: " + hideDeviceUI);
				return;
			}

			if (changedCheckBox == compressCheck) {
				DebugLog.log(logIndent + "Crop when Mouse Release Selected? "+ compressCheck.isSelected());
				// Cropping on mouse release hides the apply button, and turning it off shows the
				// button again.
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED) {
					cropOnRelease = false;
					cropApplyButton.setVisible(true);
				} else {
					cropOnRelease = true;
					cropApplyButton.setVisible(false);

				}
				updateCropButtonVisibility();

				DebugLog.log(logIndent + "Crop when Mouse Released set to: " + cropOnRelease);
				return;
			}
		} else if (source instanceof JComboBox) {
			changedComboBox = (JComboBox) actionDesc.getSource();
			DebugLog.log(logIndent + "itemStateChanged() Listener firing, changeImageAction: " + acquireStatus
					+ ", Item State Change: " + actionDesc.getStateChange() + ", indx: " + currentIndex);

			// Combo changes are ignored during DELPAGE and ACQUIRE states.
			if (acquireStatus.startsWith("DELPAGE") || acquireStatus.startsWith("ACQUIRE"))
				return;
			else {
				if (changedComboBox == pageCombo) {
					// Only SELECTED events act, so one pick selects the thumbnail once, not again
					// on the DESELECTED event. Changes made while acquireStatus is SELTHUMB are
					// not passed on.
					if (actionDesc.getStateChange() == ItemEvent.SELECTED && !acquireStatus.equals("SELTHUMB")) {
						int pgSel = pageCombo.getSelectedIndex();
						DebugLog.log(logIndent + "itemStateChanged() Listener firing value change in gotoPageFld (indx): " + pageCombo.getSelectedIndex()
								+ " and highlighting imageList Thumbnail, changeImageAction: " + acquireStatus + ", sType: " + scanType);
						thumbnailList.setSelectedIndex(pgSel);
						// Scrolling to the thumbnail is skipped when scanType contains "addO".
						if (!scanType.contains("addO"))
							thumbnailList.ensureIndexIsVisible(pgSel);

					}
				}
			}
		}
	}

	/**
	 * Only TRANSLUCENT images are redrawn onto an opaque RGB copy. Opaque and bitmask images are
	 * returned as they are.
	 */
	private static BufferedImage removeTransparency(BufferedImage image) {
	    if (image.getTransparency() == BufferedImage.TRANSLUCENT) {
	        BufferedImage image1 = new BufferedImage(image.getWidth(), image.getHeight(),
	                BufferedImage.TYPE_INT_RGB);
	        Graphics2D g = (Graphics2D)image1.getGraphics();
	        // The fill is painted first so transparent areas land on a solid background in the
	        // copy.
	        g.fillRect(0, 0, image.getWidth(), image.getHeight());
	        g.drawImage(image, null, 0, 0);
	        image = image1;
	        image1.flush();
	        g.dispose();
	    }

	    return image;
	}


	/**
	 * Sets the overwrite choice used when saving
	 *
	 * @param userArg
	 *            userArg
	 */
	public final void setOverwriteChoice(String userArg) {
		DebugLog.log(logIndent + "overwriteSaveDoc(), overwrite: " + userArg);
		overwriteChoice = userArg;
	}

	/**
	 * Saves the pages as TIFF, or the current page in another image format
	 */
	private void saveSelection2(String iFileName) {

		DebugLog.log(logIndent + "saveSelection(), saveType: " + saveType
				+ ", saveCompQlty: " + compQlty
				+ ", Save File Format: " + fileExtension
				+ ", indx: " + currentIndex);

		// "P" saves only the current page. currentIndex counts from 0 and pages count from 1, so
		// index 4 gives pages 5 to 5.
		if (saveType.equalsIgnoreCase("P")) {
			currStartPg = currentIndex + 1;
			currEndPg = currentIndex + 1;
			DebugLog.log(logIndent + "startPage: " + currStartPg + ", endPage: " + currEndPg);
		}

		// TIFF output goes through saveTiff and can hold several pages. Other formats write only
		// the current page.
		if (fileExtension.equalsIgnoreCase("tiff") || fileExtension.equalsIgnoreCase("tif")) {
			try {
				saveTiff(iFileName);
				return;
			} catch (Exception all6) {
				errorMessage = all6.getMessage();
			}
		} else {
			try {
				DebugLog.log(logIndent + "saveOthers(), startPage: " + currStartPg + ", endPage: " + currEndPg + ", indx: " + currentIndex);
				// The format is the text after the last dot. A name with no dot yields the whole
				// name.
				String fmtType = iFileName.substring(iFileName.lastIndexOf('.') + 1);
				DebugLog.log(logIndent + "ext: " + fmtType + ", filename: " + iFileName);

				ImageWriteParam param;
				ImageWriter writer;

				// Save editedImage if available
				int pgCnt = currentIndex;
				if (editedImages.get(pgCnt) != null) {
					currentImage2 = (BufferedImage) editedImages
							.get(pgCnt);
				} else {
					currentImage2 = (BufferedImage) originalImages.get(pgCnt);
				}


				// The watermark goes onto the image being written, not onto the stored page.
				currentImage2 = DebugLog.applyWatermark(currentImage2, watermarkUrl);


				try {

					// Only "jpg" gets an explicit compression quality. Every other extension uses
					// ImageIO.write with its defaults.
					if (fmtType.equals("jpg")) {
						Iterator iter = ImageIO.getImageWritersByFormatName("jpeg");
						writer = (ImageWriter) iter.next();

						param = writer.getDefaultWriteParam();
						param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
						param.setCompressionQuality(compressionQuality2);

						writer.setOutput(new FileImageOutputStream(new File(iFileName)));
						writer.write(null, new IIOImage(currentImage2, null, null), param);
						writer.dispose();

					} else {

						ImageIO.write(currentImage2, fmtType, new File(iFileName));
					}
				} catch (Exception all3) {
					errorMessage = all3.getMessage();
					DebugLog.log(logIndent + "saveOthers() Exception: " + errorMessage);
					return;
				}

				currentImage2 = null;

					// Progress after a single-image save is 30 for URL, 50 for FTP and 75
					// otherwise.
					if (captureState.equals("URL")) {
						this.progressBar.setValue(30);
						progressPercent = 30;
					} else if (captureState.equals("FTP")) {
						this.progressBar.setValue(50);
						progressPercent = 50;
					} else {
						this.progressBar.setValue(75);
						progressPercent = 75;
					}

					this.progressBar.validate();
					this.progressBar.repaint();

			} catch (Exception all4) {
				errorMessage = all4.getMessage();

				return;
			}
		}

	}

	final void saveTiff(final String outFile) {
		try {

		Double indProgPerc;
		int totImgs;

		DebugLog.log(logIndent + "saveTIF(), saveType: " + saveType
				+ ", startPage: " + currStartPg + ", endPage: " + currEndPg
				+ ", totPages: " + totalPages);

		System.gc();

		totImgs = totalPages;

		indProgPerc = 0.0;

		// Cleared here so that the delete in the finally block reacts only to errors from this
		// call.
		errorMessage = "";

		// Determine the amount of memory allocated to java program
		long totMem = Runtime.getRuntime().totalMemory();

		// Determine amount of free memory in JVM
		long memUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

		DebugLog.log(logIndent + "Memory: Total - " + totMem + " / Used - " + memUsed);

		// "R" counts the pages in the inclusive range, "P" counts one, and "A" keeps totalPages.
		// Example: start 3, end 5 gives 3.
		if (saveType.equals("R")) {
			totImgs = (currEndPg - currStartPg) + 1;
		} else if (saveType.equals("P")) {
			totImgs = 1;
		}

			// Each page gets an equal share of the progress span: 30 for URL, 50 for FTP, 60
			// otherwise. Example: 3 pages saved locally give 20 each, so progress goes from 20 to
			// 80.
			if (captureState.equals("URL")) {
				indProgPerc = 30 / ((double) totImgs);
			} else if (captureState.equals("FTP")) {
				indProgPerc = 50 / ((double) totImgs);
			}
			else {
				indProgPerc = 60 / ((double) totImgs);
			}

		// Progress starts at 20 before the first page is written.
		progressPercent = 20;

		DebugLog.log(logIndent + "Ind Page Pct: " + indProgPerc + ", totalPages to Save: " + totImgs);

		// Find a writer for "TIFF" images...
		Iterator iter = ImageIO.getImageWritersByFormatName("TIFF");
		if (!iter.hasNext()) {
			throw new IOException("save:\n\tNo writer for format TIF/TIFF available.");
		}
		this.imageWriter = (ImageWriter) iter.next();

		this.writeParam = imageWriter.getDefaultWriteParam();

		// LZW and Deflate are lossless, so quality is fixed at 1.0 for them.
		if (compressionName.equals("LZW") || compressionName.equals("Deflate")) {
			compressionQuality2 = (float) 1.0;
		}

		try {
			// Try enabling compression
			writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			writeParam.setCompressionType(compressionName);

			writeParam.setCompressionQuality(compressionQuality2.floatValue());

		} catch (Exception ex) {
			errorMessage = ex.getMessage();
			DebugLog.log(logIndent + "EXCEPTION: " + errorMessage);
			// Only the text after the first colon is kept, with an "ERROR:" prefix. Example: "x:
			// bad type" becomes "ERROR:  bad type". With no colon, indexOf gives -1 and the whole
			// message is kept.
			errorMessage = "ERROR: " + errorMessage.substring(errorMessage.indexOf(':') + 1);

			return;
		}

		String tmpFile = outFile;

		if (DebugLog.debugFlag.equalsIgnoreCase("Y"))
			DebugLog.log(logIndent + "tmpFile: " + tmpFile);

		ImageOutputStream outStream = null;

		File OutputFile = new File(tmpFile);
		try {
			// Create an ImageOutputStream to output to the file
			outStream = ImageIO.createImageOutputStream(OutputFile);
			this.imageWriter.setOutput(outStream);

			// Pages are written only when the writer supports writing a sequence of images.
			if (this.imageWriter.canWriteSequence()) {
				this.imageWriter.prepareWriteSequence(null);

				resizedImage = null;

				for (int i = 0; i < totalPages; i++) {

					// Save type "A" writes every page. Any other type writes pages currStartPg to
					// currEndPg, which count from 1, so they are shifted down by one to match i.
					// Example: start 2, end 4 writes indices 1, 2 and 3.
					if (saveType.equalsIgnoreCase("A") || (i >= (currStartPg - 1)) && (i <= (currEndPg - 1))) {


						if (editedImages.get(i) != null) {
							resizedImage = (BufferedImage) editedImages
									.get(i);
						} else {
							resizedImage = (BufferedImage) originalImages.get(i);
						}

						// The single resolution value is used as both the horizontal and vertical
						// dpi. These fields hold dpi, not pixel sizes.
						imageWidth = (int) resolution;
						imageHeight = (int) resolution;

						// Add watermark logo
						resizedImage = DebugLog.applyWatermark(resizedImage, watermarkUrl);

						imageTypeSpec = ImageTypeSpecifier.createFromRenderedImage(resizedImage);

						// Indexed-colour images are converted to RGB before writing
						if (imageTypeSpec.toString().contains("r$Indexed")) {
							// A scale of 1.0 keeps the pixel size. The type spec is built again so
							// the metadata below matches the RGB image.
							resizedImage = Thumbnails.of(resizedImage).scale(1.0).outputFormat("jpg").imageType(BufferedImage.TYPE_INT_RGB).asBufferedImage();
							imageTypeSpec = ImageTypeSpecifier.createFromRenderedImage(resizedImage);
						}

						// Metadata is built per page from that page's own image type, because
						// pages may differ.
						IIOMetadata defaultMetadata = imageWriter.getDefaultImageMetadata(imageTypeSpec, writeParam);

						IIOMetadata metadata = setTiffResolution(defaultMetadata, imageWidth, imageHeight);

						imageWriter.writeToSequence(new IIOImage(resizedImage, null, metadata), this.writeParam);
						progressPercent = progressPercent + indProgPerc;

						// Only NON-AUTO mode goes on to update the progress bar and stop early for
						// "I" or "P". Other modes continue with the next page here.
						if (!autoMode.equals("NON-AUTO"))
							continue;

						 if (captureState.equals("DB")
								&& autoLoadFlag.equals("N")) {
							progressPanel.progressBar.setValue((int) progressPercent);
							progressPanel.progressBar.revalidate();
							progressPanel.progressBar.repaint();
						} else {
							progressBar.setValue((int) progressPercent);
							progressBar.revalidate();
							progressBar.repaint();
						}

						if (saveType.equalsIgnoreCase("I") || saveType.equalsIgnoreCase("P")) {
							break;
						}
					}
				}

				imageWriter.endWriteSequence();
				// Holds the last page written.
				resizedImage.flush();
				resizedImage = null;

			}
		} catch (OutOfMemoryError MemErr) {

			long totMemOome = Runtime.getRuntime().totalMemory();

			// Determine amount of free memory in JVM
			long memUsedOome = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

			DebugLog.log(logIndent + "OOME Memory: Total - " + totMemOome + " / Used - " + memUsedOome);

			errorMessage = MemErr.getMessage() + "..... Retry again by increasing JVM Memory";

			DebugLog.log(logIndent + "OOME EXCEPTION in saveTIF(): \n\t" + errorMessage);
			System.gc();
		} catch (Exception e) {
			errorMessage = e.getMessage();
			DebugLog.log(logIndent + "EXCEPTION in saveTIF(): \n\t" + errorMessage);

		} finally {
			// The stream is closed and the writer disposed only if the stream was created.
			if (outStream != null) {
				outStream.flush();
				outStream.close();
				this.imageWriter.dispose();

				// A non-empty errorMessage means this save failed, so the partial output file is
				// removed.
				if (!errorMessage.trim().isEmpty()) {
					OutputFile.delete();
				}
			}
		}
		} catch (Throwable undeclared) {
			// Any Throwable that escapes is passed to sneakyThrow and rethrown from here. This
			// includes the IOException thrown when no TIFF writer exists.
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * This method will add resolution(dpi) info for Image File
	 *
	 * @param metadata
	 *            ImageMetadata
	 * @param imgWidth
	 *            horizontal resolution
	 * @param imgHeight
	 *            vertical resolution
	 * @return metadata
	 */
	private static IIOMetadata setTiffResolution(IIOMetadata metadata, int imgWidth, int imgHeight) {
		try {
			TIFFDirectory dir = TIFFDirectory.createFromMetadata(metadata);

			BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();

			TIFFTag tag282 = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);// 282
			TIFFTag tag283 = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);// 283
			// Create a RATIONAL field specifying the resolution
			TIFFField XResField = new TIFFField(tag282, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { imgWidth, 1 } });
			TIFFField YResField = new TIFFField(tag283, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { imgHeight, 1 } });

			dir.addTIFFField(XResField);
			dir.addTIFFField(YResField);
			metadata = dir.getAsMetadata();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return metadata;
	}

	/**
	 * This function will read the first Image from the filesystem based on passed
	 * Filename
	 *
	 * @param fileName
	 *            Filename to be Read
	 * @param pageNum
	 *            requested page (the first page is read)
	 * @return curImg
	 */
	private BufferedImage getSingleImage2(String fileName, int pageNum) {
		// Always reads image 0 whatever pageNum is. Returns null if any step fails, including when
		// no reader recognises the file.
		Iterator readers;
		FileInputStream in;
		ImageInputStream iis;
		ImageReader imgRd;
		BufferedImage curImg = null;

		DebugLog.log(logIndent + "getSingleImage(), filename: " + fileName + ", Page to Read: " + 0);
		try {
			// Read from a file
			in = new FileInputStream(fileName);

			// Create an image input stream on the image
			iis = ImageIO.createImageInputStream(in);

			// Find all image readers that recognize the image format
			readers = ImageIO.getImageReaders(iis);

			// Use the first reader
			imgRd = (ImageReader) readers.next();

			imgRd.setInput(iis);

			// Read the Image Data into BufferedImage
			curImg = imgRd.read(0);
			// Sets the stored resolution to 200 dpi.
			imageWidth = 200;
			imageHeight = 200;

		} catch (Exception all) {
		}

		return curImg;
	}


}
