package app.crop;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The window the user sees is the separate dialog field. This instance is never shown; listeners
 * dispose dialog.dialog.
 */
public final class UploadDialog extends JDialog
{
    JDialog dialog;
    private int height = 160;
    final BarcodeReaderPanel owner;
    private JPanel mainPanel = new JPanel();
    private JPanel headerPanel = new JPanel();
    private JPanel progressPanel = new JPanel(new FlowLayout());
    private JPanel buttonPanel = new JPanel();
    private JPanel messagePanel = new JPanel();
    Color highlightColor = Color.BLUE;
    private String iconPath;
    private URL iconUrl;
    private Font font;
    private JLabel titleLabel;
    JLabel statusLabel;
    JButton uploadButton;
    JButton cancelButton;
    private ImageIcon titleIcon;

    public UploadDialog(BarcodeReaderPanel eisBrPanel)
    {
        owner = eisBrPanel;
        new Color(153, 0, 0);
        font = new Font("Tahoma", Font.BOLD, 14);
        titleLabel = new JLabel();
        statusLabel = new JLabel();
        titleIcon = new ImageIcon(getClass().getResource("/icons/saveDBSvr.gif"));
        DebugLog.writeLog(eisBrPanel.logIndent + "DBUpload, DBautoUpload: "
                          + owner.autoLoadFlag
                         );

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 1, 2));
        mainPanel.setBackground(Color.LIGHT_GRAY);

        // DIRECT tier uses 'BarcodeReaderPanel.parentFrame' as parent; otherwise 'EBR_Bean.EBR_Frame'
        if (DebugLog.deploymentTier.equals("DIRECT"))
            dialog = new JDialog(BarcodeReaderPanel.parentFrame, true);
        else
            dialog = new JDialog(EBR_Bean.EBR_Frame, true);

        dialog.setSize(new Dimension(500, height));
        dialog.getRootPane().setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.DARK_GRAY));
        // setUndecorated must be called before the dialog becomes displayable, so it has to stay
        // before setVisible.
        dialog.setUndecorated(true);
        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headerPanel.setBackground(Color.WHITE);
        headerPanel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        titleLabel.setText("Upload Document to Database Server");
        titleLabel.setBackground(Color.WHITE);
        titleLabel.setIcon(titleIcon);
        titleLabel.setFont(font);
        headerPanel.add(titleLabel);
        mainPanel.add(headerPanel);
        // The dialog is application modal, so setVisible at the end blocks this constructor until
        // the dialog is disposed.
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setResizable(false);

        uploadButton = new JButton("Upload");
        iconPath = "/icons/OK.gif";
        iconUrl = BarcodeReaderPanel.class.getResource(iconPath);
        uploadButton.setIcon(new ImageIcon(iconUrl));
        cancelButton = new JButton("Cancel");
        iconPath = "/icons/cancel.gif";
        iconUrl = BarcodeReaderPanel.class.getResource(iconPath);
        cancelButton.setIcon(new ImageIcon(iconUrl));
        buttonPanel.add(uploadButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel);
        uploadButton.setEnabled(true);
        cancelButton.setEnabled(true);
        // Both listeners get this instance so they can reach the buttons, the status label, the
        // owner and the inner dialog.
        uploadButton.addActionListener(new UploadClickListener(this, eisBrPanel));
        cancelButton.addActionListener(new CancelUploadListener(this, eisBrPanel));

        // progress bar
        progressPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        progressPanel.add(new JLabel("Progress:", JLabel.CENTER));
        // This is the owner's shared progress bar. It is reset to 0 on every open, and the upload
        // worker drives the same bar.
        eisBrPanel.progressBar.setPreferredSize(new Dimension(200, 30));
        eisBrPanel.progressBar.setStringPainted(true);
        eisBrPanel.progressBar.setValue(0);
        eisBrPanel.progressBar.validate();
        eisBrPanel.progressBar.repaint();
        progressPanel.add(eisBrPanel.progressBar);
        mainPanel.add(progressPanel);

        // message panel
        messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messagePanel.setBackground(new Color(230, 230, 230));
        messagePanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        statusLabel = new JLabel();
        statusLabel.setForeground(Color.BLUE);
        statusLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
        statusLabel.setText("Press 'Upload' or 'Cancel' button.");
        statusLabel.setIcon(eisBrPanel.infoIcon);
        messagePanel.add(statusLabel);
        messagePanel.setVisible(true);
        mainPanel.add(messagePanel);

        // Content is added before setVisible because the modal call does not return until the
        // dialog closes.
        dialog.getContentPane().add(mainPanel);
        dialog.setLocationRelativeTo(eisBrPanel.toolbarPanel);
        // This returns only after an upload finishes or Cancel is pressed.
        dialog.setVisible(true);
    }

}
