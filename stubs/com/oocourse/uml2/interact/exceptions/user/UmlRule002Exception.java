// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

import com.oocourse.uml2.interact.common.AttributeClassInformation;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Rule 002: within a class, the names of its attributes and of the opposite ends of its
 * associations are all distinct.
 */
public class UmlRule002Exception extends Exception {
    public UmlRule002Exception(Set<AttributeClassInformation> pairs) {
        super("rule 002 failed: " + pairs.stream().map(Object::toString).sorted()
            .collect(Collectors.joining(", ")));
    }
}
