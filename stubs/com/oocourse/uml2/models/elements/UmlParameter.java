// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.Direction;
import com.oocourse.uml2.models.common.ElementType;

import java.util.Locale;
import java.util.Map;

public class UmlParameter extends UmlElement {
    private final Direction direction;

    public UmlParameter(ElementType elementType, Map<String, String> fields) {
        super(elementType, fields);
        direction = Direction.valueOf(field("direction").toUpperCase(Locale.ROOT));
    }

    public Direction getDirection() {
        return direction;
    }
}
