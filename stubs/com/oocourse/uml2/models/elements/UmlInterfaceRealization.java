// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.ElementType;

import java.util.Map;

public class UmlInterfaceRealization extends UmlElement {
    public UmlInterfaceRealization(ElementType elementType, Map<String, String> fields) {
        super(elementType, fields);
    }

    public String getSource() {
        return field("source");
    }

    public String getTarget() {
        return field("target");
    }
}
