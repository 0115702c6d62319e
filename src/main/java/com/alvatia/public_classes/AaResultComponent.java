package com.alvatia.public_classes;

/**
 * Component of AaResultActivity; declares no members.
 */
public interface AaResultComponent {
}
