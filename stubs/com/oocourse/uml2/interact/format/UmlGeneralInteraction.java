// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.format;

import com.oocourse.uml2.interact.common.AttributeClassInformation;
import com.oocourse.uml2.interact.common.AttributeQueryType;
import com.oocourse.uml2.interact.common.OperationQueryType;
import com.oocourse.uml2.interact.exceptions.user.AttributeDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.AttributeNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.ClassDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.ClassNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.InteractionDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.InteractionNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.LifelineDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.LifelineNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.StateDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.StateMachineDuplicatedException;
import com.oocourse.uml2.interact.exceptions.user.StateMachineNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.StateNotFoundException;
import com.oocourse.uml2.interact.exceptions.user.UmlRule002Exception;
import com.oocourse.uml2.interact.exceptions.user.UmlRule008Exception;
import com.oocourse.uml2.interact.exceptions.user.UmlRule009Exception;
import com.oocourse.uml2.models.common.Visibility;

import java.util.List;
import java.util.Map;

/**
 * The queries that the host asks of a loaded model, by class, interaction and state machine name.
 */
public interface UmlGeneralInteraction {
    int getClassCount();

    int getClassOperationCount(String className, OperationQueryType queryType)
        throws ClassNotFoundException, ClassDuplicatedException;

    int getClassAttributeCount(String className, AttributeQueryType queryType)
        throws ClassNotFoundException, ClassDuplicatedException;

    int getClassAssociationCount(String className)
        throws ClassNotFoundException, ClassDuplicatedException;

    List<String> getClassAssociatedClassList(String className)
        throws ClassNotFoundException, ClassDuplicatedException;

    Map<Visibility, Integer> getClassOperationVisibility(String className, String operationName)
        throws ClassNotFoundException, ClassDuplicatedException;

    Visibility getClassAttributeVisibility(String className, String attributeName)
        throws ClassNotFoundException, ClassDuplicatedException,
        AttributeNotFoundException, AttributeDuplicatedException;

    String getTopParentClass(String className)
        throws ClassNotFoundException, ClassDuplicatedException;

    List<String> getImplementInterfaceList(String className)
        throws ClassNotFoundException, ClassDuplicatedException;

    List<AttributeClassInformation> getInformationNotHidden(String className)
        throws ClassNotFoundException, ClassDuplicatedException;

    int getParticipantCount(String interactionName)
        throws InteractionNotFoundException, InteractionDuplicatedException;

    int getMessageCount(String interactionName)
        throws InteractionNotFoundException, InteractionDuplicatedException;

    int getIncomingMessageCount(String interactionName, String lifelineName)
        throws InteractionNotFoundException, InteractionDuplicatedException,
        LifelineNotFoundException, LifelineDuplicatedException;

    void checkForUml002() throws UmlRule002Exception;

    void checkForUml008() throws UmlRule008Exception;

    void checkForUml009() throws UmlRule009Exception;

    int getStateCount(String stateMachineName)
        throws StateMachineNotFoundException, StateMachineDuplicatedException;

    int getTransitionCount(String stateMachineName)
        throws StateMachineNotFoundException, StateMachineDuplicatedException;

    int getSubsequentStateCount(String stateMachineName, String stateName)
        throws StateMachineNotFoundException, StateMachineDuplicatedException,
        StateNotFoundException, StateDuplicatedException;
}
