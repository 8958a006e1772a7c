package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LicenseTest {
    @BeforeAll
    static void openLog() throws Exception {
        DebugLog.openLog();
        Dialogs.messages.clear();
    }

    @Test
    void validateLicenseRefusesWithoutValidKeys() {
        LicenseBean bean = new LicenseBean();
        DebugLog.deploymentTier = "FRONTEND";
        LicenseValidator.appServerHost = null;
        assertTrue(bean.ValidateLicense("ACME", "k", "p", "http://127.0.0.1/").contains("Bean Area's Implementation Class"));

        DebugLog.deploymentTier = "DIRECT";
        assertTrue(bean.ValidateLicense("", "k", "p", "http://127.0.0.1/").contains("MUST be passed"));
        assertEquals("INVALID", DebugLog.getLicenseStatus());
        assertTrue(bean.ValidateLicense("ACME", "k", "not-a-key", "http://127.0.0.1/")
                .startsWith("Software Product Key is INVALID"));
        assertEquals("INVALID", DebugLog.getLicenseStatus());
        assertTrue(Dialogs.last().startsWith("Software Product Key is INVALID"));
    }
}
