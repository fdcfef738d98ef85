// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.ElementType;

import java.util.Map;

public class UmlMessage extends UmlElement {
    public UmlMessage(ElementType elementType, Map<String, String> fields) {
        super(elementType, fields);
    }

    /**
     * The id of the lifeline or endpoint that receives the message.
     */
    public String getTarget() {
        return field("target");
    }
}
