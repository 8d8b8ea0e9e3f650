// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the parameter of an @RMI callback that receives the object given to Call.session(...)
 * when the call was sent. The session never travels: only its id goes over the wire and comes back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Session {
}
