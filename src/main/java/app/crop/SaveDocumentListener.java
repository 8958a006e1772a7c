package app.crop;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveDocumentListener implements ActionListener {
    private DocSaver parent;

    SaveDocumentListener(DocSaver docSaver, BarcodeReaderPanel owner) {
        this.parent = docSaver;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        parent.owner.errorMessage = "";
        if (parent.folderField.getText().trim().isEmpty()) {
            parent.owner.clearStatusLabel2();
            parent.folderField.requestFocus();
            parent.messageLabel.setText(" Folder Location MUST be specified.");
            parent.messageLabel.setIcon(this.parent.owner.errorIcon);
            parent.messageLabel.setForeground(this.parent.owner.errorColor);
        } else if (parent.nameField.getText().trim().isEmpty()) {
            parent.owner.clearStatusLabel2();
            parent.nameField.requestFocus();
            parent.messageLabel.setText(" Document Name MUST be specified.");
            parent.messageLabel.setIcon(this.parent.owner.errorIcon);
            parent.messageLabel.setForeground(this.parent.owner.errorColor);
        } else {
            if (parent.startPageField.getText().trim().isEmpty()) {
                parent.startPageField.setText("1");
            }

            if (parent.endPageField.getText().trim().isEmpty()) {
                parent.endPageField.setText(Integer.toString(parent.owner.totalPages));
            }

            String startPage = parent.startPageField.getText().trim();
            String endPage = parent.endPageField.getText().trim();
            String folder;
            if (!parent.owner.isNumeric(startPage)) {
                parent.owner.clearStatusLabel2();
                parent.startPageField.setText("");
                parent.startPageField.requestFocus();
                parent.messageLabel.setText(" Start Page MUST be an Integer between 1 and " + parent.owner.totalPages);
                parent.messageLabel.setIcon(this.parent.owner.errorIcon);
                parent.messageLabel.setForeground(this.parent.owner.errorColor);
            } else if (Integer.parseInt(startPage) <= 0) {
                parent.owner.clearStatusLabel2();
                parent.startPageField.setText("");
                parent.startPageField.requestFocus();
                parent.messageLabel.setText(" Start Page MUST be greater than 0");
                parent.messageLabel.setIcon(this.parent.owner.errorIcon);
                parent.messageLabel.setForeground(this.parent.owner.errorColor);
            } else if (!parent.owner.isNumeric(endPage)) {
                parent.owner.clearStatusLabel2();
                parent.endPageField.setText("");
                parent.endPageField.requestFocus();
                parent.messageLabel.setText(" End Page MUST be an Integer between 1 and " + parent.owner.totalPages);
                parent.messageLabel.setIcon(this.parent.owner.errorIcon);
                parent.messageLabel.setForeground(this.parent.owner.errorColor);
            } else if (Integer.parseInt(endPage) <= 0) {
                parent.owner.clearStatusLabel2();
                parent.endPageField.setText("");
                parent.endPageField.requestFocus();
                parent.messageLabel.setText(" End Page MUST be greater than 0");
                parent.messageLabel.setIcon(this.parent.owner.errorIcon);
                parent.messageLabel.setForeground(this.parent.owner.errorColor);
            } else if (Integer.parseInt(endPage) > parent.owner.totalPages) {
                parent.owner.clearStatusLabel2();
                parent.endPageField.setText("");
                parent.endPageField.requestFocus();
                parent.messageLabel.setText(" End Page MUST be less than or equal to " + parent.owner.totalPages);
                parent.messageLabel.setIcon(this.parent.owner.errorIcon);
                parent.messageLabel.setForeground(this.parent.owner.errorColor);
            } else if (Integer.parseInt(startPage) > Integer.parseInt(endPage)) {
                parent.owner.clearStatusLabel2();
                parent.startPageField.requestFocus();
                parent.messageLabel.setText(" Start Page MUST NOT be greater than " + endPage);
                parent.messageLabel.setIcon(this.parent.owner.errorIcon);
                parent.messageLabel.setForeground(this.parent.owner.errorColor);
            } else {
                parent.messageLabel.setForeground(Color.BLUE);
                parent.messageLabel.setText(" ");
                parent.messageLabel.setIcon(null);
                parent.dialog.setCursor(new Cursor(3));
                folder = parent.folderField.getText();

                String docName = parent.nameField.getText();
                String lastChar = folder.substring(folder.length() - 1);
                if (!"/".equals(lastChar) && !"\\".equals(lastChar)) {
                    folder = folder + "/";
                }

                String fileName = docName;
                DebugLog.writeLog(parent.owner.logIndent + "Call saveDocLNF, filename: " + fileName + ", startPage: " + startPage + ", endPage: " + endPage);
                parent.owner.saveToFolder(folder, fileName, startPage, endPage);
                if (!this.parent.owner.errorMessage.trim().isEmpty()) {
                    parent.owner.clearStatusLabel2();
                    parent.messageLabel.setText(" " + parent.owner.errorMessage);
                    parent.messageLabel.setIcon(parent.owner.errorIcon);
                    parent.messageLabel.setForeground(parent.owner.errorColor);
                    parent.dialog.setCursor(new Cursor(0));
                } else {
                    parent.dialog.dispose();
                    parent.dialog.setCursor(new Cursor(0));
                }
            }
        }
    }
}
