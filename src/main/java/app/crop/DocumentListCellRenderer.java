package app.crop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

final class DocumentListCellRenderer extends DefaultListCellRenderer {
    private int cellSize = 100;

    DocumentListCellRenderer(BarcodeReaderPanel owner) {
        this(owner, 100);
    }

	private DocumentListCellRenderer(BarcodeReaderPanel owner, int size) {
        new BufferedImage(100, 100, 2);
    }

    // List values are prebuilt panels; the renderer only restyles them by selection state.
    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        JLabel label = null;
        JPanel innerPanel = null;
        JPanel cellPanel = (JPanel) value;
        Component[] components = cellPanel.getComponents();

        for (int i = 0; i < components.length; ++i) {
            if (components[i] instanceof JPanel) {
                innerPanel = (JPanel) ((JPanel) components[i]).getComponent(0);
                label = (JLabel) innerPanel.getComponent(0);
            }
        }

        if (isSelected) {
            cellPanel.setBorder(BorderFactory.createEtchedBorder());
            cellPanel.setBackground(Color.BLUE);
            cellPanel.getComponent(0).setBackground(new Color(204, 204, 255));
            label.setForeground(Color.WHITE);
            label.setFont(new Font("Tahoma", 1, 14));
            innerPanel.setBackground(new Color(0, 51, 102));
        } else {
            cellPanel.setBorder(BorderFactory.createEmptyBorder());
            cellPanel.setBackground(Color.WHITE);
            cellPanel.getComponent(0).setBackground(Color.WHITE);
            label.setForeground(Color.DARK_GRAY);
            label.setFont(new Font("Tahoma", 0, 12));
            innerPanel.setBackground(Color.WHITE);
        }

        return cellPanel;
    }

    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(this.cellSize, this.cellSize + 20);
    }
}
