// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.common;

/**
 * SELF_ONLY counts a class's own attributes, ALL adds those of its ancestors.
 */
public enum AttributeQueryType {
    SELF_ONLY, ALL
}
