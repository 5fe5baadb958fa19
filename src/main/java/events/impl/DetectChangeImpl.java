/*
 * A node of EClass DetectChange, adding nothing to FluentImpl's accessors.
 */
package events.impl;

import events.DetectChange;

public class DetectChangeImpl extends FluentImpl implements DetectChange {
}
