package com.alvatia.public_classes;

/**
 * Component of ActivityMarkForClosure; declares no members.
 */
public interface MarkForClosureComponent {
}
