package events;

/**
 * A node that stands for another diagram, <name>.events in the same folder.
 */
public interface Event extends MyNode {
}
