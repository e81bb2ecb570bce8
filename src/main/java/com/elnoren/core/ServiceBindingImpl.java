package com.elnoren.core;

/**
 * Default ServiceBinding bound by DroidApplication's module.
 */
public class ServiceBindingImpl implements ServiceBinding {
}
