package events;

import events.impl.EventsPackageImpl;

import org.eclipse.emf.ecore.EPackage;

/**
 * The events model, read from events.ecore and registered under its nsURI.
 */
public interface EventsPackage extends EPackage {

	/**
	 * Must equal the URI GenerateProlog registers in each ResourceSet it creates.
	 */
	String eNS_URI = "http:///events.ecore";

	EventsPackage eINSTANCE = EventsPackageImpl.init();

}
