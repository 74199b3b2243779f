package me.elrania.app.vpn.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an int[] port field of IpBean with the protocol prefix of its connections (for example
 * "udp://"). Read at run time by reflection (UaeStrategy), so it is kept at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Protocol {
    String value();
}
