// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class StateMachineDuplicatedException extends Exception {
    public StateMachineDuplicatedException(String stateMachineName) {
        super("state machine " + stateMachineName + " duplicated");
    }
}
