/*
 * Pairs a text with a selected flag; the no-argument constructor leaves text null, and every new
 * item starts unselected.
 */
package app.adapters;

public class SelectableItem {
    public String text;
    public boolean selected;  //记录是否被选中

    public SelectableItem() {
    }

    public SelectableItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setSelected(boolean b) {
        this.selected = b;
    }

    public boolean isSelected() {
        return selected;
    }
}
