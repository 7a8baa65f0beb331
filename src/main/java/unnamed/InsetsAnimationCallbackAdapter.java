/*
 * Adapts the platform WindowInsetsAnimation callback to an InsetsAnimationCallback. It wraps each
 * platform animation in an AnimationWrapper and forwards start, prepare, progress and end events
 * to the dispatcher. Wrappers are cached per platform animation, so every event for one animation
 * reaches the dispatcher with the same wrapper object. onProgress reuses one list and passes the
 * dispatcher a read-only view of it.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallbackAdapter extends WindowInsetsAnimation.Callback {
    /**
     * Read-only view over animationsList, created with it on the first onProgress call; later
     * calls refresh the contents in place rather than replacing it.
     */
    public List animationsView;
    public ArrayList animationsList;
    public final InsetsAnimationCallback dispatcher;
    /**
     * Keyed by platform animation; an entry lives from its first event until onEnd.
     */
    public final HashMap wrappers;

    public InsetsAnimationCallbackAdapter(InsetsAnimationCallback callback) {
        super(callback.getDispatchMode());
        HashMap hashMap = new HashMap();
        this.wrappers = hashMap;
        this.dispatcher = callback;
    }

    /**
     * Returns the cached wrapper, or builds one around a new AnimationImpl and stores it, so
     * repeated lookups give the same instance.
     */
    public final AnimationWrapper wrapperFor(WindowInsetsAnimation windowInsetsAnimation) {
        AnimationWrapper wrapper = (AnimationWrapper) this.wrappers.get(windowInsetsAnimation);
        if (wrapper == null) {
            wrapper = new AnimationWrapper(0, null, 0L);
            wrapper.impl = new AnimationImpl(windowInsetsAnimation);
            this.wrappers.put(windowInsetsAnimation, wrapper);
        }
        return wrapper;
    }

    @Override // android.view.WindowInsetsAnimation.Callback
    public final void onEnd(WindowInsetsAnimation windowInsetsAnimation) {
        this.dispatcher.onEnd(wrapperFor(windowInsetsAnimation));
        // Removed only after dispatch, so the lookup above still finds the existing wrapper.
        this.wrappers.remove(windowInsetsAnimation);
    }

    @Override // android.view.WindowInsetsAnimation.Callback
    public final void onPrepare(WindowInsetsAnimation windowInsetsAnimation) {
        this.dispatcher.onPrepare(wrapperFor(windowInsetsAnimation));
    }

    @Override // android.view.WindowInsetsAnimation.Callback
    public final WindowInsets onProgress(WindowInsets windowInsets, List list) {
        if (this.animationsList == null) {
            ArrayList arrayList = new ArrayList(list.size());
            this.animationsList = arrayList;
            this.animationsView = Collections.unmodifiableList(arrayList);
        } else {
            this.animationsList.clear();
        }
        // Walks the animations from last to first, so the dispatcher's list is in reverse platform
        // order; each wrapper's fraction is updated before the wrapper is added.
        for (int size = list.size() - 1; size >= 0; size--) {
            WindowInsetsAnimation animation = (WindowInsetsAnimation) list.get(size);
            AnimationWrapper wrapper = wrapperFor(animation);
            float fraction = animation.getFraction();
            AnimationImpl impl = wrapper.impl;
            impl.setFraction(fraction);
            this.animationsList.add(wrapper);
        }
        InsetsWrapper insets = InsetsWrapper.wrap(null, windowInsets);
        return this.dispatcher.onProgress(insets, this.animationsView).toWindowInsets();
    }

    @Override // android.view.WindowInsetsAnimation.Callback
    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation windowInsetsAnimation, WindowInsetsAnimation.Bounds bounds) {
        AnimationWrapper wrapper = wrapperFor(windowInsetsAnimation);
        AnimationBounds animationBounds = new AnimationBounds(bounds);
        AnimationBounds startBounds = this.dispatcher.onStart(wrapper, animationBounds);
        // getClass acts as a null check: a null result from the dispatcher throws
        // NullPointerException here.
        startBounds.getClass();
        BoundsHelper.prepare();
        // Platform bounds are rebuilt from the dispatcher's lower and upper insets, so the
        // dispatcher can change the bounds the system uses.
        WindowInsetsAnimation.Bounds result = BoundsHelper.createBounds(startBounds.lowerBound.toPlatformInsets(), startBounds.upperBound.toPlatformInsets());
        return result;
    }
}
