// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.model.types;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device's unique name, "uuid:" and a UUID.
 */
public class UDN {
    private final UUID uuid;

    public UDN(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * The same salt on the same machine gives the same UDN.
     */
    public static UDN uniqueSystemIdentifier(String salt) {
        String system = System.getProperty("os.name") + System.getProperty("user.name") + salt;
        return new UDN(UUID.nameUUIDFromBytes(system.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && uuid.equals(((UDN) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + uuid;
    }
}
