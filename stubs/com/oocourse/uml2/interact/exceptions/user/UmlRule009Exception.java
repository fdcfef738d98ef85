// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

import com.oocourse.uml2.models.elements.UmlClassOrInterface;
import com.oocourse.uml2.models.elements.UmlElement;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Rule 009: no class or interface reaches the same interface twice.
 */
public class UmlRule009Exception extends Exception {
    public UmlRule009Exception(Set<UmlClassOrInterface> elements) {
        super("rule 009 failed: " + elements.stream().map(UmlElement::getName).sorted()
            .collect(Collectors.joining(", ")));
    }
}
