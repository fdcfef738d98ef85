// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class StateNotFoundException extends Exception {
    public StateNotFoundException(String stateMachineName, String stateName) {
        super("state " + stateName + " not found in state machine " + stateMachineName);
    }
}
