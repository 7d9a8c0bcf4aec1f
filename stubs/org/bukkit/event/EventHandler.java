// Stand-in for the Bukkit server API, not part of the plug-in: marks a listener method that handles
// the event its one parameter names.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    EventPriority priority() default EventPriority.NORMAL;

    /** True skips the handler once an earlier one has cancelled the event. */
    boolean ignoreCancelled() default false;
}
