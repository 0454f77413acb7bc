/*
 * Holds one shared zero Vector; Vector is mutable, so changes through this field reach every user.
 */
package com.github.obvotra.bukkit.util;

import org.bukkit.util.Vector;

public class VectorMaths {

    public static final Vector zeroVector = new Vector(0, 0, 0);

    private VectorMaths() {}

}
