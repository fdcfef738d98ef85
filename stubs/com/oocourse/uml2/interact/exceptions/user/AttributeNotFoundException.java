// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class AttributeNotFoundException extends Exception {
    public AttributeNotFoundException(String className, String attributeName) {
        super("attribute " + attributeName + " not found in class " + className);
    }
}
