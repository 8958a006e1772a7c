/*
 * Follows a task that adds pages before the current page and keeps the owner's display in step
 * with it. Each "progress" event updates the status label with the page just added out of
 * pageCount and scrolls the thumbnail list to currentIndex. When the "state" event reports "DONE",
 * the external page number becomes the index to show. Page info, the page combo, navigation, the
 * image and the thumbnail list are then refreshed to that index, and a summary message is posted.
 */
package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class AddPageBeforeListener
  implements PropertyChangeListener
{
  private int pageCount;
  private BarcodeReaderPanel owner;

  AddPageBeforeListener(BarcodeReaderPanel paramView, int paramInt)
  {
    this.owner = paramView;
    this.pageCount = paramInt;
  }

  public final void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    if ("progress".equals(paramPropertyChangeEvent.getPropertyName())) {
      
      DebugLog.writeLog(this.owner.logIndent +  "Event: " + paramPropertyChangeEvent.getPropertyName() + ", Value: " +  paramPropertyChangeEvent.getNewValue());

      this.owner.statusLabel.setText("Added Page " +   paramPropertyChangeEvent.getNewValue().toString() + " of " + this.pageCount +
                                                                                  " before current page. Please Wait...");

      this.owner.statusLabel.setIcon(this.owner.workingIcon);
      this.owner.statusLabel.setForeground(this.owner.statusColor);
      this.owner.statusLabel.revalidate();
      this.owner.statusLabel.repaint();
     
      // Runs on every progress event, so the thumbnail list stays on currentIndex while pages are
      // inserted.
      this.owner.thumbnailList.ensureIndexIsVisible(this.owner.currentIndex);
     
    }

    if ("state".equals(paramPropertyChangeEvent.getPropertyName())) {
      String str;
      if ((str = paramPropertyChangeEvent.getNewValue().toString()).equals("DONE")) {
      
        this.owner.clearStatusLabel2();
        
        int i;
       
        // Converts the external page number to an index: page 5 gives 4, and 0 stays 0 instead of
        // becoming -1.
        if (this.owner.currentExternalPage == 0)      	
           i = 0;
        else
           i = this.owner.currentExternalPage - 1;

        DebugLog.writeLog(this.owner.logIndent + "DONE add before, indx: " + this.owner.currentIndex + ", currExternalPage: " + this.owner.currentExternalPage);
        
        this.owner.refreshPageInfo2("AddPageTIFF", i);

        this.owner.currentIndex = i;   
        
        DebugLog.writeLog(this.owner.logIndent + "after refreshPageInfo, indx: " + this.owner.currentIndex + ", currExternalPage: " + this.owner.currentExternalPage);
        
        // documentOpen is cleared while the combo moves, so the "goto" branch of
        // ToolbarActionListener, which checks it, does not run its own navigation during this
        // call.
        this.owner.documentOpen = false;
        this.owner.pageCombo.setSelectedIndex(i);
        this.owner.documentOpen = true;
        
        this.owner.updatePageNavigation("ON");               
        this.owner.showPageStatus(this.owner.currentIndex);
        this.owner.display2();
        
        
        this.owner.thumbnailList.ensureIndexIsVisible(this.owner.currentIndex);
        this.owner.scanType = "";

        this.owner.refreshStatusLabel2(this.owner.statusColor, "Added " +  this.pageCount + 
            		                  (this.pageCount == 1 ?  " page" :  " page(s)" ) +
                                      ", starting from Page " + this.owner.currentExternalPage, this.owner.infoIcon);
      }
    }
  }
}
