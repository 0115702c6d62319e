package com.alvatia.public_classes;

/**
 * Component of ActivityAccountDisbursal; declares no members.
 */
public interface AccountDisbursalComponent {
}
