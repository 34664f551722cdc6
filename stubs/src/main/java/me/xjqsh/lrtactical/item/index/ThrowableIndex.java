// Stand-in for LR Tactical's ThrowableIndex: what a throwable item is, by its data.
package me.xjqsh.lrtactical.item.index;

import me.xjqsh.lrtactical.item.throwable.ThrowableData;

public final class ThrowableIndex {
    private final ThrowableData data;

    public ThrowableIndex(ThrowableData data) {
        this.data = data;
    }

    public ThrowableData getData() {
        return data;
    }
}
