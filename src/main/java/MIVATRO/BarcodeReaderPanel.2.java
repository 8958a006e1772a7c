package MIVATRO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Main barcode reader panel: page thumbnails on the west, the page viewer in the centre, and a
 * command bar that sits either under the top buttons or in a scrolling side column. It also
 * receives the item events from the page combo and every check box created here.
 */
public final class BarcodeReaderPanel extends javax.swing.JPanel implements ItemListener {

    /**
     * Static, so every instance of the panel shares one status string.
     */
    public static String statusText = "";

    ArrayList fileNames = new ArrayList();
    ArrayList pageFiles = new ArrayList();
    ArrayList pageWidths = new ArrayList();

    /**
     * One shared zero-margin Insets, so icon buttons sit tight against their text.
     */
    private static final Insets noInsets = new Insets(0, 0, 0, 0);
    private JScrollPane imageScrollPane;
    private JScrollPane previewScroll;

    String scanType;

    /**
     * Kept in step with the "Hide UI?" check box: checked means the device UI is not shown, so
     * this starts false while that box starts selected.
     */
    boolean showDeviceUI = false;
    String logIndent = "     ";

    String subIndent = "           ";
    CropPanel cropPanel = new CropPanel(this);

    private JCheckBox autoCropCheckBox;
    private JCheckBox autoContrastBox;
    private JCheckBox autoRotateCheck;
    private JCheckBox duplexCheck;
    JCheckBox compressCheck;
    JComboBox resolutionCombo;
    private JFileChooser fileChooser;
    private JFileChooser fileChooser2;
    private JPanel topToolbarPanel2;
    private JPanel topButtonPanel;
    JPanel bottomToolbar2;
    JList thumbnailList;
    JPanel toolbarPanel;
    JPanel imagePanel;
    private JPanel toolbarPanel2;
    private JPanel displayResolutionPanel;
    private JPanel deviceToolbar;
    private JPanel footerPanel;
    private JPanel rightPanel;
    JScrollPane pageListScroll;
    DefaultListModel thumbnailModel;
    JLabel statusLabel;

    private Border vertBorder = javax.swing.BorderFactory.createEmptyBorder(2, 0, 2, 0);
    private Border bandBorder = javax.swing.BorderFactory.createEmptyBorder(3, 0, 3, 0);
    private Border paddedBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private Border etchedBorder = BorderFactory.createEtchedBorder();

    JButton cropButton = null;
    JButton acquireButton = null;
    private JButton acquireButton2 = null;
    private JButton clearDocButton = null;
    JButton closeDocButton = null;
    JButton cropButton2 = null;
    private JButton deletePageButton = null;
    JButton deleteButton = null;
    private JButton addDocBeforeButton = null;
    private JButton addDocAfterButton = null;
    private JButton addDeviceBeforeButton = null;
    private JButton addDeviceAfterButton = null;
    private JButton firstButton = null;
    private JButton previousButton = null;
    private JButton nextButton = null;
    JButton acceptButton = null;
    private JButton cropApplyButton = null;
    private JButton grayscaleButton = null;
    JButton deleteButton2 = null;
    JButton emailButton = null;
    JButton faxButton = null;
    private JButton clearButton = null;
    JButton browseButton = null;
    private JButton helpButton = null;
    private JButton exitButton = null;
    JButton filterButton = null;
    JButton helpButton2 = null;
    boolean documentOpen = false;

    JComboBox pageCombo;
    JTextField pageCountField;
    private JTextField deviceField;
    private JTextField displayWidthField;
    private JTextField displayHeightField;
    private JTextField actualWidthField;
    private JTextField actualHeightField;
    private Action buttonListener;
    Font labelFont;
    private JLabel deviceLabel;
    private JLabel resolutionLabel;
    private JLabel pageLabel;
    private JLabel gotoLabel;
    private JLabel displayWidthLabel;
    private JLabel displayHeightLabel;
    private JLabel displayWidthUnit;
    private JLabel displayHeightUnit;
    private JLabel actualWidthLabel;
    private JLabel actualHeightLabel;
    private JLabel actualWidthUnit;
    private JLabel actualHeightUnit;
    private JTextField verticalSpacer1;
    private JTextField pathField;
    private JTextField rotateField;
    private JTextField verticalSpacer4;
    private JTextField cropMseRelField;
    private JTextField compressField;
    private JTextField ocrResultField;
    private JLabel horizontalSpacer1;
    private JLabel horizontalSpacer2;
    private JLabel horizontalSpacer3;
    private JLabel horizontalSpacer4;
    private JLabel compressLabel2;
    private JLabel horizontalSpacer6;
    private JLabel horizontalSpacer7;
    private JLabel horizontalSpacer9;
    private JLabel horizontalSpacer10;
    private JSeparator navSeparator1;
    private JSeparator navSeparator2;
    private int bottomToolbarWidth;
    private int bottomToolbarHeight;
    private String toolbarOrientation;
    private int pageListHeight;
    JRadioButton fitWidthRadio;
    JRadioButton documentScopeRadio;
    private ButtonGroup scopeGroup;
    private JLabel scopeLabel;
    public String primaryText;
    public String secondaryText;

    /**
     * Build User Interface. */
    public final void buildUI() {
        DebugLog.writeLog(logIndent + "imageMgr_init()");

        // Registers ImageIO reader and writer plugins found on the class path, so their formats
        // can be decoded before any page image is read.
        ImageIO.scanForPlugins();
        fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);

        fileChooser2 = new JFileChooser();
        fileChooser2.setMultiSelectionEnabled(false);
        // Initialize page list
        thumbnailModel = new DefaultListModel();
        // The list shows whatever is in thumbnailModel. The renderer and the selection listener
        // both get this panel, so they can reach its state.
        thumbnailList = new JList(thumbnailModel);
        thumbnailList.setCellRenderer(new DocumentListCellRenderer(this));
        thumbnailList.setOpaque(true);
        ThumbnailSelectionListener thumbnailListListener = new ThumbnailSelectionListener(this);
        thumbnailList.addListSelectionListener(thumbnailListListener);
        // Create viewer toolbar panel

        toolbarPanel = new JPanel(new BorderLayout());
        toolbarPanel.setBorder(BorderFactory.createEtchedBorder());

        toolbarPanel2 = new JPanel(new BorderLayout());
        toolbarPanel2.setBorder(BorderFactory.createCompoundBorder(etchedBorder, paddedBorder));
        toolbarPanel2.setBackground(Color.WHITE);

        displayResolutionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        displayResolutionPanel.setBackground(Color.WHITE);
        displayResolutionPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        displayWidthLabel = new JLabel("Display Width:", SwingConstants.LEFT);
        displayResolutionPanel.add(displayWidthLabel);

        displayWidthField = new JTextField(4);
        displayWidthField.setEditable(false);
        // Caps the field at its preferred size, so a layout that honours maximum size does not
        // stretch it.
        displayWidthField.setMaximumSize(displayWidthField.getPreferredSize());
        displayWidthField.setHorizontalAlignment(SwingConstants.CENTER);
        displayWidthField.setFont(labelFont);
        displayResolutionPanel.add(displayWidthField);

        displayWidthUnit = new JLabel("px  ", SwingConstants.LEFT);
        displayResolutionPanel.add(displayWidthUnit);

        displayHeightLabel = new JLabel("Height:", SwingConstants.LEFT);
        displayResolutionPanel.add(displayHeightLabel);

        displayHeightField = new JTextField(4);
        displayHeightField.setEditable(false);
        displayHeightField.setMaximumSize(displayHeightField.getPreferredSize());
        displayHeightField.setHorizontalAlignment(SwingConstants.CENTER);
        displayHeightField.setFont(labelFont);
        displayResolutionPanel.add(displayHeightField);

        displayHeightUnit = new JLabel("px     ", SwingConstants.LEFT);
        displayResolutionPanel.add(displayHeightUnit);

        displayResolutionPanel.add(navSeparator1);
        displayResolutionPanel.add(new JLabel("     "));

        firstButton = createButton("goFirst", "first", KeyEvent.VK_HOME, "First Page (Home)");
        displayResolutionPanel.add(firstButton);
        previousButton = createButton("prev", "prev", KeyEvent.VK_PAGE_UP, "Previous Page (Page Up)");
        displayResolutionPanel.add(previousButton);

        pageLabel = new JLabel(" Page: ");
        displayResolutionPanel.add(pageLabel);

        pageCombo = new javax.swing.JComboBox();
        // The prototype sizes the combo for up to four-digit page numbers, without measuring its
        // items.
        pageCombo.setPrototypeDisplayValue("1000");
        pageCombo.setMaximumSize(pageCombo.getPreferredSize());
        // An empty entry gives the combo something to show before any document is open.
        pageCombo.addItem("");
        pageCombo.setMaximumRowCount(10);
        pageCombo.setFont(labelFont);
        displayResolutionPanel.add(pageCombo);
        documentOpen = false;
        // A selection change reaches both listeners: buttonListener gets the "goto" action and
        // this panel gets the item events. Handlers must allow for that.
        pageCombo.setActionCommand("goto");
        pageCombo.addActionListener(buttonListener);
        pageCombo.addItemListener(this);


        gotoLabel = new JLabel(" of ");
        displayResolutionPanel.add(gotoLabel);

        pageCountField = new javax.swing.JTextField(4);
        pageCountField.setEditable(false);
        pageCountField.setMaximumSize(pageCountField.getPreferredSize());
        pageCountField.setHorizontalAlignment(SwingConstants.CENTER);
        pageCountField.setFont(labelFont);
        displayResolutionPanel.add(pageCountField);

        displayResolutionPanel.add(new JLabel(" "));
        nextButton = createButton("next", "next", KeyEvent.VK_PAGE_DOWN, "Next Page (Page Down)");
        displayResolutionPanel.add(nextButton);
        acceptButton = createButton("goLast", "last", KeyEvent.VK_END, "Last Page (End)");
        displayResolutionPanel.add(acceptButton);

        displayResolutionPanel.add(new JLabel("     "));
        displayResolutionPanel.add(navSeparator2);
        displayResolutionPanel.add(new JLabel("     "));

        actualWidthLabel = new JLabel("Actual Width:", SwingConstants.LEFT);
        displayResolutionPanel.add(actualWidthLabel);

        actualWidthField = new JTextField(4);
        actualWidthField.setEditable(false);
        actualWidthField.setMaximumSize(actualWidthField.getPreferredSize());
        actualWidthField.setHorizontalAlignment(SwingConstants.CENTER);
        actualWidthField.setFont(labelFont);
        displayResolutionPanel.add(actualWidthField);

        actualWidthUnit = new JLabel("px  ", SwingConstants.LEFT);
        displayResolutionPanel.add(actualWidthUnit);

        actualHeightLabel = new JLabel("Height:", SwingConstants.LEFT);
        displayResolutionPanel.add(actualHeightLabel);

        actualHeightField = new JTextField(4);
        actualHeightField.setEditable(false);
        actualHeightField.setMaximumSize(actualHeightField.getPreferredSize());
        actualHeightField.setHorizontalAlignment(SwingConstants.CENTER);
        actualHeightField.setFont(labelFont);
        displayResolutionPanel.add(actualHeightField);

        actualHeightUnit = new JLabel("px", SwingConstants.LEFT);
        displayResolutionPanel.add(actualHeightUnit);

        displayResolutionPanel.setVisible(true);


        // Create top panel of page image panel
        imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout());

        imageScrollPane = new JScrollPane(cropPanel, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Each arrow or wheel step scrolls 50 px instead of the default few pixels.
        imageScrollPane.getVerticalScrollBar().setUnitIncrement(50);
        imageScrollPane.getHorizontalScrollBar().setUnitIncrement(50);
        imagePanel.add(imageScrollPane, BorderLayout.CENTER);

        // The vertical bar is always shown and the horizontal one never, so the list keeps its 170
        // px width whether or not it overflows.
        pageListScroll = new JScrollPane(thumbnailList, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pageListScroll.getVerticalScrollBar().setUnitIncrement(50);
        pageListScroll.setBorder(BorderFactory.createEmptyBorder());
        // Width 170 is fixed; the zero height is replaced near the end of buildUI.
        pageListScroll.setPreferredSize(new java.awt.Dimension(170, 0));
        pageListScroll.setVisible(true);
        toolbarPanel2.add(pageListScroll, BorderLayout.NORTH);
        toolbarPanel2.setVisible(true);

        deviceToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        deviceToolbar.setBackground(new Color(230, 230, 230));
        deviceToolbar.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        deviceToolbar.setVisible(true);
        statusLabel = new javax.swing.JLabel();
        statusLabel.setForeground(java.awt.Color.BLUE);
        statusLabel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        // The run of spaces gives the label a wide preferred width, so FlowLayout reserves room
        // for status text before any is set.
        statusLabel.setText("                                                                                                                           ");
        statusLabel.setIcon(null);
        deviceToolbar.add(statusLabel);

        rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

        toolbarPanel.add(displayResolutionPanel, BorderLayout.NORTH);
        toolbarPanel.add(imagePanel, BorderLayout.CENTER);
        toolbarPanel.add(rightPanel, java.awt.BorderLayout.WEST);
        toolbarPanel.add(deviceToolbar, BorderLayout.SOUTH);
        toolbarPanel.setVisible(true);

        // The footer is only built for licence type "TV". Otherwise footerPanel stays null, so the
        // add below must use exactly the same check.
        if (LicenseManager.getLicenseType().equals("TV")){
            footerPanel = new JPanel();
            footerPanel.setBorder(BorderFactory.createEtchedBorder());
            footerPanel.setLayout(new BorderLayout());
            footerPanel.setBackground(Color.WHITE);

            JLabel footerLabel = new JLabel();
            footerLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
            footerLabel.setForeground(Color.DARK_GRAY);
            footerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // Shows the product name followed by the version description and release version.
            footerLabel.setText("Ezy Barcode Reader " + LicenseManager.getVersionDescription() + ", " + LicenseManager.getReleaseVersion() + " ");
            footerPanel.add(footerLabel);
        }

        rightPanel.validate();
        rightPanel.repaint();
        toolbarPanel.validate();
        toolbarPanel.repaint();

        // Only the exact string "VERTICAL" shows the side column; any other value hides it.
        if (toolbarOrientation.equals("VERTICAL")) {
            rightPanel.setVisible(true);
        } else {
            rightPanel.setVisible(false);
        }

        // Must run after rightPanel and toolbarPanel exist: in vertical mode the command bar's
        // scroll pane goes into rightPanel.
        createToolbars();

        // These constraints take effect only while this panel's layout is a BorderLayout.
        add(toolbarPanel2, java.awt.BorderLayout.WEST);
        add(toolbarPanel, BorderLayout.CENTER);
        if (LicenseManager.getLicenseType().equals("TV")){
            add(footerPanel, BorderLayout.SOUTH);
        }
        // Page list height is the toolbar panel's current height less 15 px. For example, 615 px
        // gives a 600 px list.
        pageListHeight = toolbarPanel.getHeight() - 15;

        pageListScroll.setPreferredSize(new java.awt.Dimension(170, pageListHeight));
        this.setVisible(true);

        this.validate();
        this.repaint();
        // Starts with every document and device control off, since no document is open yet.
        updateButtons("OFF", "OFF");
        // Set last, so the flag is raised only once every control exists.
        EBR_Bean.EBR_BeanConfigured = true;
    }

    /**
     * Builds the top button row and the command bar. With "HORIZONTAL" the bar is a FlowLayout row
     * placed under the top buttons. With any other value it is a vertical BoxLayout column inside
     * previewScroll, which goes into rightPanel. The same test near the end of this method chooses
     * where the bar goes, so both tests must agree.
     */
    private void createToolbars() {

        JButton b;

        DebugLog.writeLog(logIndent + "createToolbars()");
        topToolbarPanel2 = new JPanel();
        topToolbarPanel2.setLayout(new BorderLayout());
        topButtonPanel = new JPanel();
        topButtonPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        bottomToolbar2 = new JPanel();
        bottomToolbar2.setVisible(true);

        // previewScroll is only created in the else branch, and only that branch's counterpart
        // below uses it.
        if (toolbarOrientation.equals("HORIZONTAL")) {
            bottomToolbar2.setLayout(new FlowLayout(FlowLayout.LEADING));

        } else {
            bottomToolbar2.setLayout(new BoxLayout(bottomToolbar2, BoxLayout.Y_AXIS));
            bottomToolbar2.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            previewScroll = new JScrollPane(bottomToolbar2, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            previewScroll.getVerticalScrollBar().setUnitIncrement(50);
            // Fixes the side column at 130 px wide. The 10 px height is nominal, since the
            // column's height comes from the BoxLayout parent.
            previewScroll.setPreferredSize(new java.awt.Dimension(130, 10));
            rightPanel.setPreferredSize(new java.awt.Dimension(130, 10));
        }
        // Keeps the bar at least 130 px wide in both orientations.
        bottomToolbar2.setMinimumSize(new java.awt.Dimension(130, 10));

        helpButton = new javax.swing.JButton("Open File... ");
        helpButton.setActionCommand("openDoc");
        helpButton.setToolTipText("Open Barcode Document");
        helpButton.setMnemonic(KeyEvent.VK_O);
        helpButton.setIconTextGap(5);
        helpButton.setMargin(noInsets);
        helpButton.setBackground(new Color(233, 233, 233));
        helpButton.setForeground(Color.DARK_GRAY);
        // Each icon must exist under /icons on the class path; getResource yields null for a
        // missing one.
        URL openFileURL = BarcodeReaderPanel.class.getResource("/icons/openFile.gif");
        helpButton.setIcon(new javax.swing.ImageIcon(openFileURL));
        openFileURL = BarcodeReaderPanel.class.getResource("/icons/openFile_off.gif");
        helpButton.setDisabledIcon(new javax.swing.ImageIcon(openFileURL));
        helpButton.addActionListener(buttonListener);
        topButtonPanel.add(helpButton);
        topButtonPanel.add(horizontalSpacer1);

        deviceLabel = new JLabel("Device:");
        topButtonPanel.add(deviceLabel);
        deviceField = new javax.swing.JTextField(30);
        deviceField.setEditable(false);
        deviceField.setMaximumSize(deviceField.getPreferredSize());
        deviceField.setHorizontalAlignment(SwingConstants.LEFT);
        deviceField.setFont(labelFont);
        deviceField.setText("-- Select from Device Manager --");
        topButtonPanel.add(deviceField);

        cropButton = new javax.swing.JButton("Select... ");
        cropButton.setActionCommand("selectDevice");
        cropButton.setToolTipText("Device Manager");
        cropButton.setMnemonic(KeyEvent.VK_D);
        cropButton.setIconTextGap(5);
        cropButton.setMargin(noInsets);
        cropButton.setBackground(new Color(233, 233, 233));
        cropButton.setForeground(Color.DARK_GRAY);
        URL propsURL = BarcodeReaderPanel.class.getResource("/icons/selectDevice.gif");
        cropButton.setIcon(new javax.swing.ImageIcon(propsURL));
        propsURL = BarcodeReaderPanel.class.getResource("/icons/selectDevice_off.gif");
        cropButton.setDisabledIcon(new javax.swing.ImageIcon(propsURL));
        cropButton.addActionListener(buttonListener);
        topButtonPanel.add(cropButton);

        acquireButton = new javax.swing.JButton("Capabilities... ");
        acquireButton.setActionCommand("setDevProps");
        acquireButton.setToolTipText("Set Device Capabilities");
        acquireButton.setIconTextGap(5);
        acquireButton.setMargin(noInsets);
        acquireButton.setBackground(new Color(233, 233, 233));
        acquireButton.setForeground(Color.DARK_GRAY);
        propsURL = BarcodeReaderPanel.class.getResource("/icons/setProps.gif");
        acquireButton.setIcon(new javax.swing.ImageIcon(propsURL));
        propsURL = BarcodeReaderPanel.class.getResource("/icons/setProps_off.gif");
        acquireButton.setDisabledIcon(new javax.swing.ImageIcon(propsURL));
        acquireButton.addActionListener(buttonListener);
        topButtonPanel.add(acquireButton);

        acquireButton2 = new javax.swing.JButton("Capture... ");
        acquireButton2.setToolTipText("Acquire Image(s)");
        acquireButton2.setActionCommand("acquire");
        acquireButton2.setIconTextGap(5);
        acquireButton2.setMargin(noInsets);
        acquireButton2.setBackground(new Color(233, 233, 233));
        acquireButton2.setForeground(Color.DARK_GRAY);
        URL tenURL = BarcodeReaderPanel.class.getResource("/icons/acquireImage.gif");
        acquireButton2.setIcon(new javax.swing.ImageIcon(tenURL));
        tenURL = BarcodeReaderPanel.class.getResource("/icons/acquireImage_off.gif");
        acquireButton2.setDisabledIcon(new javax.swing.ImageIcon(tenURL));
        acquireButton2.addActionListener(buttonListener);
        topButtonPanel.add(acquireButton2);

        resolutionLabel = new JLabel(" Resolution:");
        topButtonPanel.add(resolutionLabel);

        // Resolution choices as strings; index 1 makes "200" the default.
        String[] resolutionStrings = {"150", "200", "250", "300"};
        resolutionCombo = new javax.swing.JComboBox(resolutionStrings);
        resolutionCombo.setSelectedIndex(1);
        resolutionCombo.setActionCommand("setResolution");
        resolutionCombo.addActionListener(buttonListener);
        resolutionCombo.setPrototypeDisplayValue("1000");
        resolutionCombo.setMaximumSize(resolutionCombo.getPreferredSize());
        resolutionCombo.setFont(labelFont);
        topButtonPanel.add(resolutionCombo);

        duplexCheck = new javax.swing.JCheckBox("Hide UI?");
        // The state is set before the listener is added, so building the UI raises no item event
        // for this panel. The same order holds for every check box here.
        duplexCheck.setSelected(true);
        showDeviceUI = false;
        duplexCheck.addItemListener(this);
        topButtonPanel.add(duplexCheck);

        autoCropCheckBox = new javax.swing.JCheckBox("Auto Crop?");
        autoCropCheckBox.setSelected(false);
        autoCropCheckBox.addItemListener(this);
        topButtonPanel.add(autoCropCheckBox);

        autoContrastBox = new javax.swing.JCheckBox("Auto Contrast?");
        autoContrastBox.setSelected(false);
        autoContrastBox.addItemListener(this);
        topButtonPanel.add(autoContrastBox);

        autoRotateCheck = new javax.swing.JCheckBox("Smart Scan?");
        autoRotateCheck.setSelected(false);
        autoRotateCheck.addItemListener(this);
        topButtonPanel.add(autoRotateCheck);

        addDeviceBeforeButton = createButton("addDeviceBefore", "+add", -1, "Add Page(s) Before Current Page from Device");
        topButtonPanel.add(addDeviceBeforeButton);

        addDeviceAfterButton = createButton("addDeviceAfter", "add+", -1, "Add Page(s) After Current Page from Device");
        topButtonPanel.add(addDeviceAfterButton);

        // The database save and open buttons appear only when the deployment tier is "DIRECT".
        // They are not kept in fields.
        if (DebugLog.deploymentTier.equals("DIRECT")) {
            b = createButton("saveDoc", "saveDB", -1, "Save Document to DB Server");
            topButtonPanel.add(b);
            b = createButton("openFile", "openDBDoc", -1, "Open Doc from DB Server");
            topButtonPanel.add(b);
        }

        DebugLog.writeLog(logIndent + "END of addTopTbarControls()");

        // In vertical mode, read-only text fields holding dashes act as section separators.
        // Capping them at preferred size stops BoxLayout from stretching them vertically.
        // Horizontal mode uses the spacer labels instead.
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            verticalSpacer1 = new javax.swing.JTextField(12);
            verticalSpacer1.setBorder(vertBorder);
            verticalSpacer1.setEditable(false);
            verticalSpacer1.setMaximumSize(verticalSpacer1.getPreferredSize());
            verticalSpacer1.setHorizontalAlignment(SwingConstants.CENTER);
            verticalSpacer1.setText("--------");
            verticalSpacer1.setForeground(Color.LIGHT_GRAY);
            bottomToolbar2.add(verticalSpacer1);
            bottomToolbar2.validate();
            bottomToolbar2.repaint();

        }

        closeDocButton = createButton("save", "saveDocPrefs", KeyEvent.VK_P, "Save Document Preferences");
        bottomToolbar2.add(closeDocButton);

        cropButton2 = createButton("saveDoc", "saveDoc", KeyEvent.VK_S, "Save Document");
        bottomToolbar2.add(cropButton2);

        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            pathField = new javax.swing.JTextField(12);
            pathField.setBorder(vertBorder);
            pathField.setEditable(false);
            pathField.setMaximumSize(pathField.getPreferredSize());
            pathField.setHorizontalAlignment(SwingConstants.CENTER);
            pathField.setText("--------");
            pathField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar2.add(pathField);
        } else {
            bottomToolbar2.add(horizontalSpacer2);
        }

        // Section Delete Commands
        deletePageButton = createButton("deletePage", "delCurrPage", KeyEvent.VK_DELETE, "Delete Current Page");
        bottomToolbar2.add(deletePageButton);

        deleteButton = createButton("deletePages", "delPages", -1, "Delete Pages");
        bottomToolbar2.add(deleteButton);

        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            rotateField = new javax.swing.JTextField(12);
            rotateField.setBorder(vertBorder);
            rotateField.setEditable(false);
            rotateField.setMaximumSize(rotateField.getPreferredSize());
            rotateField.setHorizontalAlignment(SwingConstants.CENTER);
            rotateField.setText("--------");
            rotateField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar2.add(rotateField);
        } else {
            bottomToolbar2.add(horizontalSpacer3);
        }

        // Section Add commands
        addDocBeforeButton = createButton("addDocBefore", "+addO", -1, "Add Page(s) Before Current Page from Document");
        bottomToolbar2.add(addDocBeforeButton);

        addDocAfterButton = createButton("addDocAfter", "addO+", -1, "Add Page(s) After Current Page from Document");
        bottomToolbar2.add(addDocAfterButton);

        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            // Section separator
            verticalSpacer4 = new javax.swing.JTextField(12);
            verticalSpacer4.setBorder(vertBorder);
            verticalSpacer4.setEditable(false);
            verticalSpacer4.setMaximumSize(verticalSpacer4.getPreferredSize());
            verticalSpacer4.setHorizontalAlignment(SwingConstants.CENTER);
            verticalSpacer4.setText("--------");
            verticalSpacer4.setForeground(Color.LIGHT_GRAY);
            bottomToolbar2.add(verticalSpacer4);

        } else {
            bottomToolbar2.add(horizontalSpacer4);
        }

        // Section Enable Crop commands
        browseButton = createButton("enableCrop", "IE_enableCrop", -1, "Enable Crop");
        bottomToolbar2.add(browseButton);

        // Section Crop on Mouse Release
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {

            // In vertical mode the caption sits in this field, and the check box below carries no
            // text. The full wording is in its tooltip.
            cropMseRelField = new javax.swing.JTextField(10);
            cropMseRelField.setBorder(bandBorder);
            cropMseRelField.setEditable(false);
            cropMseRelField.setMaximumSize(cropMseRelField.getPreferredSize());
            cropMseRelField.setHorizontalAlignment(SwingConstants.CENTER);
            cropMseRelField.setText("Crop Mse Rel");
            bottomToolbar2.add(cropMseRelField);

            compressCheck = new javax.swing.JCheckBox();
            compressCheck.setToolTipText("Crop on Mouse Release?");
            compressCheck.setHorizontalAlignment(SwingConstants.LEFT);
            compressCheck.setBorder(bandBorder);
            // Clears any custom icon so the look-and-feel's default check box box is drawn.
            compressCheck.setIcon(null);
            compressCheck.setIconTextGap(0);
        } else {
            compressCheck = new JCheckBox("Crop on Mouse Release?");
        }
        // Both this box and the Crop Image button start disabled once the toolbars are built.
        compressCheck.setSelected(false);
        compressCheck.setEnabled(false);
        compressCheck.addItemListener(this);
        bottomToolbar2.add(compressCheck);

        // Section Apply Crop
        cropApplyButton = createButton("cropImage", "IE_cropImage", -1, "Crop Image");
        cropApplyButton.setEnabled(false);
        bottomToolbar2.add(cropApplyButton);

        // Section separator for Crop/Grayscale
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {

            compressField = new javax.swing.JTextField(12);
            compressField.setBorder(vertBorder);
            compressField.setEditable(false);
            compressField.setMaximumSize(compressField.getPreferredSize());
            compressField.setHorizontalAlignment(SwingConstants.CENTER);
            compressField.setText("--------");
            compressField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar2.add(compressField);

        } else {
            bottomToolbar2.add(compressLabel2);
        }

        // Section Grayscale commands
        grayscaleButton = createButton("convGrayscale", "IE_convGrayscale", KeyEvent.VK_G, "Convert to Grayscale");
        bottomToolbar2.add(grayscaleButton);

        deleteButton2 = createButton("resizeImage", "IE_scaleImage", KeyEvent.VK_Z, "Resize, Rotate & Optimize Image");
        bottomToolbar2.add(deleteButton2);


        // Section Rotate commands
        emailButton = createButton("enableRotateSelection", "enableRotateSelection", -1, "Enable Rotate Selection");
        bottomToolbar2.add(emailButton);

        faxButton = createButton("rotateSelection", "IE_rotateSelection", KeyEvent.VK_R, "Rotate Selection");
        bottomToolbar2.add(faxButton);

        // Section separator
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {

            ocrResultField = new javax.swing.JTextField(12);
            ocrResultField.setBorder(vertBorder);
            ocrResultField.setEditable(false);
            ocrResultField.setMaximumSize(ocrResultField.getPreferredSize());
            ocrResultField.setHorizontalAlignment(SwingConstants.CENTER);
            ocrResultField.setText("--------");
            ocrResultField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar2.add(ocrResultField);

        } else {
            bottomToolbar2.add(horizontalSpacer6);
        }

        // Section Revert to original
        clearButton = createButton("restoreImage", "IE_restoreOrigImage", -1, "Restore Original Image");
        bottomToolbar2.add(clearButton);

        bottomToolbar2.add(horizontalSpacer7);

        exitButton = new javax.swing.JButton("Search Barcode(s)... ");
        exitButton.setActionCommand("decodeBarcode");
        exitButton.setIconTextGap(5);
        exitButton.setMargin(noInsets);
        exitButton.setBackground(new Color(233, 233, 233));
        exitButton.setForeground(Color.DARK_GRAY);
        URL decodeIcon = BarcodeReaderPanel.class.getResource("/icons/decodeBarcode.gif");
        exitButton.setIcon(new javax.swing.ImageIcon(decodeIcon));
        decodeIcon = BarcodeReaderPanel.class.getResource("/icons/decodeBarcode_off.gif");
        exitButton.setDisabledIcon(new javax.swing.ImageIcon(decodeIcon));
        exitButton.addActionListener(buttonListener);
        bottomToolbar2.add(exitButton);

        // Picks whether the barcode search covers the current "Page" or the whole "Document". The
        // ButtonGroup keeps only one selected, starting with "Page".
        fitWidthRadio = new javax.swing.JRadioButton();
        documentScopeRadio = new javax.swing.JRadioButton();
        scopeGroup = new javax.swing.ButtonGroup();
        scopeLabel = new javax.swing.JLabel("in:");
        fitWidthRadio.setText("Page");
        documentScopeRadio.setText("Document");

        fitWidthRadio.setSelected(true);

        bottomToolbar2.add(scopeLabel);
        bottomToolbar2.add(fitWidthRadio);
        bottomToolbar2.add(documentScopeRadio);

        scopeGroup.add(fitWidthRadio);
        scopeGroup.add(documentScopeRadio);
        bottomToolbar2.add(horizontalSpacer9);

        filterButton = new javax.swing.JButton("Filter(s)... ");
        filterButton.setToolTipText("Apply Filter(s) to Image");
        filterButton.setActionCommand("showfilterImagePopupMenu");
        filterButton.setIconTextGap(5);
        filterButton.setMargin(noInsets);
        filterButton.setBackground(new Color(233, 233, 233));
        filterButton.setForeground(Color.DARK_GRAY);
        URL applyFilterURL = BarcodeReaderPanel.class.getResource("/icons/applyFilter.gif");
        filterButton.setIcon(new javax.swing.ImageIcon(applyFilterURL));
        applyFilterURL = BarcodeReaderPanel.class.getResource("/icons/applyFilter_off.gif");
        filterButton.setDisabledIcon(new javax.swing.ImageIcon(applyFilterURL));
        filterButton.addActionListener(buttonListener);
        bottomToolbar2.add(filterButton);

        // The empty string leaves this button with no tooltip text.
        helpButton2 = createButton("undoFilter", "undoApplyFilter", -1, "");
        bottomToolbar2.add(helpButton2);
        bottomToolbar2.add(horizontalSpacer10);

        // Section Close Document
        clearDocButton = createButton("clearDoc", "close", KeyEvent.VK_C, "Close Document");
        bottomToolbar2.add(clearDocButton);
        DebugLog.writeLog(logIndent + "END of addBottomTbarControls()");

        bottomToolbar2.setVisible(true);
        topToolbarPanel2.add(topButtonPanel);
        // The top toolbar goes in this panel's NORTH region. In horizontal mode the command bar
        // hangs below the top buttons, in vertical mode it joins the side column.
        add(topToolbarPanel2, BorderLayout.NORTH);
        if (toolbarOrientation.equals("HORIZONTAL")) {
            topToolbarPanel2.add(bottomToolbar2, BorderLayout.SOUTH);
        } else {
            rightPanel.add(previewScroll);
        }
        bottomToolbar2.validate();
        bottomToolbar2.repaint();
        rightPanel.validate();
        rightPanel.repaint();
        toolbarPanel.validate();
        toolbarPanel.repaint(); 
        topToolbarPanel2.validate();
        topToolbarPanel2.repaint();
        topToolbarPanel2.setVisible(true);
        this.validate();
        this.repaint();

        // The bar's size is read after validate and then written to the debug log.
        bottomToolbarWidth = bottomToolbar2.getWidth();
        bottomToolbarHeight = bottomToolbar2.getHeight();
        DebugLog.writeLog(logIndent + "END of createToolbars() Full ImgVwrTBar W/H: " + bottomToolbarWidth + "/" + bottomToolbarHeight);
    }
}
