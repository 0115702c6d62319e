package com.alvatia.public_classes;

/**
 * Component of DashboardActivity; declares no members.
 */
public interface DashboardComponent {
}
