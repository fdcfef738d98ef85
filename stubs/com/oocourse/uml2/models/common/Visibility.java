// Stand-in for the outside UML framework com.oocourse.uml2, written for this project.
package com.oocourse.uml2.models.common;

public enum Visibility {
    PUBLIC, PROTECTED, PRIVATE, PACKAGE
}
