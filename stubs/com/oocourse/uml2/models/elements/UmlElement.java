// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.elements;

import com.oocourse.uml2.models.common.ElementType;

import java.util.Map;

/**
 * One element of a model: its type and the fields of its line in the model format, by key.
 */
public class UmlElement {
    private final ElementType elementType;
    private final Map<String, String> fields;

    public UmlElement(ElementType elementType, Map<String, String> fields) {
        this.elementType = elementType;
        this.fields = fields;
    }

    public String getId() {
        return fields.get("_id");
    }

    /**
     * Null where the line has no name.
     */
    public String getName() {
        return fields.get("name");
    }

    public String getParentId() {
        return fields.get("_parent");
    }

    public ElementType getElementType() {
        return elementType;
    }

    protected String field(String key) {
        return fields.get(key);
    }
}
