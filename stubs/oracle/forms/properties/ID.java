// Stand-in for the Oracle Forms property id (frmall.jar, not served): one ID per registered name,
// so ids compare with ==.
package oracle.forms.properties;

import java.util.concurrent.ConcurrentHashMap;

public final class ID {
    private static final ConcurrentHashMap<String, ID> REGISTERED = new ConcurrentHashMap<>();
    private final String name;

    private ID(String name) {
        this.name = name;
    }

    public static ID registerProperty(String name) {
        return REGISTERED.computeIfAbsent(name, ID::new);
    }

    @Override
    public String toString() {
        return name;
    }
}
