/*
 * Routes the viewer's toolbar commands to the owning BarcodeReaderPanel by matching the event's
 * action command string. Each event first calls cropImage(false), and then at most one branch
 * runs. The branches cover opening files, choosing and setting up the device, capture, saving,
 * page navigation, closing, barcode search, filters, deleting and adding pages, crop and
 * rotate-selection modes, grayscale, restore, resize, resolution, and database save or open. Many
 * branches need checkDocumentCaptured to pass first. Capture, close and barcode search send an
 * EBR_CustomEventMsgBean message unless DebugLog.deploymentTier is "DIRECT". Mode toggles keep
 * their state in owner fields (buttonState, rotateButtonState, editMode, acquireStatus), which the
 * next click on the same button reads.
 */
package app.crop;


import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * As an AbstractAction, one instance can be set on many buttons; only the action command tells
 * their events apart.
 */
final class ToolbarActionListener extends AbstractAction 
{
   private BarcodeReaderPanel owner;

  ToolbarActionListener(BarcodeReaderPanel paramView) { 
    super(); 
    this.owner = paramView;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {   
    // Runs for every command, including unmatched ones and ones that return early, such as a file
    // choice that returns null.
    this.owner.cropImage(false);
      
    if ("openDoc".equals(paramActionEvent.getActionCommand())) {    
      String str;
      
      if ((str = this.owner.btnActionMsg2("selectFile", "file", "", "")) == null)
        return;
      else  if (str.startsWith("\\\\"))
       this.owner.captureState = "SNF";  
      else if (str.contains("://")) 
       this.owner.captureState = "URL";  
      else
       this.owner.captureState = "LF";
      this.owner.openFilename(str, this.owner.captureState);
    }
    else if ("selectDevice".equals(paramActionEvent.getActionCommand())) {
     try {     
       // An exception from device selection is only logged. No dialog is shown and the device
       // stays as it was.
       this.owner.selectDevice("N");
     } catch(Exception ex) {
       DebugLog.writeLog((new StringBuilder(String.valueOf(this.owner.logIndent))).append("EXCEPTION selectDevice: ").append(ex.getMessage()).toString());
     } 
    }
    else if ("setDevProps".equals(paramActionEvent.getActionCommand())) {
      // The dialog is kept in owner.monitor and then shown through the static
      // ScanOptionsDialog.showDialog.
      this.owner.monitor = new ScanOptionsDialog(this.owner,(byte)0 );
      ScanOptionsDialog.showDialog(this.owner.monitor);
    }
    else if ("acquire".equals(paramActionEvent.getActionCommand())) {
     // Outside the "DIRECT" tier, capture is started by a CAPTUREDOC message instead of calling
     // captureBarcodeDoc here.
     if (!DebugLog.deploymentTier.equals("DIRECT")) {
           // Cleared first; the catch below stores the send's error message in it.
           this.owner.openStatus = "";
           try {

             DebugLog.writeLog(this.owner.logIndent + "NEW Document being captured. Sending Message to Forms to trigger clearing blocks for HTML, Table, Text and " +
            		                                                                                                           "CSV information display.");              
             EBR_CustomEventMsgBean.CEMB.SendMessage(EBR_CustomEventMsgBean.CEMB.getHandler(),EBR_CustomEventMsgBean.CAPTUREDOC, "OK");

           }  catch (Exception e) {
		         // An exception whose message is null is neither stored nor logged. In either
		         // case, nothing more runs for this command.
		         if (e.getMessage() != null) {
                   this.owner.openStatus = e.getMessage();
                   DebugLog.writeLog(this.owner.logIndent + "SendMessage New Document Capture, EXCEPTION: " + e.getMessage());
		         }
               return;
           }        
     } else         
      this.owner.captureBarcodeDoc();     
    } 
    else if ("saveDocPrefs".equals(paramActionEvent.getActionCommand())) {
      // Built with no reference kept; the same holds for DocSaver, DeletePagesDialog and
      // ResizeDialog below.
      new DocPrefsSaver(this.owner, (byte)0);
    }
    else if ("saveDoc".equals(paramActionEvent.getActionCommand())) {   
      // DocSaver is built only when checkDocumentCaptured returns true.
      if (this.owner.checkDocumentCaptured()) 
        new DocSaver(this.owner, (byte)0);      
    }
    else if ("goto".equals(paramActionEvent.getActionCommand())) {          

        // Nothing happens unless documentOpen is true. The add-page listeners clear documentOpen
        // around their own pageCombo.setSelectedIndex calls, so if this branch is reached during
        // those calls, it does nothing.
        if (this.owner.documentOpen) {  
            // acquireStatus is "GOTOPAGE" only while this branch runs, and it is reset to "" at
            // the end.
            this.owner.acquireStatus = "GOTOPAGE";
            
            // The combo item's text must be a whole number. "7" gives 7, which goes to both
            // handleAction and refreshPageInfo2; other text throws NumberFormatException, which is
            // not caught here.
            int selectedPage = Integer.parseInt(this.owner.pageCombo.getSelectedItem().toString());
            
            DebugLog.writeLog(this.owner.subIndent + "actionListener() goto, Selected Page#: " + selectedPage + ", changeImageAction: " + this.owner.acquireStatus);
            
            this.owner.handleAction("goto", "", "", "",selectedPage,0);
                        
            this.owner.refreshPageInfo2("", selectedPage);
            
            this.owner.thumbnailList.ensureIndexIsVisible(this.owner.currentIndex);
            this.owner.acquireStatus = "";
        } 
      
    } else if ("prev".equals(paramActionEvent.getActionCommand())) {
      this.owner.previousPage();
    } else if ("next".equals(paramActionEvent.getActionCommand())) {
      this.owner.nextPage();
    } else if ("first".equals(paramActionEvent.getActionCommand())) {
      this.owner.firstPage();
    } else if ("last".equals(paramActionEvent.getActionCommand())) {
      this.owner.lastPage();
    }
    else if ("close".equals(paramActionEvent.getActionCommand())) {   
     if (this.owner.checkDocumentCaptured()) {     
         // Both button groups are switched off before the close is handled. In the "DIRECT" tier
         // the branch ends after handleAction; in any other tier a CLEARDATA message follows.
         this.owner.updateButtons("OFF", "OFF");
         this.owner.handleAction("close", "", "", "",0,0);    
         
         if (!DebugLog.deploymentTier.equals("DIRECT")) {
               this.owner.openStatus = "";
               try {                   
                 DebugLog.writeLog(this.owner.logIndent + "Document Closed successfully. Sending Message to Forms to trigger clearing blocks for HTML, Table, Text and " +
                		                                                                                                                                                             "CSV information display.");   
                 
                 EBR_CustomEventMsgBean.CEMB.SendMessage(EBR_CustomEventMsgBean.CEMB.getHandler(),EBR_CustomEventMsgBean.CLEARDATA,"OK");

               }  catch (Exception e) {
            	   // As in capture, an exception with a null message leaves openStatus empty and
            	   // logs nothing.
            	   if (e.getMessage() != null) {
                     this.owner.openStatus = e.getMessage();
                     DebugLog.writeLog(this.owner.logIndent + "SendMessage Close Document, EXCEPTION: " + e.getMessage());
                   }
                  return;              
               }        
         } 
     }
    }
    else if ("decodeBarcode".equals(paramActionEvent.getActionCommand())) {
	 // Outside "DIRECT", a SEARCHBARCODES message is sent instead of calling searchBarcodes here.
	 if (!DebugLog.deploymentTier.equals("DIRECT")) {
               // openStatus is handled as in capture: it is cleared first and set to a non-null
               // exception message from SendMessage.
               this.owner.openStatus = "";
               try {
              	   
            DebugLog.writeLog(this.owner.logIndent + "NEW Search Barcodes routine. Sending Message to Forms to call the individual APIs to set the relevant Barcode(s) to be searched, before we run the actual " + "Java method.");              
   
            EBR_CustomEventMsgBean.CEMB.SendMessage(EBR_CustomEventMsgBean.CEMB.getHandler(),EBR_CustomEventMsgBean.SEARCHBARCODES,"OK");

           }  catch (Exception e) {
		          if (e.getMessage() != null) {
                    this.owner.openStatus = e.getMessage();
                    DebugLog.writeLog(this.owner.logIndent + "SendMessage New Search Barcodes, EXCEPTION: " + e.getMessage());
		          }
               return;

           }        
     } else         
      this.owner.searchBarcodes();     
    }
    else if ("showfilterImagePopupMenu".equals(paramActionEvent.getActionCommand())) {
      // With filterButton at x 40, y 5 and height 24, the menu opens at (50, 31) in
      // bottomToolbar's coordinates, that is, 10 pixels right of the button's left edge and 2
      // pixels below its bottom.
      JPopupMenu popup;
     (popup = this.owner.createFilterMenu()).show(this.owner.bottomToolbar, this.owner.filterButton.getX() + 10, this.owner.filterButton.getY() + this.owner.filterButton.getHeight() + 2);
    } else if ("undoApplyFilter".equals(paramActionEvent.getActionCommand())) {
      // Undoing a filter also disables undoFilterButton and clears its tooltip and helpText.
      this.owner.undoFilterButton.setEnabled(false);
      this.owner.undoFilterButton.setToolTipText(null);
      this.owner.helpText = "";
      this.owner.undoApply();
    }
    else if ("delCurrPage".equals(paramActionEvent.getActionCommand())) {
      if (this.owner.checkDocumentCaptured()) {
         // acquireStatus holds "DELPAGE" until the branch resets it. currentExternalPage is passed
         // as both ends of the range, so page 4 gives the range 4 to 4.
         this.owner.acquireStatus = "DELPAGE";
         
         this.owner.handleAction("delete", "", "", "",this.owner.currentExternalPage, this.owner.currentExternalPage);
        
         // Page info, thumbnail selection and scroll position all use currentIndex as it stands
         // after the delete.
         this.owner.refreshPageInfo2("Delete", this.owner.currentIndex);

         this.owner.thumbnailList.setSelectedIndex(this.owner.currentIndex);
         this.owner.thumbnailList.ensureIndexIsVisible(this.owner.currentIndex);
         this.owner.acquireStatus = "";
       }
      }
    else if ("delPages".equals(paramActionEvent.getActionCommand())) {
      if (this.owner.checkDocumentCaptured()) 
        new DeletePagesDialog(this.owner, (byte)0);
    }
    else if ("+addO".equals(paramActionEvent.getActionCommand())) {   
      String str;
      // The chooser is limited to the "nonPDFImageFiles" type, and null ends the command. "+addO"
      // passes "before" and "addO+" passes "after" to handleAction along with the chosen path.
      // getBrowseImage(false) follows in both.
      if ((str = this.owner.btnActionMsg2("selectFile", "nonPDFImageFiles", "", "")) == null) {
        return;
      }
      this.owner.handleAction("+addO", str, "", "before",0,0);

      this.owner.getBrowseImage(false);
     } else if ("addO+".equals(paramActionEvent.getActionCommand())) {
       String str;
       if ((str = this.owner.btnActionMsg2("selectFile", "nonPDFImageFiles", "", "")) == null) {
         return;
       }
       this.owner.handleAction("addO+", str, "", "after",0,0);
       this.owner.getBrowseImage(false);
    } else if ("+add".equals(paramActionEvent.getActionCommand())) {
      // The else belongs to the inner deviceName test. With no document captured, nothing happens.
      // With an empty deviceName, an error dialog (message type 0, JOptionPane.ERROR_MESSAGE) is
      // shown instead of adding.
      if (this.owner.checkDocumentCaptured()) 
        if (this.owner.deviceName.isEmpty())
          JOptionPane.showMessageDialog(BarcodeReaderPanel.getFrame(), "Please select Imaging Device first prior to acquiring any image.", "Image Acquisition", 0, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
        else
          try {
            // The thumbnail scroll pane gets width 170 and the toolbar panel's height minus 10,
            // for example 590 for a 600-pixel panel. Any exception in the add is only logged.
            this.owner.pageListScroll.setPreferredSize(new Dimension(170, this.owner.toolbarPanel.getHeight() - 10));
            this.owner.handleAction("+add", "", "", "",0,0);            
            this.owner.getBrowseImage(false);
          }  catch (Exception exception) {
            DebugLog.writeLog(this.owner.logIndent + "EXCEPTION: " + exception.getMessage());
          }
     } else if ("add+".equals(paramActionEvent.getActionCommand())) {
      // Same as "+add" except for the command given to handleAction.
      if (this.owner.checkDocumentCaptured()) 
        if (this.owner.deviceName.isEmpty())
          JOptionPane.showMessageDialog(BarcodeReaderPanel.getFrame(), "Please select Imaging Device first prior to acquiring any image.", "Image Acquisition", 0, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
        else
          try {
            this.owner.pageListScroll.setPreferredSize(new Dimension(170, this.owner.toolbarPanel.getHeight() - 10));
            this.owner.handleAction("add+", "", "", "",0,0);
            this.owner.getBrowseImage(false);
          }  catch (Exception exception) {
            DebugLog.writeLog(this.owner.logIndent + "EXCEPTION: " + exception.getMessage());
          }
     } else if ("IE_enableCrop".equals(paramActionEvent.getActionCommand())) {
        // buttonState "ENABLE" means crop mode is off, so this click turns it on; any other value
        // is handled as leaving crop mode.
        if (this.owner.checkDocumentCaptured()) {
	     if (this.owner.buttonState == "ENABLE") {
	    	     this.owner.editMode = "CROP";
                 this.owner.cropImage(false);

        		 // The status text depends on compressCheck. When it is selected, the text says
        		 // releasing the mouse crops; otherwise it asks for the 'Crop Image' or 'Cancel
        		 // Crop' button.
        		 if (this.owner.compressCheck.isSelected())
        		 	 this.owner.refreshStatusLabel2(this.owner.statusColor, 
        		 	   "Draw rectangular area while dragging mouse to end point and release the left mouse button to crop it.", this.owner.infoIcon);                 
                 else 
                 this.owner.refreshStatusLabel2(this.owner.statusColor, 
                 "Draw rectangular area while dragging mouse to end point and release the left mouse button. Then, press 'Crop Image' button" +
                 "to crop it OR 'Cancel Crop' button to return to Normal mode.", this.owner.infoIcon); 

                 this.owner.enableCropAfterAcquire2();
      
	    } else {
	      // selectDeviceButton is re-enabled only when cropEnabledFlag is "Y".
	      this.owner.handleAction("IE_cancelCrop", "", "", "",0,0);
	      // Leaving crop mode resets the buttons, buttonState, editMode and enableCropButton's
	      // tooltip and icon, and turns page navigation back on.
	      this.owner.updateButtons("ON", "OFF");
	      if (this.owner.cropEnabledFlag.equals("Y"))
	         this.owner.selectDeviceButton.setEnabled(true);
	              
	      this.owner.buttonState = "ENABLE";
	      this.owner.editMode = "";
	      this.owner.enableCropButton.setToolTipText("Enable Crop");
	      URL iconURL;
	      this.owner.enableCropButton.setIcon(new ImageIcon(iconURL = BarcodeReaderPanel.class.getResource("/icons/enableCrop.gif")));	      
	      this.owner.updatePageNavigation("ON");
	    } 
       }
	    // This sits outside the captured-document check, so with cropEnabledFlag "Y",
	    // updateDeviceControls runs even when checkDocumentCaptured fails.
	    if (this.owner.cropEnabledFlag.equals("Y")) {
	     DebugLog.writeLog(this.owner.logIndent + "Calling setDevMgrControls() from IE_enableCrop -> ActionListener...");
	     this.owner.updateDeviceControls();  
	    }
	  } else if ("IE_cropImage".equals(paramActionEvent.getActionCommand())) {
	   // editMode is cleared even when btnActionMsg2 returns an error. In that case the error is
	   // shown, and the buttons, icon, navigation and buttonState stay as they were.
	   this.owner.openStatus = this.owner.btnActionMsg2("IE_cropImage", "", "", "");
	   this.owner.editMode = "";
	   if (this.owner.openStatus != "") {
	      JOptionPane.showMessageDialog(BarcodeReaderPanel.getFrame(), this.owner.openStatus, "ERROR", 0, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
	      return;
	   } 
	   this.owner.updateButtons("ON", "OFF");
	   this.owner.enableCropButton.setToolTipText("Enable Crop");
	   URL iconURL;
	   this.owner.enableCropButton.setIcon(new ImageIcon(iconURL = BarcodeReaderPanel.class.getResource("/icons/enableCrop.gif")));
	   this.owner.updatePageNavigation("ON");	     
	   // Set back to "ENABLE" so that the next IE_enableCrop click enters crop mode again.
	   this.owner.buttonState = "ENABLE";
	   
	   if (this.owner.cropEnabledFlag.equals("Y")) {
	     this.owner.selectDeviceButton.setEnabled(true);
	     this.owner.updateDeviceControls();   
	   } 
	   this.owner.cropImage(false);
	   this.owner.clearStatusLabel2();
	 } else if ("enableRotateSelection".equals(paramActionEvent.getActionCommand())) {
	   if (this.owner.checkDocumentCaptured()) { 
	             // Same toggle pattern as crop, keyed on rotateButtonState: "ENABLE" enters
	             // rotate-selection mode and sets the state to "CANCEL", and any other value
	             // leaves the mode.
	             if (this.owner.rotateButtonState == "ENABLE") {
                       	this.owner.editMode = "ROTATE";
                       this.owner.cropImage(false);
	               this.owner.refreshStatusLabel2(this.owner.statusColor, 
	            		   "Draw selected area. Press 'Rotate Selection' button and move slider to rotate it OR " +
                       "press 'Cancel Rotate Selection' button for Normal mode.", this.owner.infoIcon);	             	             
                       // Selection drawing is switched on and overlayImage is cleared before the
                       // buttons change. updateButtons("OFF", "ON") is the reverse of the ("ON",
                       // "OFF") used when leaving the mode.
                       this.owner.cropPanel.enableSelection();
                       this.owner.overlayImage = null;
	               this.owner.updateButtons("OFF", "ON");
                       
	                if (this.owner.cropEnabledFlag.equals("Y"))
	              	     this.owner.selectDeviceButton.setEnabled(false);
	               this.owner.rotateButtonState = "CANCEL";
	               // While rotating, enableRotateButton serves as 'Cancel Rotate Selection', but only
	               // when it is visible.
	               if (this.owner.enableRotateButton.isVisible()) {
	                 this.owner.enableRotateButton.setEnabled(true);
	                 this.owner.enableRotateButton.setToolTipText("Cancel Rotate Selection");
	                 URL iconURL;	                 
	                 this.owner.enableRotateButton.setIcon(new ImageIcon(iconURL = BarcodeReaderPanel.class.getResource("/icons/cancelRotateSelection.gif")));
	               }              	               
	             } else { 	                 	            
	               // Leaving the mode cancels the selection, resets the cursor and disables
	               // rotateSelectionButton before the status is cleared.
	               this.owner.cropPanel.cancelSelection();
	               this.owner.cropPanel.setCursorType("default");
	               this.owner.rotateSelectionButton.setEnabled(false);
	               this.owner.editMode = "";	               
	               this.owner.clearStatusLabel2();
                       // When cropPanel.showAltImage is set, undoApply is called, the same call
                       // the "undoApplyFilter" command makes.
                       if (this.owner.cropPanel.showAltImage)
                	        this.owner.undoApply();
	               		    	               
	               this.owner.updateButtons("ON", "OFF");
                    
	               if (this.owner.cropEnabledFlag.equals("Y"))
	            	 this.owner.selectDeviceButton.setEnabled(true);

	               this.owner.rotateButtonState = "ENABLE";
	               this.owner.editMode = "";
	               this.owner.enableRotateButton.setToolTipText("Enable Rotate Selection");
	               URL iconURL;
	               this.owner.enableRotateButton.setIcon(new ImageIcon(iconURL = BarcodeReaderPanel.class.getResource("/icons/enableRotateSelection.gif")));	               
	               this.owner.updatePageNavigation("ON");
	            } 
	     } 
	    // As with the crop toggle, this runs for cropEnabledFlag "Y" whether or not a document is
	    // captured.
	    if (this.owner.cropEnabledFlag.equals("Y")) {
	     DebugLog.writeLog(this.owner.logIndent + "Calling setDevMgrControls() from enableRotateSelection -> ActionListener...");
	     this.owner.updateDeviceControls();    
	    } 
	  } else if ("IE_rotateSelection".equals(paramActionEvent.getActionCommand())) {
		    // rectDrawn must be true; otherwise an error dialog is shown and beginImageFilter is
		    // not called.
		    if (!this.owner.cropPanel.rectDrawn) {
		      JOptionPane.showMessageDialog(BarcodeReaderPanel.getFrame(), "Selected area for rotating it has not been drawn yet.", "ERROR", 0, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
		      return;
		    } 
		    this.owner.beginImageFilter();
		} else if ("IE_cropImage".equals(paramActionEvent.getActionCommand())) {
           	 this.owner.openStatus = this.owner.btnActionMsg2("IE_cropImage", "", "", "");
           	 if (this.owner.openStatus != "") {
             	JOptionPane.showMessageDialog(BarcodeReaderPanel.getFrame(), this.owner.openStatus, "ERROR", 0, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
             	return;
           	} 
           	this.owner.updateButtons("ON", "OFF");
           	this.owner.enableCropButton.setToolTipText("Enable Crop");
	   		URL iconURL;
	   		this.owner.enableCropButton.setIcon(new ImageIcon(iconURL = BarcodeReaderPanel.class.getResource("/icons/enableCrop.gif")));
	   		this.owner.updatePageNavigation("ON");
           	this.owner.buttonState = "ENABLE";
           	if (this.owner.cropEnabledFlag.equals("Y")) {
     			this.owner.selectDeviceButton.setEnabled(true);
     			this.owner.updateDeviceControls();  
    		} 
           	this.owner.cropImage(false);
           	this.owner.clearStatusLabel2();
         }
		else if ("IE_convGrayscale".equals(paramActionEvent.getActionCommand())) {
  		    // Grayscale and restore both go through handleAction only when checkDocumentCaptured
  		    // passes; ResizeDialog below has no such check.
  		    if (this.owner.checkDocumentCaptured()) 
  			   this.owner.handleAction("IE_convGrayscale", "", "", "",0,0);
		} else if ("IE_restoreOrigImage".equals(paramActionEvent.getActionCommand())) {
		    if (this.owner.checkDocumentCaptured()) 
  			   this.owner.handleAction("IE_restoreOrigImage", "", "", "",0,0);
          } else if ("IE_scaleImage".equals(paramActionEvent.getActionCommand())) {
                new ResizeDialog(this.owner,(byte)0);
          } else if ("setResolution".equals(paramActionEvent.getActionCommand())) {
        	  // The selected item must be a String holding a whole number. For example, "300" is
        	  // passed to setResolution and stored as resolution 300.
        	  String str = (String)this.owner.resolutionCombo.getSelectedItem();
        	  this.owner.setResolution(str);
        	  this.owner.resolution = Integer.parseInt(str);
        	  DebugLog.writeLog(this.owner.logIndent + "setResolution(), Viewer Resolution: " + this.owner.resolution);
        	
          } else if ("saveDB".equals(paramActionEvent.getActionCommand())) { 
           try{

        	   // The next DOC_SEQ_NO from LB_BLOB_DOCS becomes docSeqNo, and all pages are stored
        	   // under it. Any exception ends the save, logged and shown as an error.
        	   this.owner.docSeqNo = this.owner.dbSettings.nextBlobSeq("LB_BLOB_DOCS","BLOB_DOC", "DOC_SEQ_NO", "Y");                
                // The sequence number goes to standard error as well as to the debug log.
                System.err.println("saveDB(), DB_docSeqNo for LB_BLOB_DOCS: " + this.owner.docSeqNo);        	   
                // "ALL" is given as the page range to insert under docSeqNo.
                this.owner.insertBlobPageRange(this.owner.docSeqNo,"ALL");
        	    
        	    DebugLog.writeLog(this.owner.logIndent + "saveDB(), DB_docSeqNo: " + this.owner.docSeqNo);       	   
        		
            }
            catch(Exception E){ 
            	DebugLog.writeLog(this.owner.logIndent + "saveDB() EXCEPTION: " + E);
            	// E.toString() puts the exception class name before its message.
            	this.owner.displayErrorMessage(E.toString());
            }
          } else if ("openDBDoc".equals(paramActionEvent.getActionCommand())) { 
        	   try{
                  // The sequence value from this call is not stored. runInBackground("8") runs
                  // only if this call returns without an exception, and any exception from either
                  // call is dropped without logging.
                  this.owner.dbSettings.nextBlobSeq("MIVATRO_DB_DOCS","BLOB_DOC", "DOC_ID", "N");   		 
                  this.owner.runInBackground("8");           	   
           	  }
               catch(Exception E){            	   
               }
        }
} 

}
