/*
 * Turns material names into Materials with Material.getMaterial and drops names that match none,
 * so the list can be shorter than the input.
 */
package com.github.obvotra.bukkit.util;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;

public class MaterialUtil {

    private MaterialUtil() {}

    public static List<Material> getMaterialList(Collection<String> names) {
        return names.stream().map(Material::getMaterial).filter(Objects::nonNull).toList();
    }

}
