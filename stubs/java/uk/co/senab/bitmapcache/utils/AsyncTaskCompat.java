// Stand-in for uk.co.senab.bitmapcache.utils.AsyncTaskCompat of the modified Android-BitmapCache
// fork the app was built with (no repository serves it): runs tasks in parallel on the AsyncTask
// thread pool rather than one after another.
package uk.co.senab.bitmapcache.utils;

import android.os.AsyncTask;

public class AsyncTaskCompat {

    @SafeVarargs
    public static <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
