// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class InteractionDuplicatedException extends Exception {
    public InteractionDuplicatedException(String interactionName) {
        super("interaction " + interactionName + " duplicated");
    }
}
