/*
 * Enables the multi-page quality combo only when the first multi-page compression type (index 0)
 * is selected.
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondComboEnableListener implements ActionListener
{
   private DocPrefsSaver owner;
   
   SecondComboEnableListener(DocPrefsSaver o, BarcodeReaderPanel p)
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
      int selectedIx = owner.manyCompTypeBox.getSelectedIndex();
      if (selectedIx==0)
      {
         owner.manyQualityBox.setEnabled(true);
      }
      else
      {
         owner.manyQualityBox.setEnabled(false);
         // Any other compression type forces quality index 3.
         owner.manyQualityBox.setSelectedIndex(3);
      }
   }
}
