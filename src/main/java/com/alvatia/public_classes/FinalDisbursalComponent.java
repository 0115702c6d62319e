package com.alvatia.public_classes;

/**
 * Component of ActivityFinalDisbursal; declares no members.
 */
public interface FinalDisbursalComponent {
}
