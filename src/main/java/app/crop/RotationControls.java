package app.crop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Rotate Selection controls: a slider (720 = 0 degrees, two steps a degree) and a degree field
 * that rotate the selected area's preview, Reset, and OK to apply it to the page. The constructor
 * builds the modal dialog and returns when it is closed.
 */
final class RotationControls
{
    final BarcodeReaderPanel owner;
    JDialog dialog;
    DecimalFormat degreeFormat = new DecimalFormat("0.0");

    RotationControls(BarcodeReaderPanel panel)
    {
        owner = panel;
        JTextField degreeField = new JTextField("0.0", 6);
        degreeField.addActionListener(new RotateInputListener(this, panel, degreeField));
        owner.zoomSlider = new JSlider(0, 1440, 720);
        owner.zoomSlider.addChangeListener(new RotationSliderListener(this, panel, degreeField));
        JButton reset = new JButton("Reset");
        reset.addActionListener(new ResetRotationListener(this, panel));
        JButton ok = new JButton("OK");
        ok.addActionListener(new ConfirmRotateListener(this, panel));

        JPanel controls = new JPanel(new FlowLayout());
        controls.add(new JLabel("Degrees:"));
        controls.add(degreeField);
        controls.add(reset);
        controls.add(ok);

        dialog = new JDialog(BarcodeReaderPanel.getFrame(), "Rotate Selection", true);
        dialog.getContentPane().add(owner.zoomSlider, BorderLayout.CENTER);
        dialog.getContentPane().add(controls, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }
}
