/*
 * Describes one kind of present (name, texture string, cost and size) and converts it to and from
 * a Bukkit configuration map. Cost defaults to 0 and size to 1 only for objects built through the
 * constructor; loading overwrites both from the map.
 */
package com.github.obvotra.bukkit.present.data;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class PresentType implements ConfigurationSerializable {

    private String name;
    private String texture;
    private double cost = 0;
    private int size = 1;

    public PresentType(String name, String texture) {
        this.name = name;
        this.texture = texture;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("texture", texture);
        map.put("cost", cost);
        map.put("size", size);
        return map;
    }

    public static PresentType deserialize(Map<String, Object> args) {
        PresentType presentType = new PresentType((String) args.get("name"), (String) args.get("texture"));
        // A whole-number cost such as 5 loads as an Integer, so the cast to double throws
        // ClassCastException; the catch then unboxes it as an int and widens it to 5.0.
        try {
            presentType.cost = (double)args.get("cost");
        } catch (ClassCastException e) {
            presentType.cost = (int)args.get("cost");
        }

        // Size must load as an Integer; it has no fallback branch like cost.
        presentType.size = (int)args.get("size");
        return presentType;
    }

    public String getName() {
        return name;
    }

    public String getTexture() {
        return texture;
    }

    public double getCost() {
        return cost;
    }

    public int getSize() {
        return size;
    }

}
