// Stand-in for the game client's task framework: the annotation that names a task and ranks it.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDescriptor {
    String name();

    /** Higher runs first. */
    int priority() default 0;

    /** A blocking task that runs ends the pass. */
    boolean blocking() default false;

    /** Register the task on the event bus. */
    boolean register() default false;
}
