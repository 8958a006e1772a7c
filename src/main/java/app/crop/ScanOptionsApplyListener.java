package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScanOptionsApplyListener implements ActionListener {
    private ScanOptionsDialog owner;

    ScanOptionsApplyListener(ScanOptionsDialog optionsDialog) {
        this.owner = optionsDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.owner.adfEnabled = this.owner.adfBox.isSelected();
        this.owner.owner.capAutoContrast = this.owner.discardBlankBox.isSelected();
        this.owner.owner.capSmartScan = this.owner.duplexBox.isSelected();
        this.owner.owner.autoBrightness = this.owner.autoBrightnessBox.isSelected();
        this.owner.owner.autoRotate = this.owner.autoRotateBox.isSelected();
        this.owner.owner.autoDeskew = this.owner.skewBox.isSelected();
        DebugLog.writeLog(this.owner.owner.logIndent + "cbADFBoolVal: " + this.owner.owner.adfEnabled + ", cbDiscardBlanksBoolVal: " + this.owner.owner.capAutoContrast + ", cbDuplexScanBoolVal: " + this.owner.owner.capSmartScan + ", cbAutoBrightBoolVal: " + this.owner.owner.autoBrightness + ", cbAutoRotateBoolVal: " + this.owner.owner.autoRotate + ", cbAutoDocSkewBoolVal: " + this.owner.owner.autoDeskew);
        this.owner.dialog.dispose();
    }
}
