/*
 * Shared mod identifiers and the SLF4J logger named after the mod's display name.
 */
package com.zendetia.betterflames;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "betterflames";
    public static final String MOD_NAME = "Better Flames";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
