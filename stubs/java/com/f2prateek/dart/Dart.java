// Stand-in for Dart's com.f2prateek.dart.Dart (dart 1.x is not served by Maven Central under this
// package). Dart copies intent extras or fragment arguments into fields marked @InjectExtra; no
// class of this project has such a field, so an injection finds nothing to copy.
package com.f2prateek.dart;

import android.app.Activity;

public final class Dart {

    private Dart() {
    }

    public static void inject(Activity target) {
    }

    public static void inject(android.app.Fragment target) {
    }

    public static void inject(android.support.v4.app.Fragment target) {
    }
}
