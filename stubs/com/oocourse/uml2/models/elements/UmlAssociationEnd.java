// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.ElementType;

import java.util.Map;

public class UmlAssociationEnd extends UmlElement {
    public UmlAssociationEnd(ElementType elementType, Map<String, String> fields) {
        super(elementType, fields);
    }

    /**
     * The id of the class or interface at this end.
     */
    public String getReference() {
        return field("reference");
    }
}
