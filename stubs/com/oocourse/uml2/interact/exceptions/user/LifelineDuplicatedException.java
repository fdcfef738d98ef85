// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class LifelineDuplicatedException extends Exception {
    public LifelineDuplicatedException(String interactionName, String lifelineName) {
        super("lifeline " + lifelineName + " duplicated in interaction " + interactionName);
    }
}
