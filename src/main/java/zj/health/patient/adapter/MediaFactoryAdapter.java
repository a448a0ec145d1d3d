/*
 * Plays short audio clips for list items when a row is tapped. A tap looks in getCacheDir for a
 * .amr file named from the item name; a hit is played at once through MediaUtil, while a miss
 * shows the row's progress view and starts DownloadMediaTask, which then plays the file or hides
 * the progress and shows a toast. Two maps keyed by item name remember which progress and
 * animation views belong to a running download or playback, and bindMedia compares each recycled
 * row's name tag with them to decide what to show. release stops playback and empties both maps.
 */
package zj.health.patient.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.resource.AppContext;
import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import zj.health.patient.model.TypeModel;
import zj.health.patient.utils.AdapterUtils;
import zj.health.patient.utils.DownLoadUitl;
import zj.health.patient.utils.MediaUtil;
import zj.health.patient.utils.Toaster;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class MediaFactoryAdapter<E extends TypeModel> extends MultiTypeFactoryAdapter<E> {

    private final static boolean useCache = true;

    /**
     * Also captured by each DownloadMediaTask, so a finished download can play without going back
     * through the adapter.
     */
    private MediaUtil mediaUtil;
    /**
     * Item name to the view that shows that item's progress or animation; the view also holds the
     * name in its R.string.app_name tag, which tells whether it still belongs to that item after
     * recycling.
     */
    private HashMap<String, View> progressViews;
    private HashMap<String, View> animationViews;

    public MediaUtil getMediaUtil() {
        return mediaUtil;
    }

    public MediaFactoryAdapter(Context context, List<E> items) {
        super(context, items);
        this.mediaUtil = MediaUtil.getInstance();
        progressViews = new HashMap<String, View>();
        animationViews = new HashMap<String, View>();
    }

    /**
     * Stops playback and drops both view maps so no row view is held by them.
     */
    public void release() {
        mediaUtil.stopPlaying();
        animationViews.clear();
        progressViews.clear();
    }

    /**
     * return download cache speech directory
     */
    protected abstract File getCacheDir();

    protected abstract int getPlayingResId();

    protected abstract int getIdleResId();

    public abstract static class MediaViewHolder<E extends TypeModel> implements MultiTypeFactoryAdapter.MultiTypeViewHolderFactory<E> {

        /**
         * Held weakly so a holder stored in a row tag or in a task does not keep the adapter
         * alive; getAdapter returns null once it is collected, which the put, find and remove
         * helpers check.
         */
        private WeakReference<MediaFactoryAdapter<E>> adapterRef;

        public MediaFactoryAdapter<E> getAdapter() {
            return adapterRef.get();
        }

        public MediaViewHolder(MediaFactoryAdapter<E> adapter) {
            this.adapterRef = new WeakReference<MediaFactoryAdapter<E>>(adapter);
        }

        @Override
        public void bind(E item, int position, MultiTypeFactoryAdapter<?> adapter) {
            if (adapter instanceof MediaFactoryAdapter) {
                bindMedia(item, position, (MediaFactoryAdapter<?>) adapter);
            }
        }

        public void bindMedia(E item, int position, final MediaFactoryAdapter<?> adapter) {

            // Subclass views are required; a null animation or root view throws before any state
            // changes.
            final View animationView = getAnimationView();
            final String name = item.name;
            if (animationView == null) throw new NullPointerException("getAnimationView was null");

            // Progress is set up before the animation, because updateAnimation starts the
            // animation only when this row's progress view is hidden.
            final View rootView = getRootView();
            if (rootView == null) throw new NullPointerException("getRootView was null");
            // processViews 存放view的名字和view

            final MediaViewHolder<E> holder = this;
            //为progress设置view
            updateProgress(name);
            //view和animation动画绑定，
            updateAnimation(name, findAnimationView(name), animationView);
            // Set anew on each bind, so a recycled row's listener always uses the current item's
            // name and views.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, MediaFactoryAdapter.class);
                    try {
                        // The cache file name is the item name passed through
                        // AdapterUtils.toFileName plus .amr; the same directory is handed to the
                        // downloader.
                        File dir = adapter.getCacheDir();
                        File file = new File(dir, AdapterUtils.toFileName(name) + ".amr");
                        if (useCache && file.exists()) {
                            file.setLastModified(System.currentTimeMillis());

                            // This local shadows the parameter: it is the holder's weakly held
                            // adapter, used for playback, while the directory above came from the
                            // parameter.
                            MediaFactoryAdapter<E> adapter = getAdapter();
                            holder.putAnimationView(name, animationView);
                            animationView.setTag(R.string.app_name, name);
                            adapter.getMediaUtil().playAudio(file.getAbsolutePath(), holder, name);
                        } else {
                            // A visible progress view means a download for this row is already
                            // running, so repeated taps start nothing.
                            if (!holder.isProgressVisible()) {
                                // Tags both views with the name and registers them, so the task
                                // can hide this progress view and later binds can tell whether a
                                // recycled row still shows this item.
                                animationView.setTag(R.string.app_name, name);
                                holder.getProgressView().setTag(R.string.app_name, name);
                                holder.putProgressView(name, holder.getProgressView());
                                holder.putAnimationView(name, animationView);

                                new DownloadMediaTask(holder).execute(name);
                                ViewUtils.setGone(holder.getProgressView(), false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        protected abstract View getRootView();

        protected abstract View getAnimationView();

        protected abstract View getProgressView();

        protected abstract int getPlayingResId();

        protected abstract int getIdleResId();

        final boolean isProgressVisible() {
            return getProgressView().getVisibility() == View.VISIBLE;
        }

        final void putProgressView(String key, View progressView) {
            if (getAdapter() != null && getAdapter().progressViews != null)
                getAdapter().progressViews.put(key, progressView);
        }

        final void putAnimationView(String key, View animationView) {
            if (getAdapter() != null && getAdapter().animationViews != null)
                getAdapter().animationViews.put(key, animationView);
        }

        /*
        1.  if registeredView != null && key == registeredView.tag  show animation
        2.  if registeredView == null or key != registeredView.tag hide animation
         */
        private void updateAnimation(String key, View registeredView, View animationView) {
            AnimationDrawable ad = (AnimationDrawable) animationView.getBackground();
            if (registeredView != null && key.equals(registeredView.getTag(R.string.app_name))) {
                // Re-registers under the key so the map points at this row's view, even if the
                // item was first registered on another view.
                putAnimationView(key, animationView);
                if (!isProgressVisible()) ad.start();
            } else {
                ad.stop();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    animationView.setBackground(null);
                } else {
                    animationView.setBackgroundDrawable(null);
                }
                // This plain tag is a separate slot from the keyed name tag; resetBackground later
                // compares it.
                animationView.setTag(String.valueOf(getPlayingResId()));
                animationView.setBackgroundResource(getIdleResId());
            }
        }

        /*
        1.  if registeredView != null && key == registeredView.tag show process
        2.  if registeredView == null || key != registeredView.tag hide process
         */
        private void updateProgress(String key) {
            if (key == null || getAdapter() == null || getAdapter().progressViews == null)
                return;
            View registeredView = getAdapter().progressViews.get(key);
            View progressView = getProgressView();
            if (progressView == null) throw new NullPointerException("progress return can't null");
            // Only the registered view is made visible here; this row's own progress view is
            // hidden only in the other branch.
            if (registeredView != null && key.equals(registeredView.getTag(R.string.app_name))) {
                ViewUtils.setGone(registeredView, false);
            } else {
                ViewUtils.setGone(progressView, true);
            }
        }

        /**
         * Stops the animation of the given view and resets its background.
         */
        public void resetBackground(View animationView) {
            // Null views are ignored. The name tag is cleared first, so a later bind no longer
            // treats this view as playing; the background then depends on whether the plain tag
            // reads "1".
            if (animationView != null) {
                ((AnimationDrawable) animationView.getBackground()).stop();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    animationView.setBackground(null);
                } else {
                    animationView.setBackgroundDrawable(null);
                }
                animationView.setTag(R.string.app_name, null);
                if (TextUtils.equals("1", animationView.getTag().toString()) && getAdapter() != null) {
                    animationView.setBackgroundResource(getAdapter().getPlayingResId());
                } else if (getAdapter() != null) {
                    animationView.setBackgroundResource(getAdapter().getIdleResId());
                }
            }
        }

        public View findAnimationView(String key) {
            return (key == null || getAdapter() == null || getAdapter().animationViews == null) ? null : getAdapter().animationViews.get(key);
        }

        public void removeAnimationView(String key) {
            if (key != null && getAdapter() != null && getAdapter().animationViews != null) {
                getAdapter().animationViews.remove(key);
            }
        }

    }

    static class DownloadMediaTask extends AsyncTask<String, Integer, Message> {

        /**
         * Weak, so a running download does not keep the row's holder alive; if it is collected,
         * onDownloadResult passes null as the holder.
         */
        private WeakReference<? extends MediaViewHolder<?>> holderRef;
        private MediaUtil mediaUtil;
        /**
         * The item name downloaded, the key of its progress view, which a failure hides too.
         */
        private String url;

        public DownloadMediaTask(MediaViewHolder<?> holder) {
            this.holderRef = new WeakReference<MediaViewHolder<?>>(holder);
            // The adapter must still be reachable here, since its MediaUtil is taken at
            // construction.
            this.mediaUtil = holder.getAdapter().getMediaUtil();
        }

        @Override
        protected Message doInBackground(String... strings) {
            // The single argument is the item name, used both as the download source and as the
            // progress-map key.
            url = strings[0];
            Message message = null;
            try {
                File file = DownLoadUitl.downloadFile(url, holderRef.get().getAdapter().getCacheDir());
                Thread.sleep(5000);
                if (file == null) {
                    message = null;
                } else {
                    // what is set to 1 and obj carries the file path and the item name, in that
                    // order, which onDownloadResult reads back.
                    message = Message.obtain();
                    message.what = 1;
                    message.obj = new String[]{file.getAbsolutePath(), url};
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a collected holder or adapter, ends as a null message,
                // which onDownloadResult treats as a failed download.
                message = null;
            }
            return message;
        }

        @Override
        protected void onPostExecute(Message message) {
            super.onPostExecute(message);
            onDownloadResult(message);
        }

        /**
         * Runs on the main thread from onPostExecute, so views can be changed here. A null
         * message, or an empty path or name, hides the progress and shows a toast; otherwise the
         * progress for that name is hidden and the file is played.
         */
        protected void onDownloadResult(Message message) {
            if (message == null) {
                clearProgress(url);
                Toaster.show(AppContext.getContext(), "下载失败");
            } else {
                String[] result = (String[]) message.obj;
                if (!TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                    clearProgress(result[1]);
                    mediaUtil.playAudio(result[0], holderRef.get(), result[1]);
                }
                else{
                    clearProgress(url);
                    Toaster.show(AppContext.getContext(), "下载失败");
                }
            }
        }

        private void clearProgress(String key) {
            try {
                // A null holder or adapter throws here and is caught, leaving the view as it is;
                // clearing the name tag stops later binds from showing this progress view again.
                View registeredView = holderRef.get().getAdapter().progressViews.get(key);
                if (registeredView != null) {
                    ViewUtils.setGone(registeredView, true);
                    registeredView.setTag(R.string.app_name, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
