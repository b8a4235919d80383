package com.google.firebase.components;

import java.util.List;

/**
 * Stand-in for Firebase components' ComponentRegistrar: the components a library contributes.
 */
public interface ComponentRegistrar {
    List<Component> getComponents();
}
