/*
 * Declares an empty final class that can serve only as a type.
 */
package app.crop;

public final class EmptyMarker {
}
