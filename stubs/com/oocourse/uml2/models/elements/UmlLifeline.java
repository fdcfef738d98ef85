// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.ElementType;

import java.util.Map;

public class UmlLifeline extends UmlElement {
    public UmlLifeline(ElementType elementType, Map<String, String> fields) {
        super(elementType, fields);
    }
}
