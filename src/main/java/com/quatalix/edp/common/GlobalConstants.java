/*
 * Holds the shared integer status flags: 1 for active, 0 for inactive.
 */
package com.quatalix.edp.common;

public class GlobalConstants {
    public static Integer ACTIVE = 1;
    public static Integer INACTIVE = 0;
}
