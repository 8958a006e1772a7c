package app.crop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Save Document dialog: folder, document name and page range of a save to a local or network
 * folder. The constructor builds the modal dialog and returns when it is closed.
 */
final class DocSaver
{
    final BarcodeReaderPanel owner;
    JDialog dialog;
    JTextField folderField = new JTextField(25);
    JTextField nameField = new JTextField(25);
    JTextField startPageField = new JTextField(4);
    JTextField endPageField = new JTextField(4);
    JLabel messageLabel = new JLabel(" ");

    DocSaver(BarcodeReaderPanel panel, byte marker)
    {
        owner = panel;
        startPageField.setText("1");
        endPageField.setText(Integer.toString(owner.totalPages));
        JButton browse = new JButton("Browse...");
        browse.addActionListener(new BrowseFolderListener(this, panel));
        JButton save = new JButton("Save");
        save.addActionListener(new SaveDocumentListener(this, panel));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new CancelSaveListener(this, panel));

        JPanel rows = new JPanel(new GridLayout(0, 2, 4, 4));
        rows.add(new JLabel("Folder Location:"));
        JPanel folderRow = new JPanel(new BorderLayout());
        folderRow.add(folderField, BorderLayout.CENTER);
        folderRow.add(browse, BorderLayout.EAST);
        rows.add(folderRow);
        rows.add(new JLabel("Document Name:"));
        rows.add(nameField);
        rows.add(new JLabel("Start Page:"));
        rows.add(startPageField);
        rows.add(new JLabel("End Page:"));
        rows.add(endPageField);
        JPanel south = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(save);
        buttons.add(cancel);
        south.add(buttons, BorderLayout.NORTH);
        south.add(messageLabel, BorderLayout.SOUTH);

        dialog = new JDialog(BarcodeReaderPanel.getFrame(), "Save Document", true);
        dialog.getContentPane().add(rows, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }
}
