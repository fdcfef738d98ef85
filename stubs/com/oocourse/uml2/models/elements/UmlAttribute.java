// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.ElementType;
import com.oocourse.uml2.models.common.Visibility;

import java.util.Locale;
import java.util.Map;

public class UmlAttribute extends UmlElement {
    private final Visibility visibility;

    public UmlAttribute(ElementType elementType, Map<String, String> fields) {
        super(elementType, fields);
        visibility = Visibility.valueOf(field("visibility").toUpperCase(Locale.ROOT));
    }

    public Visibility getVisibility() {
        return visibility;
    }
}
