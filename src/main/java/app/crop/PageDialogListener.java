/*
 * On each action event, stores the owner's current image in its workingImage field and then
 * constructs an AdjustDialog for the owner; no reference to the dialog is kept.
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageDialogListener
  implements ActionListener
{
  
  private BarcodeReaderPanel owner;

  PageDialogListener(BarcodeReaderPanel paramActionPanel)
  {
    this.owner = paramActionPanel;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {
   
    this.owner.workingImage = this.owner.getCurrentImage();
    new AdjustDialog(this.owner,(byte)0);
  }
}
