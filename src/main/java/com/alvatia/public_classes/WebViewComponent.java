package com.alvatia.public_classes;

/**
 * Component of WebViewActivity; declares no members.
 */
public interface WebViewComponent {
}
