package app.crop;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The UI is built by the static showDialog, not the constructor. The dialog field holds the window
 * actually shown.
 */
final class ScanOptionsDialog extends JDialog
{
    JDialog dialog;
    final BarcodeReaderPanel owner;
    JPanel titlePanel = new JPanel();
    JPanel mainPanel = new JPanel();
    JPanel checkPanel = new JPanel();
    /**
     * Zero rows means any number of rows in two columns, so the six boxes form three rows.
     */
    JPanel checkGrid = new JPanel(new GridLayout(0, 2, 25, 10));
    JPanel buttonPanel = new JPanel();
    JPanel statusPanel = new JPanel();
    JLabel statusLabel;
    JCheckBox adfBox,
              discardBlankBox,
              duplexBox,
              autoBrightnessBox,
              autoRotateBox,
              skewBox;

    private ScanOptionsDialog(BarcodeReaderPanel barcodeReaderPanel)
    {
        owner = barcodeReaderPanel;
    }

    /**
     * The byte argument is not read. This is the only non-private constructor.
     */
    ScanOptionsDialog(BarcodeReaderPanel barcodeReaderPanel, byte marker)
    {
        this(barcodeReaderPanel);
    }

    // builds and shows the modal device capabilities dialog below the owner's anchor component
    static void showDialog(ScanOptionsDialog dlg)
    {
        // errorMessage is cleared before the dialog is built.
        dlg.owner.errorMessage = "";
        dlg.mainPanel.setLayout(new BoxLayout(dlg.mainPanel, BoxLayout.PAGE_AXIS));
        if (DebugLog.deploymentTier.equals("DIRECT"))
            dlg.dialog = new JDialog(BarcodeReaderPanel.parentFrame, true);
        else
            dlg.dialog = new JDialog(EBR_Bean.EBR_Frame, true);
        dlg.dialog.setTitle("Device Capabilities");
        URL propsIconUrl = BarcodeReaderPanel.class.getResource("/icons/setProps.gif");
        dlg.dialog.setIconImage(new ImageIcon(propsIconUrl).getImage());
        // The dialog is application modal, so setVisible at the end blocks until it is closed.
        dlg.dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dlg.dialog.setResizable(false);

        // The dialog is placed below optionsAnchor. In DIRECT, an anchor at (10, 40) with height
        // 25 gives (11, 97). Other tiers add the bean position plus 5 and 90.
        int x = dlg.owner.deviceCapsButton.getX();
        int y = dlg.owner.deviceCapsButton.getY();
        dlg.owner.deviceCapsButton.getWidth();
        int height = dlg.owner.deviceCapsButton.getHeight();
        int xPos;
        int yPos;
        if (DebugLog.deploymentTier.equals("DIRECT"))
        {
            xPos = x + 1;
            yPos = y + 32 + height;
        }
        else
        {
            xPos = EBR_Bean.EBR_Bean_xPos + x + 5;
            yPos = EBR_Bean.EBR_Bean_yPos + 90 + height;
        }
        // The size is fixed at 600 by 285, and resizing is disabled above.
        dlg.dialog.setBounds(xPos, yPos, 600, 285);
        ((JPanel) dlg.dialog.getContentPane()).setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));

        JLabel noteLabel = new JLabel("NOTE: Device Capabilities settings below are mainly for Scanner Devices.", JLabel.CENTER);
        noteLabel.setForeground(dlg.owner.errorColor);
        noteLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
        dlg.titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        dlg.titlePanel.add(noteLabel);
        dlg.mainPanel.add(dlg.titlePanel);

        // capability check boxes
        dlg.checkPanel.setBorder(BorderFactory.createEmptyBorder(10, 70, 10, 0));
        // The panels are fields that are only added to, so showDialog must run once per instance.
        dlg.adfBox = new JCheckBox(" Use ADF (Automatic Document Feeder)? ");
        dlg.checkGrid.add(dlg.adfBox);
        dlg.discardBlankBox = new JCheckBox(" Discard Blank Pages? ");
        dlg.checkGrid.add(dlg.discardBlankBox);
        dlg.duplexBox = new JCheckBox(" Use Duplex Scan? ");
        dlg.checkGrid.add(dlg.duplexBox);
        dlg.autoBrightnessBox = new JCheckBox(" Auto Brightness? ");
        dlg.checkGrid.add(dlg.autoBrightnessBox);
        dlg.autoRotateBox = new JCheckBox(" Auto Rotate Image? ");
        dlg.checkGrid.add(dlg.autoRotateBox);
        dlg.skewBox = new JCheckBox(" Correct Document Skew? ");
        dlg.checkGrid.add(dlg.skewBox);
        dlg.checkPanel.add(dlg.checkGrid);
        dlg.mainPanel.add(dlg.checkPanel);

        // buttons
        JButton setButton = new JButton("Set Capabilities");
        URL okIconUrl = BarcodeReaderPanel.class.getResource("/icons/OK.gif");
        setButton.setIcon(new ImageIcon(okIconUrl));
        JButton closeButton = new JButton("Close");
        URL cancelIconUrl = BarcodeReaderPanel.class.getResource("/icons/cancel.gif");
        closeButton.setIcon(new ImageIcon(cancelIconUrl));
        setButton.addActionListener(new ScanOptionsApplyListener(dlg));
        closeButton.addActionListener(new DialogCloseListener2(dlg));
        dlg.buttonPanel.add(setButton);
        dlg.buttonPanel.add(closeButton);

        // status panel
        dlg.statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dlg.statusPanel.setBackground(new Color(230, 230, 230));
        dlg.statusPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3),
                                  BorderFactory.createLineBorder(Color.DARK_GRAY)));
        dlg.statusLabel = new JLabel();
        dlg.statusLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
        // A single space keeps the label one text line tall while it has no icon.
        dlg.statusLabel.setText(" ");
        dlg.statusLabel.setIcon(null);
        dlg.statusLabel.setForeground(dlg.owner.statusColor);
        dlg.statusPanel.add(dlg.statusLabel);
        dlg.statusPanel.setVisible(true);
        dlg.mainPanel.add(dlg.buttonPanel);
        dlg.mainPanel.add(dlg.statusPanel);

        if (!dlg.owner.errorMessage.trim().isEmpty())
        {
            dlg.statusLabel.setText(" " + dlg.owner.errorMessage);
            // Text starting with "INFO:" gets the info icon and colour. Anything else is shown as
            // an error.
            if (dlg.owner.errorMessage.startsWith("INFO:"))
            {
                dlg.statusLabel.setIcon(dlg.owner.infoIcon);
                dlg.statusLabel.setForeground(dlg.owner.statusColor);
            }
            else
            {
                dlg.statusLabel.setIcon(dlg.owner.errorIcon);
                dlg.statusLabel.setForeground(dlg.owner.errorColor);
            }
            dlg.validate();
            dlg.repaint();
        }

        // enable only the capabilities the device supports
        dlg.adfBox.setEnabled(dlg.owner.adfSupported.equalsIgnoreCase("Y"));
        dlg.discardBlankBox.setEnabled(dlg.owner.autoDiscardSupported.equalsIgnoreCase("Y"));
        dlg.duplexBox.setEnabled(dlg.owner.duplexSupported.equalsIgnoreCase("Y"));
        dlg.autoBrightnessBox.setEnabled(dlg.owner.autoBrightSupported.equalsIgnoreCase("Y"));
        dlg.autoRotateBox.setEnabled(dlg.owner.autoRotateSupported.equalsIgnoreCase("Y"));
        dlg.skewBox.setEnabled(dlg.owner.autoDeskewSupported.equalsIgnoreCase("Y"));
        // Selection is set independently of enabling, so a box can appear checked but disabled.
        dlg.adfBox.setSelected(dlg.owner.adfEnabled);
        dlg.discardBlankBox.setSelected(dlg.owner.capAutoContrast);
        dlg.duplexBox.setSelected(dlg.owner.capSmartScan);
        dlg.autoBrightnessBox.setSelected(dlg.owner.autoBrightness);
        dlg.autoRotateBox.setSelected(dlg.owner.autoRotate);
        dlg.skewBox.setSelected(dlg.owner.autoDeskew);
        DebugLog.writeLog(dlg.owner.logIndent + "indADF: " + dlg.owner.adfSupported
                          + ", indDiscardBlankPages: " + dlg.owner.autoDiscardSupported
                          + ", indDuplexScan: " + dlg.owner.duplexSupported
                          + ", indAutoBrightness: " + dlg.owner.autoBrightSupported
                          + ", indAutoRotateImage: " + dlg.owner.autoRotateSupported
                          + ", indDocumentSkew: " + dlg.owner.autoDeskewSupported);
        // Only the exact value "N" counts as unsupported. Other values leave Set enabled even when
        // every box is disabled.
        if (dlg.owner.adfSupported.equals("N") && dlg.owner.autoDiscardSupported.equals("N")
            && dlg.owner.duplexSupported.equals("N") && dlg.owner.autoBrightSupported.equals("N")
            && dlg.owner.autoRotateSupported.equals("N") && dlg.owner.autoDeskewSupported.equals("N"))
        {
            setButton.setEnabled(false);
            // This replaces any status text set above.
            dlg.statusLabel.setText("None of the capabilities above are supported for current device.");
            dlg.statusLabel.setIcon(dlg.owner.infoIcon);
            dlg.statusLabel.setForeground(dlg.owner.statusColor);
        }
        else
        {
            setButton.setEnabled(true);
        }
        // Content is added last because setVisible blocks.
        dlg.dialog.getContentPane().add(dlg.mainPanel);
        dlg.dialog.setVisible(true);
    }
}
