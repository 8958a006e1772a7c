package app.crop;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import com.jhlabs.image.ContrastFilter;

/**
 * Brightness/Contrast dialog for the working image; the sliders work in hundredths, 100 = 1.0.
 * The constructor builds the modal dialog and returns when it is closed.
 */
final class ImageSettingsPanel
{
    final BarcodeReaderPanel owner;
    JDialog dialog;
    float brightness = 1.0f, contrast = 1.0f;

    ImageSettingsPanel(BarcodeReaderPanel panel, byte marker)
    {
        owner = panel;
        JSlider brightnessSlider = new JSlider(0, 200, 100);
        brightnessSlider.addChangeListener(new BrightnessSliderListener(this, panel, brightnessSlider));
        JSlider contrastSlider = new JSlider(0, 200, 100);
        contrastSlider.addChangeListener(new ContrastSliderListener(this, panel, contrastSlider));
        JButton resetBrightness = new JButton("Reset");
        resetBrightness.addActionListener(new BrightnessResetListener(this, panel, brightnessSlider));
        JButton resetContrast = new JButton("Reset");
        resetContrast.addActionListener(new ContrastResetListener(this, panel, contrastSlider));
        JButton close = new JButton("Close");
        close.addActionListener(new DialogCloseListener(this, panel));

        JPanel rows = new JPanel(new GridLayout(0, 3, 4, 4));
        rows.add(new JLabel("Brightness:"));
        rows.add(brightnessSlider);
        rows.add(resetBrightness);
        rows.add(new JLabel("Contrast:"));
        rows.add(contrastSlider);
        rows.add(resetContrast);

        dialog = new JDialog(BarcodeReaderPanel.getFrame(), "Brightness / Contrast", true);
        dialog.getContentPane().add(rows, BorderLayout.CENTER);
        dialog.getContentPane().add(close, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }

    /** Applies brightness and contrast to the working image and shows the result. */
    void updateSlidingBar()
    {
        ContrastFilter filter = new ContrastFilter();
        filter.setBrightness(brightness);
        filter.setContrast(contrast);
        BarcodeReaderPanel.displayFilterAction(owner, "Contrast", filter.filter(owner.workingImage, null));
    }
}
