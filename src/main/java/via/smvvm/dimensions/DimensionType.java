package via.smvvm.dimensions;

/**
 * The edge of the map a view takes space from.
 */
public enum DimensionType {
    TOP,
    BOTTOM
}
