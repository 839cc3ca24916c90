/*
 * Holds a primary passenger count and an extra count, each optionally paired with a PlusOneType
 * list; only count can be changed after construction.
 */
package via.rider.eventbus.event;

import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;

public class PlusOneState {
    private int count;
    private final List<PlusOneType> types;

    private final int extraCount;
    private final List<PlusOneType> extraTypes;

    /**
     * In this count-only form, extraCount is zero and both type lists are null.
     */
    public PlusOneState(int count) {
        this.count = count;
        this.types = null;
        this.extraCount = 0;
        this.extraTypes = null;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getCount() {
        return count;
    }

    public List<PlusOneType> getExtraTypes() {
        return extraTypes;
    }

    public List<PlusOneType> getTypes() {
        return types;
    }

    /**
     * Stores the counts and lists as given, without checking that each count matches its list.
     */
    public PlusOneState(int count, List<PlusOneType> types, int extraCount, List<PlusOneType> extraTypes) {
        this.count = count;
        this.types = types;
        this.extraCount = extraCount;
        this.extraTypes = extraTypes;
    }
}
