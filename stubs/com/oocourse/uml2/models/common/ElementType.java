// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.common;

/**
 * The kinds of model element, each with the name that the model format gives it in "_type".
 */
public enum ElementType {
    UML_CLASS("UMLClass"),
    UML_INTERFACE("UMLInterface"),
    UML_ATTRIBUTE("UMLAttribute"),
    UML_OPERATION("UMLOperation"),
    UML_PARAMETER("UMLParameter"),
    UML_ASSOCIATION("UMLAssociation"),
    UML_ASSOCIATION_END("UMLAssociationEnd"),
    UML_GENERALIZATION("UMLGeneralization"),
    UML_INTERFACE_REALIZATION("UMLInterfaceRealization"),
    UML_STATE_MACHINE("UMLStateMachine"),
    UML_REGION("UMLRegion"),
    UML_STATE("UMLState"),
    UML_PSEUDOSTATE("UMLPseudostate"),
    UML_FINAL_STATE("UMLFinalState"),
    UML_TRANSITION("UMLTransition"),
    UML_INTERACTION("UMLInteraction"),
    UML_LIFELINE("UMLLifeline"),
    UML_MESSAGE("UMLMessage"),
    UML_ENDPOINT("UMLEndpoint");

    private final String typeName;

    ElementType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
