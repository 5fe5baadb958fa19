/*
 * Stand-in for EMF Transaction's TransactionalEditingDomain, which Maven Central does not serve:
 * only runExclusive, which runs a read of the model while no other runs in the same domain.
 */
package org.eclipse.emf.transaction;

public class TransactionalEditingDomain {

	private final Object lock = new Object();

	public Object runExclusive(Runnable read) throws InterruptedException {
		synchronized (lock) {
			read.run();
		}
		return null;
	}

}
