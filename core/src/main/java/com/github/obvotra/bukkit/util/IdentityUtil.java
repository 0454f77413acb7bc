package com.github.obvotra.bukkit.util;

import java.util.UUID;

public class IdentityUtil {

    private IdentityUtil() {}

    /**
     * A random UUID as text, so it can be read back with ItemMetaUtil.getUUID as well.
     */
    public static String newId() {
        // Random, so ids say nothing of creation order.
        return UUID.randomUUID().toString();
    }

}
