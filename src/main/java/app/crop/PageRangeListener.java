package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This listener validates the start and end pages in order, then deletes the range.
 */
final class PageRangeListener implements ActionListener
{
    private JTextField startField;
    private JTextField endField;
    private DeletePagesDialog owner;

    PageRangeListener(DeletePagesDialog dialog, BarcodeReaderPanel eisBrPanel, JTextField startPageField, JTextField endPageField)
    {
        owner = dialog;
        startField = startPageField;
        endField = endPageField;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // Both values are trimmed, so input of only spaces counts as empty.
        String startPageStr = startField.getText().trim();
        String endPageStr = endField.getText().trim();

        if (startPageStr.isEmpty())
        {
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame, "Start Page MUST be specified.",
                                          "Start Page ERROR", JOptionPane.ERROR_MESSAGE,
                                          new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            startField.requestFocus();
            return;
        }

        // validate startField by making sure it's a number.
        if (!BarcodeReaderPanel.isNumeric(startPageStr))
        {
            // The parseInt calls below rely on isInteger having accepted the text.
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame,
                                          "Start Page MUST be an Integer between 1 and " +owner.owner.totalPages,
                                          "Start Page ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            startField.setText("");
            startField.requestFocus();
            return;
        }
        // validate startField by making sure it's a number greater than zero
        if (Integer.parseInt(startPageStr) <= 0)
        {
            // The literal 0 is JOptionPane.ERROR_MESSAGE.
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame,
            "Start Page MUST be greater than 0",
            "Start Page ERROR", 0, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            startField.setText("");
            startField.requestFocus();
            return;
        }
        // test for empty endField
        if (endPageStr.isEmpty())
        {
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame, "End Page MUST be specified.",
                                          "End Page ERROR", JOptionPane.ERROR_MESSAGE,
                                          new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            endField.requestFocus();
            return;
        }
        // validate endField by making sure it's a number.
        if (!BarcodeReaderPanel.isNumeric(endPageStr))
        {
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame,
                                          "End Page MUST be an Integer between 1 and " +owner.owner.totalPages,
                                          "End Page ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            endField.setText("");
            endField.requestFocus();
            return;
        }
        // validate endField by making sure it's a number greater than zero.
        if (Integer.parseInt(endPageStr) <= 0)
        {
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame,
                                          "End Page MUST be greater than 0",
                                          "End Page ERROR", JOptionPane.ERROR_MESSAGE,
                                          new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            endField.setText("");
            endField.requestFocus();
            return;
        }
        // end page field > total pages of image
        if (Integer.parseInt(endPageStr) > owner.owner.totalPages)
        {
            // With 10 total pages, an end page of 12 is rejected here.
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame,
                     "End Page MUST be less than or equal to " +owner.owner.totalPages,
                     "End Page ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            endField.setText("");
            endField.requestFocus();
            return;
        }
        // if start page number > end page number value entered for both fields.
        if (Integer.parseInt(startPageStr) > Integer.parseInt(endPageStr))
        {
            // Start is never compared with totalPages directly. Start ≤ end ≤ totalPages bounds
            // it. Start equal to end is accepted.
            JOptionPane.showMessageDialog(BarcodeReaderPanel.parentFrame,
                                          "Start Page MUST NOT be greater than "+endPageStr,
                                          "Page Range ERROR", JOptionPane.ERROR_MESSAGE,
                                          new ImageIcon(BarcodeReaderPanel.errorIconUrl));
            // Unlike the other errors, the start field is refocused but not cleared.
            startField.requestFocus();
            return;
        }
        // acquireStatus is set before the delete and reset to "" only after the reselect below.
        owner.owner.acquireStatus = "DELPAGES"; // marks a page-range delete in progress
        // delete the entered range
        owner.owner.handleAction("delete", "", "", "", Integer.parseInt(startField.getText()), Integer.parseInt(endField.getText()));
        // The dialog is disposed before the thumbnail list is reselected.
        owner.dialog.dispose();
        // reselect the current thumbnail after the delete
        owner.owner.refreshPageInfo2("Delete", owner.owner.currentIndex);
        owner.owner.thumbnailList.setSelectedIndex(owner.owner.currentIndex);
        owner.owner.thumbnailList.ensureIndexIsVisible(owner.owner.currentIndex);
        owner.owner.acquireStatus = "";
    }
}
