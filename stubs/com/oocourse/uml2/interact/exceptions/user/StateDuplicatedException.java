// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

public class StateDuplicatedException extends Exception {
    public StateDuplicatedException(String stateMachineName, String stateName) {
        super("state " + stateName + " duplicated in state machine " + stateMachineName);
    }
}
