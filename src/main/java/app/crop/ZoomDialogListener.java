/*
 * On each action event, stores the owner's current image in workingImage and then constructs an
 * ImageSettingsPanel for the owner; no reference to the panel is kept.
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomDialogListener
  implements ActionListener
{
  private BarcodeReaderPanel owner;

  ZoomDialogListener(BarcodeReaderPanel paramActionPanel)
  {
    this.owner = paramActionPanel;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.workingImage = this.owner.getCurrentImage();
    new ImageSettingsPanel(this.owner, (byte) 0);

  }
}
