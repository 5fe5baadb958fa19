/*
 * A Fluent node kind that declares no members of its own.
 */
package events;

public interface DetectChange extends Fluent {
}
