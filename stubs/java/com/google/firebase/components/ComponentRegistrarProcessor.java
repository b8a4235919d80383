package com.google.firebase.components;

import java.util.List;

/**
 * Stand-in for Firebase components' ComponentRegistrarProcessor: turns a registrar into the
 * components that are registered.
 */
public interface ComponentRegistrarProcessor {
    List processRegistrar(ComponentRegistrar registrar);
}
