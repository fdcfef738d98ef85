// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.common;

/**
 * Which operations to count: all, those with or without a return parameter, those with or
 * without other parameters.
 */
public enum OperationQueryType {
    ALL, RETURN, NON_RETURN, PARAM, NON_PARAM
}
