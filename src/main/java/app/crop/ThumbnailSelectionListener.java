/*
 * Handles selection changes in the panel's thumbnail list, using the panel's shared fields as
 * state. It skips events while acquireStatus is "ACQUIRE" or while the selection is still
 * adjusting. It then records the selected page and its anchor name, and when barcodes were counted
 * it asks the Forms host to scroll to that anchor. Finally it either leaves the page alone for the
 * add scan modes or switches to the new page.
 */
package app.crop;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.forms.handler.IHandler;

final class ThumbnailSelectionListener implements ListSelectionListener {

    private BarcodeReaderPanel owner;

    ThumbnailSelectionListener(BarcodeReaderPanel owner){
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent lse) {
        DebugLog.writeLog(owner.logIndent + "valueChanged(), getValueIsAdjusting: " + lse.getValueIsAdjusting() +
                ", sType: " + owner.scanType + ", changeImageAction: " + owner.acquireStatus);
        // Selection changes made while an acquire is running are ignored, so filling the list does
        // not switch pages.
        if (owner.acquireStatus.equals("ACQUIRE")) return;
        // Only the final event of a selection gesture is handled.
        if (!lse.getValueIsAdjusting()) {
            owner.selectedPage = owner.thumbnailList.getSelectedIndex();      // from the JList Object
            // The anchor is 1-based, so index 0 gives "Page1" and an empty selection (-1) gives
            // "Page0".
            owner.pageAnchor = "Page" +  (owner.selectedPage + 1);
            owner.barcodeDecoded = (owner.barcodeCount > 0);
            if (owner.barcodeDecoded) {
                try {
                    DebugLog.writeLog(owner.logIndent + "Sending Message to Forms to auto-scroll to Page Number Anchor within HTML Bean.");
                    IHandler handler = EBR_CustomEventMsgBean.CEMB.getHandler();
                    EBR_CustomEventMsgBean.CEMB.SendMessage(handler, EBR_CustomEventMsgBean.SCROLLTO, "OK");
                } catch (Exception e) {
                    // Exceptions with a null message are dropped without logging or a status
                    // change.
                    if (e.getMessage() != null) {
                        owner.openStatus = e.getMessage();
                        DebugLog.writeLog(owner.logIndent + "SendMessage SCROLLTO, EXCEPTION: " + e.getMessage());
                    }
                }
            }
            DebugLog.writeLog(owner.logIndent + "valueChanged(), selThumbPage: " + owner.selectedPage + ", changeImageAction: " + owner.acquireStatus);
            // The method stops when nothing is selected, or when scanType is "+addO" or "addO+"
            // and the document has more than one page.
            if (owner.selectedPage == -1 ||
                    ((owner.scanType == "+addO" || owner.scanType == "addO+") && owner.totalPages > 1)) {
                // Nothing to do, or Nothing is required to change Thumbnail as yet
                if (owner.scanType.equals("+addO")) {
                    // In "+addO" mode, the list is moved back to currentIndex, which undoes the
                    // user's click.
                    owner.thumbnailList.setSelectedIndex(owner.currentIndex);
                }
                DebugLog.writeLog(owner.logIndent + "valueChanged(), exiting as NOT required to change Thumbnail as yet!");
                return;
            }
            /*
             * A New Thumbnail was selected.
             */
            owner.acquireStatus = "SELTHUMB";
            // currentIndex now follows the new page, so a later "+addO" reset returns here.
            owner.currentIndex = owner.selectedPage;
            DebugLog.writeLog(owner.logIndent + "valueChanged(), New Thumbnail Selection, changeImageAction: " +
                    owner.acquireStatus + ", Changing iPanel to Image Page Index: " + owner.selectedPage);
            // If cropping can still be cancelled, the crop is turned off and the buttons are reset
            // before the page changes.
            if (owner.buttonState=="CANCEL") {
                owner.cropPanel.setActive(false);
                owner.updateButtons("ON", "OFF");
                owner.resetCropButton();
            }
            owner.cropPanel.requestFocus(true);
            // acquireStatus stays "SELTHUMB" while the combo is updated, and is cleared just
            // after.
            owner.pageCombo.setSelectedIndex(owner.selectedPage);
            owner.acquireStatus = "";
        }
    }
}
