package app.crop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * "Resize, Rotate & Optimize Image" dialog for the current page. The constructor builds the modal
 * dialog and returns when it is closed.
 */
final class ResizeDialog
{
    final BarcodeReaderPanel panel;
    JDialog dialog;
    JLabel statusLabel = new JLabel(" ");
    JTextField widthField = new JTextField(5);
    JTextField heightField = new JTextField(5);
    JComboBox<String> percentInput = new JComboBox<>(new String[] {"25", "50", "75", "100", "150", "200"});
    ButtonGroup unitGroup = new ButtonGroup();
    String resizeUnit = "px";
    JComboBox<String> rotationBox = new JComboBox<>(new String[] {"0", "90", "180", "270"});
    JCheckBox flipCheckBox = new JCheckBox("Flip rotation");
    int originalWidth, originalHeight, computedWidth, computedHeight;
    BufferedImage image;

    ResizeDialog(BarcodeReaderPanel owner, byte marker)
    {
        panel = owner;
        panel.errorMessage = "";
        image = panel.getCurrentImage();
        originalWidth = image.getWidth();
        originalHeight = image.getHeight();
        widthField.setText(Integer.toString(originalWidth));
        heightField.setText(Integer.toString(originalHeight));
        widthField.setInputVerifier(new WidthInputVerifier(this, panel));
        heightField.setInputVerifier(new HeightInputVerifier(this, panel));
        percentInput.setEditable(true);
        percentInput.setSelectedItem("100");
        percentInput.setEnabled(false);
        percentInput.addActionListener(new ResizeRecalcListener(this, panel));
        rotationBox.setEditable(true);

        JRadioButton pixels = new JRadioButton("Pixels", true);
        pixels.setActionCommand("px");
        JRadioButton percent = new JRadioButton("Percent");
        percent.setActionCommand("%");
        for (JRadioButton b : new JRadioButton[] {pixels, percent}) {
            unitGroup.add(b);
            b.addActionListener(new ResizeUnitListener(this, panel));
        }

        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel("Width (pixels):"));
        fields.add(widthField);
        fields.add(new JLabel("Height (pixels):"));
        fields.add(heightField);
        fields.add(pixels);
        fields.add(percent);
        fields.add(new JLabel("Percent of original:"));
        fields.add(percentInput);
        fields.add(new JLabel("Rotate (degrees):"));
        fields.add(rotationBox);
        fields.add(flipCheckBox);

        JButton apply = new JButton("Apply");
        apply.addActionListener(new ResizeApplyListener(this, panel));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ResizeCancelListener(this, panel));
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(apply);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.NORTH);
        south.add(statusLabel, BorderLayout.SOUTH);

        dialog = new JDialog(BarcodeReaderPanel.getFrame(), "Resize, Rotate & Optimize Image", true);
        dialog.getContentPane().add(fields, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }

    /** Width and height follow the chosen percentage of the original size. */
    void resizePercent()
    {
        try {
            double pct = Double.parseDouble(percentInput.getEditor().getItem().toString().trim());
            computedWidth = (int) Math.round(originalWidth * pct / 100.0);
            computedHeight = (int) Math.round(originalHeight * pct / 100.0);
            widthField.setText(Integer.toString(computedWidth));
            heightField.setText(Integer.toString(computedHeight));
        } catch (NumberFormatException e) {
            statusLabel.setText(" Percent MUST be a number.");
            statusLabel.setIcon(panel.errorIcon);
            statusLabel.setForeground(panel.errorColor);
        }
    }
}
