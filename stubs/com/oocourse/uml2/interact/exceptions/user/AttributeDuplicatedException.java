// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class AttributeDuplicatedException extends Exception {
    public AttributeDuplicatedException(String className, String attributeName) {
        super("attribute " + attributeName + " duplicated in class " + className);
    }
}
