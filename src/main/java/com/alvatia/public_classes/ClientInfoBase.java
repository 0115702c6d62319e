package com.alvatia.public_classes;

/**
 * Base type of the client-info value classes; equals accepts only instances of it.
 */
public abstract class ClientInfoBase {
}
