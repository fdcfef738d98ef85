// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.common;

import java.util.Objects;

/**
 * An attribute's name with the name of the class that holds it. Two with the same names are equal.
 */
public class AttributeClassInformation {
    private final String attributeName;
    private final String className;

    public AttributeClassInformation(String attributeName, String className) {
        this.attributeName = attributeName;
        this.className = className;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttributeClassInformation)) {
            return false;
        }
        AttributeClassInformation other = (AttributeClassInformation) o;
        return Objects.equals(attributeName, other.attributeName)
            && Objects.equals(className, other.className);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attributeName, className);
    }

    @Override
    public String toString() {
        return className + "." + attributeName;
    }
}
