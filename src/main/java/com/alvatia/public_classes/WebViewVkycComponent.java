package com.alvatia.public_classes;

/**
 * Component of WebViewVkyc; declares no members.
 */
public interface WebViewVkycComponent {
}
