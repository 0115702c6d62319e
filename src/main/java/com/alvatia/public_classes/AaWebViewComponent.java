package com.alvatia.public_classes;

/**
 * Component of AaWebViewActivity; declares no members.
 */
public interface AaWebViewComponent {
}
