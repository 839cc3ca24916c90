package via.smvvm.dimensions;

import via.smvvm.BaseView;

/**
 * The space a view takes on one edge of the map: its size from that edge and its width.
 */
public class Dimension {

    private final Class<? extends BaseView> viewClass;
    private final DimensionType type;
    private final int value;
    private final int width;

    public Dimension(Class<? extends BaseView> viewClass, DimensionType type, int value, int width) {
        this.viewClass = viewClass;
        this.type = type;
        this.value = value;
        this.width = width;
    }

    public Class<? extends BaseView> getViewClass() {
        return viewClass;
    }

    public DimensionType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "Dimension{" + (viewClass != null ? viewClass.getSimpleName() : null) + ", " + type + ", value=" + value + ", width=" + width + "}";
    }
}
