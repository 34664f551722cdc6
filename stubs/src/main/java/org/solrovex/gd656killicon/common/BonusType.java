// Stand-in for gd656killicon's bonus types: the ids of the awards this mod names.
package org.solrovex.gd656killicon.common;

public final class BonusType {
    public static final int AMMO_SUPPLY = 0;
    public static final int HEALING = 1;
    public static final int TACTICAL_GADGET_DESTROYED = 2;

    private static final String[] NAMES = {"AMMO_SUPPLY", "HEALING", "TACTICAL_GADGET_DESTROYED"};

    private BonusType() {
    }

    public static String getNameById(int type) {
        return type >= 0 && type < NAMES.length ? NAMES[type] : "UNKNOWN_" + type;
    }
}
