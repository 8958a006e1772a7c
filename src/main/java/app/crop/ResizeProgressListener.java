package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Closes the resize dialog when the resize worker is done, or shows the panel's error in it.
 */
final class ResizeProgressListener implements PropertyChangeListener
{
    private ResizeDialog resizeDialog;

    ResizeProgressListener(ResizeImageOperation operation, ResizeDialog dialog)
    {
        resizeDialog = dialog;
    }

    public final void propertyChange(PropertyChangeEvent event)
    {
        if ("state".equals(event.getPropertyName()) && event.getNewValue().toString().equals("DONE")) {
            if (resizeDialog.panel.errorMessage.trim().isEmpty()) {
                resizeDialog.dialog.dispose();
            } else {
                resizeDialog.statusLabel.setText(" " + resizeDialog.panel.errorMessage);
                resizeDialog.statusLabel.setIcon(resizeDialog.panel.errorIcon);
                resizeDialog.statusLabel.setForeground(resizeDialog.panel.errorColor);
            }
        }
    }
}
