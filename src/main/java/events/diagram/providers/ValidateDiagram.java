/*
 * Loads the diagram named by the first argument into an XMI resource set, then, inside
 * runWithConstraints, checks each node of the root's list that DefaultCtx selects with Adapter15
 * and prints the node name with success or the failure message. Context gives each check its
 * target and builds the statuses it returns.
 */
package events.diagram.providers;

import events.EventsDiagram;
import events.EventsPackage;
import events.MyNode;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.validation.IValidationContext;

/**
 * Stand-in for the EMF validation framework, the host that runs the editor's constraints: loads
 * a diagram (.events), runs Adapter15 through runWithConstraints on every node that DefaultCtx
 * selects and prints what comes back.
 */
public class ValidateDiagram {

	public static void main(String[] args) {
		ResourceSet resourceset = new ResourceSetImpl();
		// The "*" key makes a file of any extension load as XMI.
		resourceset.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		// Registering the package under its nsURI lets the loader resolve the model the file
		// refers to.
		resourceset.getPackageRegistry().put(EventsPackage.eNS_URI, EventsPackage.eINSTANCE);
		// The root must be an EventsDiagram, or the cast below throws ClassCastException.
		Resource resource = resourceset.getResource(URI.createFileURI(new File(args[0]).getAbsolutePath()), true);
		EventsValidationProvider.runWithConstraints(new TransactionalEditingDomain(), () -> {
			for (MyNode myNode : ((EventsDiagram) resource.getContents().get(0)).getMynodes()) {
				if (new EventsValidationProvider.DefaultCtx().selects(myNode)) {
					IStatus status = new EventsValidationProvider.Adapter15().validate(new Context(myNode));
					System.out.println(myNode.getName() + ": " + (status.isOK() ? "success" : "failure, " + status.getMessage()));
				}
			}
		});
	}

	/**
	 * The context of one target.
	 */
	static class Context implements IValidationContext {

		private final EObject target;

		Context(EObject target) {
			this.target = target;
		}

		public EObject getTarget() {
			return target;
		}

		public IStatus createSuccessStatus() {
			return Status.OK_STATUS;
		}

		/**
		 * Only the first message argument is used and it must be an EObject; an empty array throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public IStatus createFailureStatus(Object... messageArguments) {
			return new Status(IStatus.ERROR, "events.diagram", "Node " + EventsValidationProvider.formatElement((EObject) messageArguments[0]) + " must not have a cycle");
		}

	}

}
