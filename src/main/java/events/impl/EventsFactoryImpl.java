/*
 * Factory that EventsPackageImpl installs on the package: create builds the Impl class named after
 * an EClass by reflection, and createFromString maps enum literal strings to the Java constants
 * init bound to them.
 */
package events.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the events.impl class of each EClass, and the Java enum constant of each enum literal.
 */
public class EventsFactoryImpl extends EFactoryImpl {

	@Override
	public EObject create(EClass eClass) {
		try {
			// The class must sit in this factory's package with a public no-argument constructor,
			// so EClass Filter gives events.impl.FilterImpl; any reflective failure becomes
			// IllegalArgumentException.
			return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl").newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier", e);
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		if (eDataType instanceof EEnum) {
			// Matched by the literal string, not by the literal's name.
			return ((EEnum) eDataType).getEEnumLiteralByLiteral(initialValue).getInstance();
		}
		return super.createFromString(eDataType, initialValue);
	}

}
