package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveFormatListener implements ActionListener {
    private DocPrefsSaver parent;

    SaveFormatListener(DocPrefsSaver prefsSaver, BarcodeReaderPanel owner) {
        this.parent = prefsSaver;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.parent.owner.jpegFormat = this.parent.formatBox.getSelectedItem().toString();
        this.parent.owner.jpegCompressionType = this.parent.compTypeBox.getSelectedIndex() + 1;
        this.parent.owner.jpegQuality = this.parent.qualityBox.getSelectedIndex() + 1;
        this.parent.owner.altFormat = "tif";
        this.parent.owner.altLevel = this.parent.manyCompTypeBox.getSelectedIndex() + 1;
        this.parent.owner.altDepth = this.parent.manyQualityBox.getSelectedIndex() + 1;
        DebugLog.writeLog(this.parent.owner.logIndent + "Set saveSingleImgFormat: " + this.parent.owner.jpegFormat + ", saveSingleCompType: " + this.parent.owner.jpegCompressionType + ", saveSingleCompQlty: " + this.parent.owner.jpegQuality + ", saveManyImgFormat: " + this.parent.owner.altFormat + ", saveManyCompType: " + this.parent.owner.altLevel + ", saveManyCompQlty: " + this.parent.owner.altDepth);
        this.parent.dialog.dispose();
    }
}
