/*
 * Holds a shared empty-string constant used when reading item tags.
 */
package com.github.obvotra.bukkit.skylantern;

public class Constants {

    public static final String EMPTY_STRING = "";

    private Constants(){}

}
