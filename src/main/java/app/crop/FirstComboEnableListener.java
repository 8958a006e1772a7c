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
      // Skipped while loading so that filling in saved preferences does not disable or overwrite
      // the detail combo.
      if (owner.loading)
      {
         return;
      }
      int selectedIx = owner.firstCombo.getSelectedIndex();
      if (selectedIx==0)
      {
         owner.firstDetailCombo.setEnabled(true);
      }
      else
      {
         // Any choice other than the first locks the detail combo at index 3. It needs at least
         // four items, or setSelectedIndex throws IllegalArgumentException.
         owner.firstDetailCombo.setEnabled(false);
         owner.firstDetailCombo.setSelectedIndex(3);
      }
   }
}
