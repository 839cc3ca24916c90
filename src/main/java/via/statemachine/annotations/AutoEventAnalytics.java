package via.statemachine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import via.statemachine.Event;

/**
 * Lists the event classes an analytics log is sent for, once the machine has handled them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoEventAnalytics {
    Class<? extends Event>[] events();
}
