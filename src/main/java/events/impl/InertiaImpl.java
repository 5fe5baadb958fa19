/*
 * A node of EClass Inertia, adding nothing to FluentImpl's accessors.
 */
package events.impl;

import events.Inertia;

public class InertiaImpl extends FluentImpl implements Inertia {
}
