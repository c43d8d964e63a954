/*
 * Removes a global layout listener from a ViewTreeObserver through one static entry point. At
 * class load it chooses between the API 16 method and the older method name used before it, so
 * callers never see which one runs.
 */
package android.support.v4.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

public final class ViewTreeObserverCompat
{
    static final ViewTreeObserverCompatBaseImpl IMPL;

    static {
        // The SDK check runs only once, in the static initializer, so IMPL stays fixed for the
        // life of the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new ViewTreeObserverCompatApi16Impl();
        }
        else {
            IMPL = new ViewTreeObserverCompatBaseImpl();
        }
    }

    private ViewTreeObserverCompat() {
    }

    public static void removeOnGlobalLayoutListener(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        IMPL.removeOnGlobalLayoutListener(observer, listener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class ViewTreeObserverCompatApi16Impl extends ViewTreeObserverCompatBaseImpl
    {
        @Override
        public void removeOnGlobalLayoutListener(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener listener) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    static class ViewTreeObserverCompatBaseImpl
    {
        public void removeOnGlobalLayoutListener(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener listener) {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }
}
