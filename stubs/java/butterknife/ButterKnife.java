// Stand-in for butterknife.ButterKnife 6.x (not served by Maven Central as the code uses it).
// ButterKnife binds fields marked @InjectView and methods marked @OnClick; no class of this
// project has such a member, so binding and resetting find nothing to do.
package butterknife;

import android.app.Activity;
import android.view.View;

public final class ButterKnife {

    private ButterKnife() {
    }

    public static void inject(Activity target) {
    }

    public static void inject(View target) {
    }

    public static void inject(Object target) {
    }

    public static void inject(Object target, Activity source) {
    }

    public static void inject(Object target, View source) {
    }

    public static void reset(Object target) {
    }
}
