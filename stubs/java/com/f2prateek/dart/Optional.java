// Stand-in for Dart's com.f2prateek.dart.Optional (dart 1.x is not served by Maven Central under
// this package): marks an injected extra that may be absent from the intent.
package com.f2prateek.dart;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Optional {
}
