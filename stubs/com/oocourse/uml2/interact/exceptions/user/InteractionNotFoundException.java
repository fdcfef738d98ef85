// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class InteractionNotFoundException extends Exception {
    public InteractionNotFoundException(String interactionName) {
        super("interaction " + interactionName + " not found");
    }
}
