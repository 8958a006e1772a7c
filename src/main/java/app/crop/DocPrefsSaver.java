package app.crop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Save Document Preferences: the format, compression type and quality of a one-page save, and
 * the compression type and quality of a multi-page (TIFF) save. The constructor builds the modal
 * dialog with the current preferences and returns when it is closed.
 */
final class DocPrefsSaver
{
    private static final String[] COMPRESSION = {"JPEG", "LZW", "Deflate", "CCITT T.6"};
    private static final String[] QUALITY = {"Low", "Medium", "High", "Maximum"};
    final BarcodeReaderPanel owner;
    JDialog dialog;
    boolean loading = true;
    JComboBox<String> formatBox = new JComboBox<>(new String[] {"jpg", "png", "gif", "bmp", "tif"});
    JComboBox<String> compTypeBox = new JComboBox<>(COMPRESSION);
    JComboBox<String> qualityBox = new JComboBox<>(QUALITY);
    JComboBox<String> manyCompTypeBox = new JComboBox<>(COMPRESSION);
    JComboBox<String> manyQualityBox = new JComboBox<>(QUALITY);

    DocPrefsSaver(BarcodeReaderPanel panel, byte marker)
    {
        this(panel);
    }

    DocPrefsSaver(BarcodeReaderPanel panel)
    {
        owner = panel;
        compTypeBox.addActionListener(new FirstComboEnableListener(this, panel));
        manyCompTypeBox.addActionListener(new SecondComboEnableListener(this, panel));
        formatBox.setSelectedItem(owner.jpegFormat);
        compTypeBox.setSelectedIndex(owner.jpegCompressionType - 1);
        qualityBox.setSelectedIndex(owner.jpegQuality - 1);
        manyCompTypeBox.setSelectedIndex(owner.altLevel - 1);
        manyQualityBox.setSelectedIndex(owner.altDepth - 1);
        loading = false;

        JPanel rows = new JPanel(new GridLayout(0, 2, 4, 4));
        rows.add(new JLabel("One Page - Image Format:"));
        rows.add(formatBox);
        rows.add(new JLabel("One Page - Compression Type:"));
        rows.add(compTypeBox);
        rows.add(new JLabel("One Page - Quality:"));
        rows.add(qualityBox);
        rows.add(new JLabel("Many Pages (TIFF) - Compression Type:"));
        rows.add(manyCompTypeBox);
        rows.add(new JLabel("Many Pages (TIFF) - Quality:"));
        rows.add(manyQualityBox);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ConfirmDialogListener(this, panel));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new DialogCancelListener(this, panel));
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);

        dialog = new JDialog(BarcodeReaderPanel.getFrame(), "Save Document Preferences", true);
        dialog.getContentPane().add(rows, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }

    /** Keeps the chosen preferences for the next save and closes the dialog. */
    void save()
    {
        new SaveFormatListener(this, owner).actionPerformed(null);
    }
}
