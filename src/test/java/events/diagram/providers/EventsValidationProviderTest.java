/*
 * Tests two pieces of EventsValidationProvider: Adapter15, expected to fail exactly the nodes
 * lying on a cycle of sourcenodes links, and DefaultCtx, whose selects answer is checked inside
 * and outside runWithConstraints. Nodes are plain Impl objects and views anonymous View objects.
 */
package events.diagram.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import events.MyNode;
import events.impl.FilterImpl;
import events.impl.InputDataImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.View;
import org.junit.Test;

public class EventsValidationProviderTest {

	private static boolean valid(MyNode myNode) {
		// Wraps the node in a ValidateDiagram.Context and reports whether Adapter15's status is
		// OK.
		return new EventsValidationProvider.Adapter15().validate(new ValidateDiagram.Context(myNode)).isOK();
	}

	@Test
	public void adapter15FailsTheNodesOnACycleOnly() {
		MyNode input = new InputDataImpl();
		MyNode a = new FilterImpl();
		MyNode b = new FilterImpl();
		MyNode c = new FilterImpl();
		MyNode after = new FilterImpl();
		MyNode self = new FilterImpl();
		// Following sources, a reaches c, c reaches b and b reaches a, so a, b and c form a cycle;
		// input feeds it from outside, after only points into it, and self is its own source.
		a.getSourcenodes().add(input);
		a.getSourcenodes().add(c);
		b.getSourcenodes().add(a);
		c.getSourcenodes().add(b);
		after.getSourcenodes().add(c);
		self.getSourcenodes().add(self);

		assertTrue(valid(input));
		assertFalse(valid(a));
		assertFalse(valid(b));
		assertFalse(valid(c));
		// after reaches the cycle through c but is not on it.
		assertTrue(valid(after));
		assertFalse(valid(self));
	}

	/**
	 * A view that is its own diagram, so its diagram's type is the given model ID.
	 */
	private static View view(final String modelID) {
		return new View() {
			public View getDiagram() {
				return this;
			}

			public String getType() {
				return modelID;
			}
		};
	}

	@Test
	public void defaultContextSelectsAViewOfAnEventsDiagramOnlyWhileConstraintsRun() {
		final EventsValidationProvider.DefaultCtx ctx = new EventsValidationProvider.DefaultCtx();
		final List<Boolean> selected = new ArrayList<Boolean>();
		Runnable op = new Runnable() {
			public void run() {
				selected.add(ctx.selects(view("Events")));
				selected.add(ctx.selects(view("Other")));
			}
		};

		// Once with no editing domain and once inside one; both runs must give the same answers.
		EventsValidationProvider.runWithConstraints(null, op);
		EventsValidationProvider.runWithConstraints(new TransactionalEditingDomain(), op);

		// Each run records the Events view, then the Other view.
		assertEquals("[true, false, true, false]", selected.toString());
		// Outside runWithConstraints the same view is not selected, while a model node is.
		assertFalse(ctx.selects(view("Events")));
		assertTrue(ctx.selects(new InputDataImpl()));
	}

}
