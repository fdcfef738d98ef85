// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class LifelineNotFoundException extends Exception {
    public LifelineNotFoundException(String interactionName, String lifelineName) {
        super("lifeline " + lifelineName + " not found in interaction " + interactionName);
    }
}
