/*
 * Declares a package-private final class with no fields or methods, so it holds no state or
 * behavior.
 */
package mobi.normerio.lib.audio;

final class AudioHelper {
}
