package app.crop;

import javax.swing.SwingWorker;

    /**
     * Runs the panel's barcode scan off the event thread. The result is always null.
     */
    final class SearchWorker extends SwingWorker {
        private SearchDialogLauncher launcher;

        SearchWorker(final SearchDialogLauncher launcher, final BarcodeReaderPanel panel) {
            this.launcher = launcher;
        }
            
            protected final Object doInBackground() {
                  BarcodeReaderPanel.decodeCurrentDocument(launcher.owner);  // scans barcodes
                  return null;
            }                 
      }
