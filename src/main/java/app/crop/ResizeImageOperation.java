package app.crop;

import javax.swing.SwingWorker;

final class ResizeImageOperation
{
    final ResizeDialog resizeDialog;
    
    /**
     * Runs the resize on a SwingWorker and reports progress through ResizeProgressListener.
     */
    public ResizeImageOperation(final ResizeDialog dialog)
    {            
      resizeDialog = dialog;
      DebugLog.writeLog(resizeDialog.panel.logIndent + "resizeImagePageOp...");
      SwingWorker resizeImageOp = new ImageResizeWorker(this,resizeDialog);
      resizeImageOp.addPropertyChangeListener(new ResizeProgressListener(this,resizeDialog));
      resizeImageOp.execute();
            
    }     
}
