/*
 * Follows a task that adds pages after the current page, and drives the owner's status label and
 * page display from the task's property-change events. Each "progress" event shows which page of
 * pageCount was just added. The event with value 1 also refreshes page info and redraws, so the
 * first new page appears at once. The "state" event with value "DONE" picks the page index to show
 * from startIndex and addedFlag, refreshes page info, moves the page combo, navigation and
 * thumbnail list to that index, and posts a summary. All the state it changes belongs to the
 * owning BarcodeReaderPanel.
 */
package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class AddPageAfterListener
  implements PropertyChangeListener
{
  private int pageCount;
  private int addedFlag;
  private int startIndex;
  private BarcodeReaderPanel owner;

  /**
   * The arguments arrive as pageCount, startIndex, addedFlag, which is not the order in which the
   * fields are declared.
   */
  AddPageAfterListener(BarcodeReaderPanel paramView, int paramInt1, int paramInt2, int paramInt3)  {
    this.owner = paramView;
    this.pageCount = paramInt1;
    this.startIndex = paramInt2;
    this.addedFlag = paramInt3;
  }

  public final void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
	  
	  int i=0;
	  
    if ("progress".equals(paramPropertyChangeEvent.getPropertyName())) {
      
      DebugLog.writeLog(this.owner.logIndent +  "Event: " + paramPropertyChangeEvent.getPropertyName() + ", Value: " +  paramPropertyChangeEvent.getNewValue());
      
      this.owner.statusLabel.setText("Added Page " + paramPropertyChangeEvent.getNewValue().toString()  + " of " + this.pageCount +
                                                                              " after current page. Please Wait...");

      this.owner.statusLabel.setIcon(this.owner.workingIcon);
      this.owner.statusLabel.setForeground(this.owner.statusColor);
      this.owner.statusLabel.revalidate();
      this.owner.statusLabel.repaint();
      
      // The progress value must be an Integer or the cast throws. Only the value 1 refreshes,
      // using currentExternalPage - 1, so external page 3 refreshes index 2.
      if (((Integer)paramPropertyChangeEvent.getNewValue()).intValue() == 1) {
    	  DebugLog.writeLog(this.owner.logIndent + "First Page of Added File....., currExternalPage: " + this.owner.currentExternalPage  + ", indx: " + this.owner.currentIndex);  
    	  
          this.owner.refreshPageInfo2("AddPage", this.owner.currentExternalPage -1);
          this.owner.display2();
          this.owner.thumbnailList.ensureIndexIsVisible(this.owner.currentIndex);
      
      }
    }
    
    if ("state".equals(paramPropertyChangeEvent.getPropertyName())) {
      String str;
      if ((str = paramPropertyChangeEvent.getNewValue().toString()).equals("DONE")) {   
      
        this.owner.clearStatusLabel2();
        
        // Examples: startIndex 0 with addedFlag 0 gives index 0, startIndex 0 with addedFlag 1
        // gives 1, and startIndex 4 gives 5 whatever the flag.
        if (startIndex == 0 && addedFlag == 0) {
            i = 0;
         } else
            i = startIndex + 1;
    
      this.owner.refreshPageInfo2("AddPageTIFF", i);
     
      this.owner.currentIndex = i;   
      
      // documentOpen is false while the combo selection changes, so handlers that check it, such
      // as the "goto" branch of ToolbarActionListener, skip navigation during that call.
      this.owner.documentOpen = false;
      this.owner.pageCombo.setSelectedIndex(this.owner.currentIndex);
      this.owner.documentOpen = true;
     
      DebugLog.writeLog(this.owner.subIndent + "Calling pageNavigation from refreshPageInfo");                        
      this.owner.updatePageNavigation("ON");                            
      
      DebugLog.writeLog(this.owner.subIndent + "END of refreshPageInfo\n");

      this.owner.showPageStatus(this.owner.currentIndex);
      this.owner.display2();     
      
      this.owner.thumbnailList.ensureIndexIsVisible(this.owner.currentIndex);
      
      this.owner.scanType = "";
      
      // A count of 1 reads "Added 1 page", and 3 reads "Added 3 page(s)".
      this.owner.refreshStatusLabel2(this.owner.statusColor, "Added " +  this.pageCount +        		                                   
                                     (this.pageCount == 1 ?  " page" :  " page(s)" ) +
                                     ", starting from Page " + this.owner.currentExternalPage, this.owner.infoIcon);
      }
    } 
  }
}
