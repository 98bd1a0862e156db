/*
 * A read-only holder of a tag's title, with no setter.
 */
package app.model;

/**
 * A selectable tag.
 */
public class TagInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
