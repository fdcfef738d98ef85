// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.ElementType;

import java.util.Map;

/**
 * What a class and an interface both are: an element that can generalize another.
 */
public abstract class UmlClassOrInterface extends UmlElement {
    protected UmlClassOrInterface(ElementType elementType, Map<String, String> fields) {
        super(elementType, fields);
    }
}
