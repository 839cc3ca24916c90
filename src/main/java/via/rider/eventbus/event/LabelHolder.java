/*
 * Wraps a label string given at construction and returns that same reference from getLabel.
 */
package via.rider.eventbus.event;

public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
