package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This listener reflects the insert worker's progress on the owner's bar and closes the upload
 * dialog when the worker is done.
 */
final class SaveProgressListener implements PropertyChangeListener
{
    private UploadClickListener listener;

    SaveProgressListener(UploadClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        // if the progress bar state is changed
        if ("progress".equals(propertyChangeEvent.getPropertyName()))
        {
            DebugLog.writeLog(listener.dialog.owner.logIndent + "insertBLOBtask progress Event... Updating Progress Bar");
            // For "progress" the SwingWorker new value is an Integer from 0 to 100.
            listener.dialog.owner.progressBar.setValue((Integer)propertyChangeEvent.getNewValue());
            listener.dialog.owner.progressBar.revalidate();
            listener.dialog.owner.progressBar.repaint();
        }

        // if the state was changed
        if ("state".equals(propertyChangeEvent.getPropertyName()))
        {
            String msgStr;
            Object stateObj = propertyChangeEvent.getNewValue();
            msgStr = stateObj.toString();
            // The state value is a SwingWorker.StateValue. Disposing here ends the modal wait in
            // the UploadDialog constructor.
            if (msgStr.equals("DONE"))
            {
                listener.dialog.dialog.dispose();
                // This is the same completion flag that Cancel sets.
                EBR_Bean.isProcessComplete = "Y";
                DebugLog.writeLog(listener.dialog.owner.logIndent + "Dispose DBUploadDlg and set EBR_Bean proc complete Y");
            }
        }
    }
}
