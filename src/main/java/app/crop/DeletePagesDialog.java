package app.crop;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for a start and an end page and deletes that range. The constructor builds the modal
 * dialog and returns when it is closed.
 */
final class DeletePagesDialog
{
    final BarcodeReaderPanel owner;
    JDialog dialog;

    DeletePagesDialog(BarcodeReaderPanel panel, byte marker)
    {
        owner = panel;
        JTextField startField = new JTextField(4);
        JTextField endField = new JTextField(4);
        JButton delete = new JButton("Delete");
        delete.addActionListener(new PageRangeListener(this, panel, startField, endField));
        JButton close = new JButton("Close");
        close.addActionListener(new CloseDialogListener(this, panel));

        dialog = new JDialog(BarcodeReaderPanel.getFrame(), "Delete Pages", true);
        dialog.getContentPane().setLayout(new FlowLayout());
        dialog.getContentPane().add(new JLabel("Start Page:"));
        dialog.getContentPane().add(startField);
        dialog.getContentPane().add(new JLabel("End Page:"));
        dialog.getContentPane().add(endField);
        dialog.getContentPane().add(delete);
        dialog.getContentPane().add(close);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }
}
