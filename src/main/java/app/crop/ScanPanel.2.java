package app.crop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

// Scanning panel: toolbar layout, page navigation state and device controls.
public final class ScanPanel extends JPanel
   implements ItemListener {

   public static String versionID = "";
   ArrayList pageFiles = new ArrayList();
   /**
    * These are parallel lists indexed by currentIndex; a null entry in editedImages means that
    * page has no edit.
    */
   ArrayList originalImages = new ArrayList();
   ArrayList editedImages = new ArrayList();
   private static final Insets noInsets = new Insets(0, 0, 0, 0);
   int currentIndex;
   String captureState;
   int viewHeight;
   int totalPages = 0;
   /**
    * This is one-based; refreshPageInfo2 subtracts 1 to select the combo entry.
    */
   int currentExternalPage = 0;
   private ImageWriter imageWriter;
   private ImageWriteParam writeParam;
   private String tempDir = System.getProperty("java.io.tmpdir");
   String deviceName = "";
   String logIndent = "     ";
   String subIndent = "           ";
   String openStatus;
   String errorMessage = "";
   private boolean isScanner = true;
   private JCheckBox autoCropCheckBox;
   private JCheckBox autoContrastBox;
   private JCheckBox autoRotateCheck;
   private JCheckBox duplexCheck;
   JCheckBox compressCheck;
   JComboBox resolutionCombo;
   private JPanel topToolbarPanel;
   private JPanel topButtonPanel;
   JPanel bottomToolbar;
   JPanel toolbarPanel;
   private JPanel extraToolbarA;
   private JPanel navPanel;
   private JPanel deviceToolbar;
   private JPanel rightPanel;
   JButton cropButton = null;
   JButton acquireButton = null;
   private JButton acquireButton2 = null;
   private JButton closeDocButton = null;
   JButton firstPageButton = null;
   JButton cropButton2 = null;
   private JButton deletePageButton = null;
   JButton deletePageButton2 = null;
   private JButton addDocBeforeButton = null;
   private JButton addDocAfterButton = null;
   private JButton addDeviceBeforeButton = null;
   private JButton addDeviceAfterButton = null;
   private JButton previousButton = null;
   private JButton fastPreviousButton = null;
   private JButton firstButton = null;
   JButton acceptButton = null;
   private JButton cropApplyButton = null;
   private JButton grayscaleButton = null;
   JButton deleteButton2 = null;
   JButton emailButton = null;
   JButton faxButton = null;
   private JButton clearButton = null;
   JButton browseButton = null;
   private JButton helpButton = null;
   boolean suppressPageAction = false;
   JComboBox pageCombo;
   /**
    * The icon resource is loaded when the panel is built, so it must be on the classpath then.
    */
   ImageIcon infoIcon = new ImageIcon(this.getClass().getResource("/icons/infoStatus.gif"));
   static URL errorIconUrl;
   JTextField pageCountField;
   private JTextField deviceField;
   private JTextField displayWidthField;
   private JTextField displayHeightField;
   private JTextField actualWidthField;
   private JTextField actualHeightField;
   private Action buttonListener;
   String actualDevice = "";
   private JLabel deviceLabel;
   private JLabel deviceLabel2;
   private JLabel resolutionLabel;
   private JLabel duplexLabel;
   private JLabel saveLabel;
   private JLabel compressLabel;
   private JLabel pageLabel;
   private JLabel gotoLabel;
   private JLabel displayWidthLabel;
   private JLabel displayHeightLabel;
   private JLabel displayWidthUnit;
   private JLabel displayHeightUnit;
   private JLabel actualWidthLabel;
   private JLabel actualHeightLabel;
   private JLabel actualWidthUnit;
   private JLabel actualHeightUnit;
   private JTextField pathField;
   private JTextField rotateField;
   private JTextField verticalSpacer4;
   private JTextField cropMseRelField;
   private JTextField compressField;
   private JTextField ocrResultField;
   private JLabel horizontalSpacer1;
   private JLabel horizontalSpacer2;
   private JLabel horizontalSpacer3;
   private JLabel horizontalSpacer4;
   private JLabel compressLabel2;
   private JLabel horizontalSpacer6;
   private JSeparator navSeparator1;
   private JSeparator navSeparator2;
   private boolean toolbarsHidden;
   String showTopToolbar;
   public String documentType;
   String cropEnabledFlag;
   private String deviceNameVisible;
   private String acquireFlag;
   private String resolutionFlag;
   private String deviceUiVisible;
   private String autoCropVisible;
   private String autoContrastVisible;
   private String autoRotateFlag;
   private String deviceFlag;
   private int panelHeight;
   private String toolbarOrientation;
   private boolean bothToolbarsHidden;
   private String bottomToolbarVisible;
   private String showScanRow;
   private String saveDocPrefsVisible;
   private String saveDocVisible;
   private String delPageCtrlsVisible;
   private String showZoomRow;
   private String cropCtrlsVisible;
   private String cropOnReleaseVisible;
   private String imageEditVisible;
   private String restoreOrigVisible;
   private String clearDocVisible;
   private String docPanelVisible;
   private String docCtrlsVisible;
   private String pageNavCtrlsVisible;
   private String docInfoVisible;
   private String showStatusBar;
   private String infoWarnMsgVisible;
   private String assistMsgVisible;
   boolean atPageLimit;
   private String showSideBar;
   Color statusColor;
   boolean acquiring;
   boolean pageMessagesSuppressed;
   String editMode;
   public String dbUrl;

   public final void configureToolbar2() {
      DebugLog.log(logIndent + "configureToolbar()");
      this.panelHeight = 0;

      // navPanel is hidden when the document panel is "N" or all three of its parts are "N". It is
      // shown only if at least one part is "Y" (any case); other values leave its visibility as it
      // was.
      if (!docPanelVisible.equalsIgnoreCase("N")
         && (!docCtrlsVisible.equalsIgnoreCase("N")
            || !pageNavCtrlsVisible.equalsIgnoreCase("N")
            || !docInfoVisible.equalsIgnoreCase("N"))) {
         if (docCtrlsVisible.equalsIgnoreCase("Y")
            || pageNavCtrlsVisible.equalsIgnoreCase("Y")
            || docInfoVisible.equalsIgnoreCase("Y")) {
            navPanel.setVisible(true);
         }
      } else {
         navPanel.setVisible(false);
      }

      if (showStatusBar.equals("Y")) {
         deviceToolbar.setVisible(true);
      } else {
         deviceToolbar.setVisible(false);
      }

      if (showSideBar.equals("Y")) {
         extraToolbarA.setVisible(true);
      } else {
         extraToolbarA.setVisible(false);
      }

      // With both toolbars off, this returns early: panelHeight stays 0, the visibility rules
      // below never run and the viewer is not resized.
      if (showTopToolbar.equals("N") && bottomToolbarVisible.equals("N")) {
         hideBothToolbars();
         return;
      } else {
         // Turning off cropping or the top toolbar detaches the whole top toolbar panel;
         // toolbarsHidden records that it is no longer in this panel.
         if (cropEnabledFlag.equals("N") || showTopToolbar.equals("N")) {
            //top+bottom toolbars
            topToolbarPanel.remove(topButtonPanel);
            topToolbarPanel.remove(bottomToolbar);
            remove(topToolbarPanel);
            validate();
            repaint();
            toolbarsHidden = true;
         }
         // When cropping is on, the blanket block first shows every device control. The per-flag
         // checks below then hide any control whose own flag is not "Y".
         if (toolbarsHidden == false) {
//<editor-fold defaultstate="collapsed" desc=" cropEnabledFlag = N - hide device controls ">
            if (cropEnabledFlag.equals("Y")) {
               deviceLabel.setVisible(true);
               deviceField.setVisible(true);
               cropButton.setVisible(true);
               acquireButton.setVisible(true);
               acquireButton2.setVisible(true);
               deviceLabel2.setVisible(true);
               resolutionLabel.setVisible(true);
               resolutionCombo.setVisible(true);
               duplexLabel.setVisible(true);
               duplexCheck.setVisible(true);
               autoCropCheckBox.setVisible(true);
               autoContrastBox.setVisible(true);
               autoRotateCheck.setVisible(true);
               addDeviceBeforeButton.setVisible(true);
               addDeviceAfterButton.setVisible(true);
            } else {
               deviceLabel.setVisible(false);
               deviceField.setVisible(false);
               cropButton.setVisible(false);
               acquireButton.setVisible(false);
               acquireButton2.setVisible(false);
               deviceLabel2.setVisible(false);
               resolutionLabel.setVisible(false);
               resolutionCombo.setVisible(false);
               duplexCheck.setVisible(false);
               duplexLabel.setVisible(false);
               autoCropCheckBox.setVisible(false);
               autoContrastBox.setVisible(false);
               autoRotateCheck.setVisible(false);
               addDeviceBeforeButton.setVisible(false);
               addDeviceAfterButton.setVisible(false);
            }
//</editor-fold>
            if (cropEnabledFlag.equals("Y") && deviceNameVisible.equals("Y")) {
               // These checks run after the blanket block, so each flag has the final say over its
               // own controls.
               deviceLabel.setVisible(true);
               deviceField.setVisible(true);
            } else {
               deviceLabel.setVisible(false);
               deviceField.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && acquireFlag.equals("Y")) {
               acquireButton.setVisible(true);
            } else {
               acquireButton.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && resolutionFlag.equals("Y")) {
               resolutionLabel.setVisible(true);
               resolutionCombo.setVisible(true);
            } else {
               resolutionLabel.setVisible(false);
               resolutionCombo.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && deviceUiVisible.equals("Y")) {
               duplexCheck.setVisible(true);
               duplexLabel.setVisible(true);
            } else {
               duplexCheck.setVisible(false);
               duplexLabel.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && autoCropVisible.equals("Y")) {
               autoCropCheckBox.setVisible(true);
            } else {
               autoCropCheckBox.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && autoContrastVisible.equals("Y")) {
               autoContrastBox.setVisible(true);
            } else {
               autoContrastBox.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && autoRotateFlag.equals("Y")) {
               autoRotateCheck.setVisible(true);
            } else {
               autoRotateCheck.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && deviceFlag.equals("Y")) {
               addDeviceBeforeButton.setVisible(true);
               addDeviceAfterButton.setVisible(true);
            } else {
               addDeviceBeforeButton.setVisible(false);
               addDeviceAfterButton.setVisible(false);
            }
            if (documentType.equals("N")) {
               helpButton.setVisible(false);
               horizontalSpacer1.setVisible(false);
            } else {
               helpButton.setVisible(true);
               horizontalSpacer1.setVisible(true);
            }
            if (showSideBar.equals("Y")) {
               extraToolbarA.setVisible(true);
            } else {
               extraToolbarA.setVisible(false);
            }
         }
      }
      DebugLog.log(logIndent + "topToolBarRemoved: " + toolbarsHidden + ", showTopToolbar: " + showTopToolbar);
//<editor-fold defaultstate="collapsed" desc=" MAIN TOOLBAR ">
      if (cropEnabledFlag.equals("Y") && toolbarsHidden == true && showTopToolbar.equals("Y")) {
         // Removing both children and adding back only topButtonPanel leaves the bottom toolbar
         // out; it is attached later only if it is to be shown. The panel then goes back to the
         // NORTH of this panel.
         if (toolbarOrientation.equals("HORIZONTAL")) {
            topToolbarPanel.remove(topButtonPanel);
            topToolbarPanel.remove(bottomToolbar);
            topToolbarPanel.add(topButtonPanel);
         }
         add(topToolbarPanel, BorderLayout.NORTH);
         topToolbarPanel.validate();
         topToolbarPanel.repaint();
         validate();
         repaint();
         toolbarsHidden = false;
      }
//</editor-fold>
      if (showScanRow.equals("N")
         && saveDocPrefsVisible.equals("N")
         && saveDocVisible.equals("N")
         && delPageCtrlsVisible.equals("N")
         && cropCtrlsVisible.equals("N")
         && imageEditVisible.equals("N")
         && restoreOrigVisible.equals("N")
         && clearDocVisible.equals("N")) {
         // This method only ever sets the flag to true; it is not cleared here.
         bothToolbarsHidden = true;
         DebugLog.log(logIndent + "bottomToolBarRemoved: " + bothToolbarsHidden);
      }

      //<editor-fold defaultstate="collapsed" desc=" Displays top or bottom toolbar ">
      if (toolbarsHidden && bothToolbarsHidden) {
         // Both toolbars are gone, so this returns before the height is computed and before the
         // viewer is resized.
         hideBothToolbars();
         return;
      } else if (!toolbarsHidden && (bottomToolbarVisible.equals("N")
         || bothToolbarsHidden)) {
         // In HORIZONTAL orientation the bottom toolbar lives inside topToolbarPanel. In the other
         // orientation it is shown through rightPanel.
         if (toolbarOrientation.equals("HORIZONTAL")) {
            topToolbarPanel.remove(bottomToolbar);
         } else {
            rightPanel.setVisible(false);
         }
      } else {
         // The top panel is removed and added again, so it returns to NORTH with the bottom
         // toolbar inside it.
         if (toolbarsHidden && (bottomToolbarVisible.equals("Y")
            || bothToolbarsHidden == false)) {
            if (toolbarOrientation.equals("HORIZONTAL")) {
               remove(topToolbarPanel);
               topToolbarPanel.add(bottomToolbar);
               add(topToolbarPanel, BorderLayout.NORTH);
            } else {
               rightPanel.setVisible(true);
               rightPanel.validate();
               rightPanel.repaint();
            }
         }
      }
//</editor-fold>
      toolbarPanel.validate();
      toolbarPanel.repaint();
      validate();
      repaint();
//<editor-fold defaultstate="collapsed" desc=" bottom toolbar rows ">
      if (!bothToolbarsHidden) {
         // Flags are compared to "Y" and "N" case-sensitively. Any other value leaves the
         // controls' visibility unchanged and adds no height.
         if (saveDocPrefsVisible.equals("Y")) {
            firstPageButton.setVisible(true);
            // panelHeight sums the preferred heights of the shown vertical controls plus a small
            // gap. For example, a 24-pixel button adds 25.
            this.panelHeight = this.panelHeight + firstPageButton.getPreferredSize().height + 1;
         } else if (saveDocPrefsVisible.equals("N")) {
            firstPageButton.setVisible(false);
         }

         if (saveDocVisible.equals("Y")) {
            cropButton2.setVisible(true);
            this.panelHeight = this.panelHeight + cropButton2.getPreferredSize().height + 1;
         } else if (saveDocVisible.equals("N")) {
            cropButton2.setVisible(false);
         }
         if (saveDocPrefsVisible.equals("N") && saveDocVisible.equals("N")) {
            horizontalSpacer2.setVisible(false);
            pathField.setVisible(false);
         } else if (saveDocPrefsVisible.equals("Y") || saveDocVisible.equals("Y")) {
            if (toolbarOrientation.equals("HORIZONTAL")) {
               horizontalSpacer2.setVisible(true);
            } else {
               pathField.setVisible(true);
               this.panelHeight = this.panelHeight + pathField.getPreferredSize().height + 2;
            }
         }

         if (delPageCtrlsVisible.equals("Y")) {
            deletePageButton.setVisible(true);
            deletePageButton2.setVisible(true);
            // There are two delete buttons, counted at the first one's height; with 24 pixels this
            // adds 2 * 24 + 2 = 50.
            this.panelHeight = this.panelHeight + (2 * deletePageButton.getPreferredSize().height + 2);

            if (toolbarOrientation.equals("HORIZONTAL")) {
               horizontalSpacer3.setVisible(true);
            } else {
               rotateField.setVisible(true);
               this.panelHeight = this.panelHeight + rotateField.getPreferredSize().height + 2;
            }
         } else if (delPageCtrlsVisible.equals("N")) {
            deletePageButton.setVisible(false);
            deletePageButton2.setVisible(false);
            horizontalSpacer3.setVisible(false);
            rotateField.setVisible(false);
         }

         if (showZoomRow.equals("Y")) {
            addDocBeforeButton.setVisible(true);
            addDocAfterButton.setVisible(true);
            this.panelHeight = this.panelHeight + 2 * addDocBeforeButton.getPreferredSize().height + 2;

            if (toolbarOrientation.equals("HORIZONTAL")) {
               horizontalSpacer4.setVisible(true);
            } else {
               verticalSpacer4.setVisible(true);
            }
         } else if (showZoomRow.equals("N")) {
            addDocBeforeButton.setVisible(false);
            addDocAfterButton.setVisible(false);
            horizontalSpacer4.setVisible(false);
            verticalSpacer4.setVisible(false);
         }
         if (cropCtrlsVisible.equals("Y")) {
            browseButton.setVisible(true);
            compressCheck.setVisible(true);
            cropApplyButton.setVisible(true);
            this.panelHeight = this.panelHeight + 2 * browseButton.getPreferredSize().height + 2;
            this.panelHeight = this.panelHeight + compressCheck.getPreferredSize().height + 1;
            if (toolbarOrientation.equals("HORIZONTAL")) {
               saveLabel.setVisible(true);
               compressLabel.setVisible(true);
               compressLabel2.setVisible(true);
            } else {
               cropMseRelField.setVisible(true);
               compressField.setVisible(true);
            }
         } else if (cropCtrlsVisible.equals("N")) {
            saveLabel.setVisible(false);
            compressLabel.setVisible(false);
            cropMseRelField.setVisible(false);
            browseButton.setVisible(false);
            compressCheck.setVisible(false);
            cropApplyButton.setVisible(false);
            compressLabel2.setVisible(false);
            compressField.setVisible(false);
         }
         if (cropCtrlsVisible.equals("Y") && cropOnReleaseVisible.equals("Y")) {
            // This runs after the crop-control block, so cropOnReleaseVisible has the final say
            // over compressLabel, cropMseRelField and compressCheck.
            if (toolbarOrientation.equals("HORIZONTAL")) {
               compressLabel.setVisible(true);
            } else {
               cropMseRelField.setVisible(true);
               this.panelHeight = this.panelHeight + cropMseRelField.getPreferredSize().height + 1;
            }
            compressCheck.setVisible(true);
         } else if (cropCtrlsVisible.equals("Y") && cropOnReleaseVisible.equals("N")) {
            compressLabel.setVisible(false);
            cropMseRelField.setVisible(false);
            compressCheck.setVisible(false);
         }
         if (imageEditVisible.equals("Y")) {
            grayscaleButton.setVisible(true);
            deleteButton2.setVisible(true);
            emailButton.setVisible(true);
            faxButton.setVisible(true);
            clearButton.setVisible(true);
            this.panelHeight = this.panelHeight + 4 * grayscaleButton.getPreferredSize().height + 4;
            if (toolbarOrientation.equals("HORIZONTAL")) {
               horizontalSpacer6.setVisible(true);
            } else {
               ocrResultField.setVisible(true);
               this.panelHeight = this.panelHeight + ocrResultField.getPreferredSize().height + 2;
            }
         } else if (imageEditVisible.equals("N")) {
            grayscaleButton.setVisible(false);
            deleteButton2.setVisible(false);
            emailButton.setVisible(false);
            faxButton.setVisible(false);
            clearButton.setVisible(false);
            horizontalSpacer6.setVisible(false);
            ocrResultField.setVisible(false);
         }

         // clearButton is also set by imageEditVisible above. This later check wins whenever
         // restoreOrigVisible is "Y" or "N".
         if (restoreOrigVisible.equals("Y")) {
            clearButton.setVisible(true);
            this.panelHeight = this.panelHeight + clearButton.getPreferredSize().height + 1;
         } else if (restoreOrigVisible.equals("N")) {
            clearButton.setVisible(false);
         }

         if (clearDocVisible.equals("Y")) {
            closeDocButton.setVisible(true);
            this.panelHeight = this.panelHeight + closeDocButton.getPreferredSize().height + 1;
         } else {
            closeDocButton.setVisible(false);
         }
      }
//</editor-fold>

      if (pageNavCtrlsVisible.equals("Y")) {
         previousButton.setVisible(true);
         fastPreviousButton.setVisible(true);
         firstButton.setVisible(true);
         acceptButton.setVisible(true);
         pageCombo.setVisible(true);
         pageLabel.setVisible(true);
         gotoLabel.setVisible(true);
         pageCountField.setVisible(true);
      } else {
         previousButton.setVisible(false);
         fastPreviousButton.setVisible(false);
         firstButton.setVisible(false);
         acceptButton.setVisible(false);
         pageCombo.setVisible(false);
         pageLabel.setVisible(false);
         gotoLabel.setVisible(false);
         pageCountField.setVisible(false);
      }
      if (docInfoVisible.equals("Y")) {
         displayWidthLabel.setVisible(true);
         displayWidthField.setVisible(true);
         displayWidthUnit.setVisible(true);
         displayHeightLabel.setVisible(true);
         displayHeightField.setVisible(true);
         displayHeightUnit.setVisible(true);
         actualWidthLabel.setVisible(true);
         actualWidthField.setVisible(true);
         actualWidthUnit.setVisible(true);
         actualHeightLabel.setVisible(true);
         actualHeightField.setVisible(true);
         actualHeightUnit.setVisible(true);
         navSeparator1.setVisible(true);
         navSeparator2.setVisible(true);
      } else {
         displayWidthLabel.setVisible(false);
         displayWidthField.setVisible(false);
         displayWidthUnit.setVisible(false);
         displayHeightLabel.setVisible(false);
         displayHeightField.setVisible(false);
         displayHeightUnit.setVisible(false);
         actualWidthLabel.setVisible(false);
         actualWidthField.setVisible(false);
         actualWidthUnit.setVisible(false);
         actualHeightLabel.setVisible(false);
         actualHeightField.setVisible(false);
         actualHeightUnit.setVisible(false);
         navSeparator1.setVisible(false);
         navSeparator2.setVisible(false);
      }

      if (toolbarOrientation.equals("VERTICAL") && !bothToolbarsHidden) {
         // rightPanel appears only in VERTICAL orientation with the bottom toolbar present; every
         // other case hides it.
         rightPanel.setVisible(true);
         bottomToolbar.validate();
         bottomToolbar.repaint();
         rightPanel.validate();
         rightPanel.repaint();
      } else {
         rightPanel.setVisible(false);
      }
      // One extra pixel is added to the total, even when no control was counted.
      this.panelHeight++;
      DebugLog.log(logIndent + "Actual VertTbar Height of shown controls: " + this.panelHeight);
      // The viewer panels are resized from the panelHeight worked out above, so this must stay
      // last.
      resizeViewerPanels2("configureToolbar()");
   }

   /**
    * toolTip must not be null; an empty one sets no tooltip. A mnemonic of -1 means none.
    */
   private JButton createButton(String iconName, String actionCommand, int mnemonic, String toolTip) {
      JButton button = new JButton();
      button.setActionCommand(actionCommand);
      if (!toolTip.isEmpty()) {
         button.setToolTipText(toolTip);
      }
      button.setMargin(noInsets);
      button.setAlignmentX(0.5F);
      if (mnemonic != -1) {
         button.setMnemonic(mnemonic);
      }
      button.addActionListener(buttonListener);
      // Both "/icons/<name>.gif" and "/icons/<name>_off.gif" must exist as resources; getResource
      // returns null for a missing file, and ImageIcon needs a URL.
      String buttonFile = "/icons/" + iconName + ".gif";
      URL buttonUrl = ScanPanel.class.getResource(buttonFile);
      button.setIcon(new ImageIcon(buttonUrl));
      buttonFile = "/icons/" + iconName + "_off.gif";
      buttonUrl = ScanPanel.class.getResource(buttonFile);
      button.setDisabledIcon(new ImageIcon(buttonUrl));
      return button;
   }

   final BufferedImage getCurrentImage() {
      // editedImages and originalImages are indexed alike. A null edited entry means the page has
      // no edit, so the original is returned. Both lists must reach currentIndex.
      if (editedImages.get(currentIndex) != null) {
         return (BufferedImage) editedImages.get(currentIndex);
      }
      return (BufferedImage) originalImages.get(currentIndex);
   }

   final void updatePageNavigation(String state) {
      DebugLog.log(subIndent + "pageNavigation(), Setting pageNavigation buttons, totPages: " + totalPages);
      // A document of exactly one page, or the "OFF" state, turns off every navigation control,
      // including the page list.
      if (totalPages == 1 || state == "OFF") {
         previousButton.setEnabled(false);
         fastPreviousButton.setEnabled(false);
         firstButton.setEnabled(false);
         acceptButton.setEnabled(false);
         pageCombo.setEnabled(false);
      } else {
         pageCombo.setEnabled(true);
         // On the first page of several, the backward buttons are turned off. acceptButton is only
         // ever switched on here while acquiring; otherwise it keeps whatever state it already
         // had.
         if (totalPages > 1 && pageCombo.getSelectedIndex() == 0) {
            previousButton.setEnabled(false);
            fastPreviousButton.setEnabled(false);
            firstButton.setEnabled(true);
            if (acquiring) {
               acceptButton.setEnabled(true);
            }
         } else if (pageCombo.getSelectedIndex() == totalPages - 1 && totalPages > 0) {
            // On the last page, firstButton and acceptButton are turned off and the backward
            // buttons are turned on.
            previousButton.setEnabled(true);
            fastPreviousButton.setEnabled(true);
            firstButton.setEnabled(false);
            acceptButton.setEnabled(false);
         } else {
            previousButton.setEnabled(true);
            fastPreviousButton.setEnabled(true);
            firstButton.setEnabled(true);
            if (acquiring) {
               acceptButton.setEnabled(true);
            }
         }
      }
   }

   private void refreshPageInfo2(String scenario, int _pageNum) {
      DebugLog.log(logIndent + "refreshPageInfo(), action: " + scenario + ", PageVal: " + _pageNum);
      // update the page count on the toolbar
      pageCountField.setText(Integer.toString(totalPages));
      if ((scenario.equals("Delete") && totalPages > 0) || scenario.startsWith("AddPage") || scenario.equals("Acquire")) {
         populateGoToPageList();
      }
      // Deleting the last page leaves totalPages at 0, because the list rebuild above is skipped,
      // and closes the document instead of selecting a page.
      if (totalPages == 0 && scenario.equalsIgnoreCase("Delete")) {
         pageCountField.setText("");
         handleAction("close", "", "", "", 0, 0);
         return;
      } else if (scenario.equals("AddPageTIFF")) {
         // A TIFF page add only rebuilds the list; the selection, navigation buttons and status
         // message stay as they were.
         return;
      }
      DebugLog.log("Setting navPageAction to false and setting GoToPage: " + _pageNum + ", currExternalPage: " + (currentExternalPage), "CR");
      // The flag is false while the selection is changed in code and is set back to true right
      // after, so listeners that read it during this change see false.
      suppressPageAction = false;
      // currentExternalPage is one-based and the combo index is zero-based; for example, page 3
      // selects index 2. A value of 0 gives -1, which clears the combo selection.
      int pageNum = currentExternalPage - 1;
      pageCombo.setSelectedIndex(pageNum);
      suppressPageAction = true;
      // After an acquire, the page is selected but navigation buttons and the status message are
      // left unchanged.
      if (scenario.equals("Acquire")) {
         return;
      }
      DebugLog.log(subIndent + "Calling pageNavigation from refreshPageInfo");
      updatePageNavigation("ON");
      DebugLog.log(subIndent + "END of refreshPageInfo\n");
      showPageStatus(pageNum);
   }

   private void showPageStatus(int pageNumber) {
      if (pageMessagesSuppressed) {
         return;
      }
      String msg;
      ImageIcon imgIcon;

      /* pageNumber is zero-based */
      if (pageNumber == 0 && totalPages == 1) {
         // The single-page case is tested first, so index 0 of a one-page document reports "ONLY"
         // rather than "first".
         msg = "This is the ONLY page.";
         imgIcon = infoIcon;
         atPageLimit = true;
      } else if (pageNumber == 0 && totalPages != 1) {
         msg = "At first page.";
         imgIcon = infoIcon;
         atPageLimit = true;
      } else if (pageNumber == totalPages - 1) {
         // This is reached only for a non-zero index; atPageLimit is true on the first, last or
         // only page.
         msg = "At last page.";
         imgIcon = infoIcon;
         atPageLimit = true;
      } else {
         msg = " ";
         imgIcon = null;
         atPageLimit = false;
      }

      // The message is shown only when all three flags are "Y" (any case); otherwise the status
      // label is cleared.
      if (showStatusBar.equalsIgnoreCase("Y")
         && infoWarnMsgVisible.equalsIgnoreCase("Y")
         && assistMsgVisible.equalsIgnoreCase("Y")) {
         refreshStatusLabel2(statusColor, msg, imgIcon);
      } else {
         clearStatusLabel2();
      }
   }

   final boolean checkDocumentCaptured() {
      // This shows a modal error dialog and stores the same text in openStatus and errorMessage.
      // errorIconUrl must be set before this call.
      if (totalPages == 0) {
         openStatus = "No Document has been captured yet.";
         JOptionPane.showMessageDialog(null, openStatus, "ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
         errorMessage = openStatus;
         return false;
      }
      return true;
   }

   private void populateGoToPageList() {
      DebugLog.log(logIndent + "poplGoToPageFldList(), totPages: " + totalPages);
      // The flag is false only while the items are rebuilt, so listeners that read it see false
      // during removeAllItems and addItem.
      suppressPageAction = false;
      // the list always offers at least one page
      if (totalPages == 0) {
         // This raises the totalPages field itself, not only the list, so callers see 1 afterwards
         // even when no page exists.
         totalPages = 1;
      }
      pageCombo.removeAllItems();
      for (int i = 0; i < totalPages; i++) {
         pageCombo.addItem(i + 1);
      }
      suppressPageAction = true;
   }

   final void updateDeviceControls() {
      DebugLog.log(logIndent + "setDevMgrControls(), imageSelectionAction: " + editMode + ", scannerName: " + deviceName);
      // The add-document buttons are only enabled here, never disabled. editMode and deviceName
      // must not be null.
      if (editMode.isEmpty()) {
         addDocBeforeButton.setEnabled(true);
         addDocAfterButton.setEnabled(true);
      }
      // Device controls are off when no device name is set or an edit mode is active.
      if (deviceName.isEmpty() || !editMode.isEmpty()) {
         acquireButton2.setEnabled(false);
         duplexCheck.setEnabled(false);
         autoCropCheckBox.setEnabled(false);
         autoContrastBox.setEnabled(false);
         autoRotateCheck.setEnabled(false);
         resolutionCombo.setEnabled(false);
         acquireButton.setEnabled(false);
      } else {
         acquireButton2.setEnabled(true);
         duplexCheck.setEnabled(true);
         autoCropCheckBox.setEnabled(true);
         autoContrastBox.setEnabled(true);
         autoRotateCheck.setEnabled(true);
         resolutionCombo.setEnabled(true);
         // For "FALSE" with a non-scanner device, the resolution choice is also turned off, on top
         // of the acquire button.
         if (actualDevice == "FALSE" && isScanner) {
            acquireButton.setEnabled(false);
         } else if (actualDevice == "FALSE" && !isScanner) {
            acquireButton.setEnabled(false);
            resolutionCombo.setEnabled(false);
         } else {
            acquireButton.setEnabled(true);
         }
      }
   }

}
