// Stand-in for the game client's config: one item of a config interface, stored under its key.
package net.runelite.client.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConfigItem {
    String keyName();

    /**
     * These are optional here; RuneLite's ConfigItem requires a name and a description.
     */
    String name() default "";

    String description() default "";
}
