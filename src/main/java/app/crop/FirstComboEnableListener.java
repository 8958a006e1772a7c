/*
 * Enables the single-page quality combo only when the first compression type (index 0) is
 * selected.
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstComboEnableListener implements ActionListener
{
   private DocPrefsSaver owner;
   
   FirstComboEnableListener(DocPrefsSaver o, BarcodeReaderPanel p)
   {
      this.owner = o;
   }
   public final void actionPerformed(ActionEvent e)
   {
      // Events fired while the owner is loading its values are ignored, so filling the combos does
      // not reset the quality choice.
      if (owner.loading)
      {
         return;
      }
      int selectedIx = owner.compTypeBox.getSelectedIndex();
      if (selectedIx==0)
      {
         owner.qualityBox.setEnabled(true);
      }
      else
      {
         owner.qualityBox.setEnabled(false);
         // Any other compression type forces quality index 3.
         owner.qualityBox.setSelectedIndex(3);
      }
   }
}
