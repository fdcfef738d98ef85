// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class StateMachineNotFoundException extends Exception {
    public StateMachineNotFoundException(String stateMachineName) {
        super("state machine " + stateMachineName + " not found");
    }
}
