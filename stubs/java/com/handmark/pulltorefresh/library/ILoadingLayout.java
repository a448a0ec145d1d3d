// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout of Android-PullToRefresh (not
// served by Maven Central): the texts of the header shown while pulling and refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /**
     * Shows label under the header's state text; null or empty hides it.
     */
    void setLastUpdatedLabel(CharSequence label);
}
