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
import javax.swing.JTextField;

final class UploadDialog2 extends JDialog {
    JDialog modalDialog;
    private int dialogHeight = 298;
    private String iconPath;
    private URL iconUrl;
    private JPanel mainPanel = new JPanel();
    private JPanel headerPanel = new JPanel();
    private JPanel instructionPanel = new JPanel();
    private JPanel urlPanel = new JPanel(new FlowLayout());
    private JPanel filenamePanel = new JPanel(new FlowLayout());
    private JPanel progressPanel = new JPanel(new FlowLayout());
    private JPanel buttonPanel = new JPanel();
    private JPanel statusPanel = new JPanel();
    Color defaultTextColor = Color.BLUE;
    Color errorColor = new Color(153, 0, 0);
    private Font labelFont = new Font("Tahoma", 1, 12);
    private Font titleFont = new Font("Tahoma", 1, 14);
    JTextField urlField = new JTextField(55);
    private JTextField filenameField = new JTextField(55);
    private JLabel titleLabel = new JLabel();
    JLabel statusLabel;
    JButton uploadButton;
    JButton cancelButton;
    private ImageIcon titleIcon = new ImageIcon(this.getClass().getResource("/icons/saveAppSvr.gif"));

    final BarcodeReaderPanel owner;

    public UploadDialog2(BarcodeReaderPanel panel, String namePrefix, String docName, String pageFrom, String pageTo) {
        owner = panel;
        panel.progressBar.setValue(0);
        panel.progressBar.validate();
        panel.progressBar.repaint();
        if (panel.autoUploadFlag.equals("Y")) {
            this.dialogHeight = 270;
        }

        panel.setSaveDocValues2(Integer.parseInt(pageFrom), Integer.parseInt(pageTo));
        if (DebugLog.deploymentTier.equals("DIRECT")) {
            this.modalDialog = new JDialog(BarcodeReaderPanel.getFrame(), true);
        } else {
            this.modalDialog = new JDialog(EBR_Bean.EBR_Frame, true);
        }

        this.modalDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.modalDialog.setResizable(false);
        this.modalDialog.setUndecorated(true);
        this.modalDialog.getRootPane().setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.DARK_GRAY));
        this.modalDialog.setSize(new Dimension(800, this.dialogHeight));
        this.mainPanel.setLayout(new BoxLayout(this.mainPanel, 1));
        this.mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 1, 2));
        this.mainPanel.setBackground(Color.LIGHT_GRAY);
        this.headerPanel = new JPanel(new FlowLayout(0));
        this.headerPanel.setBackground(Color.WHITE);
        this.headerPanel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        this.titleLabel.setText("Upload Document to Documents Server");
        this.titleLabel.setBackground(Color.WHITE);
        this.titleLabel.setIcon(this.titleIcon);
        this.titleLabel.setFont(this.titleFont);
        this.headerPanel.add(this.titleLabel);
        this.mainPanel.add(this.headerPanel);
        JLabel instructionLine1 = new JLabel("Upload URL MUST be a HTTP URI that will handle the request to process the", 0);
        JLabel instructionLine2 = new JLabel("incoming data and generate the output file into its destination folder.", 0);
        instructionLine1.setForeground(Color.DARK_GRAY);
        instructionLine1.setFont(new Font("Tahoma", 1, 14));
        instructionLine2.setForeground(Color.DARK_GRAY);
        instructionLine2.setFont(new Font("Tahoma", 1, 14));
        this.instructionPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 25, 5));
        this.instructionPanel.add(instructionLine1);
        this.instructionPanel.add(instructionLine2);
        this.mainPanel.add(this.instructionPanel);
        if (panel.autoUploadFlag.equals("Y")) {
            this.urlField.setEditable(false);
        } else {
            this.urlField.setEditable(true);
        }

        this.urlPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        this.urlPanel.add(new JLabel("                  Upload URL:", 0));
        this.urlField.setHorizontalAlignment(2);
        this.urlField.setFont(this.labelFont);
        this.urlField.setText(panel.serverAddress);
        this.urlPanel.add(this.urlField);
        this.mainPanel.add(this.urlPanel);
        this.filenamePanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        this.filenamePanel.add(new JLabel("   Destination Filename:", 0));
        this.filenameField.setEditable(false);
        this.filenameField.setHorizontalAlignment(2);
        this.filenameField.setFont(this.labelFont);
        this.filenameField.setText(namePrefix + docName + "." + panel.fileExtension.toLowerCase());
        this.filenamePanel.add(this.filenameField);
        this.mainPanel.add(this.filenamePanel);
        this.uploadButton = new JButton("Upload");
        this.iconPath = "/icons/OK.gif";
        this.iconUrl = BarcodeReaderPanel.class.getResource(this.iconPath);
        this.uploadButton.setIcon(new ImageIcon(this.iconUrl));
        this.cancelButton = new JButton("Cancel");
        this.iconPath = "/icons/cancel.gif";
        this.iconUrl = BarcodeReaderPanel.class.getResource(this.iconPath);
        this.cancelButton.setIcon(new ImageIcon(this.iconUrl));
        this.uploadButton.setEnabled(true);
        this.cancelButton.setEnabled(true);
        this.uploadButton.addActionListener(new UploadButtonListener(this, panel, namePrefix, docName));
        this.cancelButton.addActionListener(new UploadCancelListener(this, panel));
        this.buttonPanel.add(this.uploadButton);
        this.buttonPanel.add(this.cancelButton);
        this.mainPanel.add(this.buttonPanel);
        this.progressPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        this.progressPanel.add(new JLabel("Progress:", 0));
        panel.progressBar.setPreferredSize(new Dimension(200, 30));
        panel.progressBar.setStringPainted(true);
        this.progressPanel.add(panel.progressBar);
        this.mainPanel.add(this.progressPanel);
        this.statusPanel = new JPanel(new FlowLayout(0));
        this.statusPanel.setBackground(new Color(230, 230, 230));
        this.statusPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        this.statusLabel = new JLabel();
        this.statusLabel.setFont(new Font("Tahoma", 1, 14));
        if (panel.autoUploadFlag.equals("N")) {
            this.statusLabel.setForeground(Color.BLUE);
            this.statusLabel.setText("Press 'Upload' or 'Cancel' button.");
            this.statusLabel.setIcon(panel.infoIcon);
        }

        this.statusPanel.add(this.statusLabel);
        this.statusPanel.setVisible(true);
        this.mainPanel.add(this.statusPanel);
        this.modalDialog.add(this.mainPanel);
        this.modalDialog.setLocationRelativeTo(panel.toolbarPanel);
        this.modalDialog.setVisible(true);
    }
}
