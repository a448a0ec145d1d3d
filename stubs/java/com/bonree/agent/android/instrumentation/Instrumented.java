// Stand-in for the Bonree APM agent's com.bonree.agent.android.instrumentation.Instrumented, the
// marker its build plugin puts on classes it has instrumented. It carries no behaviour.
package com.bonree.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
