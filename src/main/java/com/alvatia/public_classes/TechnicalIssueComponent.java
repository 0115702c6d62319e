package com.alvatia.public_classes;

/**
 * Component of ActivityTechnicalIssue; declares no members.
 */
public interface TechnicalIssueComponent {
}
