/*
 * Forwards any action event to the owning DocPrefsSaver's save method.
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmDialogListener implements ActionListener
{
   private DocPrefsSaver owner;
   
   ConfirmDialogListener(DocPrefsSaver o, BarcodeReaderPanel p)
   {
      this.owner = o;
   }
   public final void actionPerformed(ActionEvent e)
   {
      owner.save();
   }
}
