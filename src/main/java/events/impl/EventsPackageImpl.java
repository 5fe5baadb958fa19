/*
 * Builds the events package at run time from the events.ecore model on the classpath. init loads
 * the model, moves its name, namespace and classifiers into a new EventsPackageImpl, binds enum
 * literals to Java enum constants, installs EventsFactoryImpl and registers the result; eClassOf
 * then lets each Impl constructor find its EClass from its own class name.
 */
package events.impl;

import events.EventsPackage;

import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class EventsPackageImpl extends EPackageImpl implements EventsPackage {

	/**
	 * Loads events.ecore, takes its classifiers over and registers the package.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static EventsPackage init() {
		Resource resource = new XMIResourceImpl(URI.createURI(EventsPackageImpl.class.getResource("/events.ecore").toString()));
		try {
			resource.load(null);
		} catch (IOException e) {
			throw new IllegalStateException("events.ecore cannot be read", e);
		}
		// The model's first root object is taken to be the package.
		EPackage ecore = (EPackage) resource.getContents().get(0);
		EventsPackageImpl thePackage = new EventsPackageImpl();
		thePackage.setName(ecore.getName());
		thePackage.setNsURI(ecore.getNsURI());
		thePackage.setNsPrefix(ecore.getNsPrefix());
		// Adding to this containment list moves each classifier out of the loaded package, so each
		// one's package becomes thePackage.
		thePackage.getEClassifiers().addAll(ecore.getEClassifiers());
		//Each enum literal stands for the constant of its Java enum
		for (EClassifier eClassifier : thePackage.getEClassifiers()) {
			if (eClassifier instanceof EEnum) {
				for (EEnumLiteral literal : ((EEnum) eClassifier).getELiterals()) {
					// The EEnum's instance class must be a Java enum with a constant named exactly
					// like the literal's name; Enum.valueOf throws IllegalArgumentException
					// otherwise.
					literal.setInstance((Enumerator) Enum.valueOf((Class) eClassifier.getInstanceClass(), literal.getName()));
				}
			}
		}
		thePackage.setEFactoryInstance(new EventsFactoryImpl());
		// Registered under the interface's eNS_URI, so registry lookups by that URI find this
		// package.
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	/**
	 * The EClass of an object of this package: XyzImpl is an Xyz.
	 */
	static EClass eClassOf(Object object) {
		// Only a trailing Impl is dropped, so OrImpl maps to Or; a name with no such classifier
		// yields null.
		return (EClass) EventsPackage.eINSTANCE.getEClassifier(object.getClass().getSimpleName().replaceFirst("Impl$", ""));
	}

}
