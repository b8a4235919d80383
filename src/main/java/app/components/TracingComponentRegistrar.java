/*
 * Wraps the factory of each component that has a name, so creating it pushes that name onto
 * FirebaseTrace, runs the original factory, then pops the name. Components whose name is null are
 * added unchanged. The returned list keeps the registrar's order.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Processor that traces the execution of the factory method of each named component found in the
 * registrar.
 */
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
  @Override
  public List processRegistrar(ComponentRegistrar registrar) {
    List list = new ArrayList();
    Iterator it = registrar.getComponents().iterator();
    while (it.hasNext()) {
      Component component = (Component) it.next();
      String name = component.getName();
      if (name != null) {
        // The original factory is captured before withFactory replaces it, so the wrapper can
        // still delegate to it.
        final ComponentFactory factory = component.getFactory();
        component =
            component.withFactory(
                new ComponentFactory() {
                  @Override
                  public Object create(ComponentContainer container) {
                    try {
                      FirebaseTrace.pushTrace(name);
                      return factory.create(container);
                    } finally {
                      // The pop sits in finally so push and pop stay paired even when the wrapped
                      // factory throws.
                      FirebaseTrace.popTrace();
                    }
                  }
                });
      }
      list.add(component);
    }
    return list;
  }
}
