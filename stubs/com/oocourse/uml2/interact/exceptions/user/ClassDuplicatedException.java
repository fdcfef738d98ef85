// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class ClassDuplicatedException extends Exception {
    public ClassDuplicatedException(String className) {
        super("class " + className + " duplicated");
    }
}
