/*
 * Stand-in for AndroidEventBus's @Subscriber annotation (org.simple.eventbus.Subscriber).
 * Marks a one-parameter method that EventBus.register picks up; tag names the events it receives.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * There is no mode element here, unlike AndroidEventBus, whose mode picks the delivery thread.
     */
    String tag() default "default_tag";
}
