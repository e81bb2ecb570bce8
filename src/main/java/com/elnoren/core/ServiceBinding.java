package com.elnoren.core;

/**
 * Injectable handle for the application's service connections.
 */
public interface ServiceBinding {
}
