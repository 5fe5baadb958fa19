/*
 * Another Fluent node kind with no members beyond Fluent's own.
 */
package events;

public interface Inertia extends Fluent {
}
