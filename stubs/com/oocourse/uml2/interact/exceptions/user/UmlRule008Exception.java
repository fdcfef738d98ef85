// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.interact.exceptions.user;

import com.oocourse.uml2.models.elements.UmlClassOrInterface;
import com.oocourse.uml2.models.elements.UmlElement;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Rule 008: no class or interface generalizes itself, directly or through others.
 */
public class UmlRule008Exception extends Exception {
    public UmlRule008Exception(Set<UmlClassOrInterface> elements) {
        super("rule 008 failed: " + elements.stream().map(UmlElement::getName).sorted()
            .collect(Collectors.joining(", ")));
    }
}
