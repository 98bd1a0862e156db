/*
 * Holds one text label, readable through getText or the public field.
 */
package app.adapters;

public class LabelItem {
    public String text;

    public LabelItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
