/*
 * Declares an empty class with no fields or methods.
 */
package app.nearby;

public class NearbyPlaceholder {
}
