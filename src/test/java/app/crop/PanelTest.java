package app.crop;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class PanelTest {
    @Test
    void buildUiCreatesTheToolbarButtons() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        for (String command : new String[] {"openDoc", "acquire", "first", "next", "saveDoc", "delPages",
                "IE_cropImage", "IE_scaleImage", "decodeBarcode", "close"}) {
            assertNotNull(Panels.button(panel, command), command);
        }
    }
}
