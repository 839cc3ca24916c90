package io.smooch.core;

/**
 * Stand-in for the Smooch chat SDK's initialisation result (not served here).
 */
public enum InitializationStatus {
    SUCCESS,
    ERROR
}
