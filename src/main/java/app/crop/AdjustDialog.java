package app.crop;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Levels dialog: the input range (slider one) and the output range (slider two) of the working
 * image, 0..200 for 0..1. The constructor builds the modal dialog and returns when it is closed.
 */
final class AdjustDialog
{
    final BarcodeReaderPanel owner;
    JDialog dialog;
    RangeSlider sliderOne = new RangeSlider(0, 200);
    RangeSlider sliderTwo = new RangeSlider(0, 200);
    float sliderOneLow = 0.0f, sliderOneHigh = 1.0f, sliderTwoLow = 0.0f, sliderTwoHigh = 1.0f;

    AdjustDialog(BarcodeReaderPanel panel, byte marker)
    {
        owner = panel;
        sliderOne.addChangeListener(new SliderOneListener(this, panel));
        sliderTwo.addChangeListener(new SliderTwoListener(this, panel));
        JButton resetOne = new JButton("Reset");
        resetOne.addActionListener(new SliderOneResetListener(this, panel));
        JButton resetTwo = new JButton("Reset");
        resetTwo.addActionListener(new SliderTwoResetListener(this, panel));
        JButton close = new JButton("Close");
        close.addActionListener(new CloseAdjustListener(this, panel));

        JPanel rows = new JPanel(new GridLayout(0, 3, 4, 4));
        rows.add(new JLabel("Input Levels:"));
        rows.add(sliderOne);
        rows.add(resetOne);
        rows.add(new JLabel("Output Levels:"));
        rows.add(sliderTwo);
        rows.add(resetTwo);

        dialog = new JDialog(BarcodeReaderPanel.getFrame(), "Levels", true);
        dialog.getContentPane().add(rows, BorderLayout.CENTER);
        dialog.getContentPane().add(close, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }

    /** Applies the levels to the working image and shows the result as the current page. */
    void imageOperation()
    {
        LevelsFilter levels = new LevelsFilter();
        levels.setInputBlack(sliderOneLow);
        levels.setInputWhite(sliderOneHigh);
        levels.setOutputBlack(sliderTwoLow);
        levels.setOutputWhite(sliderTwoHigh);
        BufferedImage result = levels.filter(owner.workingImage, null);
        BarcodeReaderPanel.displayFilterAction(owner, "Levels", result);
    }
}
