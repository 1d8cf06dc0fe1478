/*
 * Turns an owner's lifecycle into an AutoDispose converter, so a stream passed through it is
 * disposed when that owner is destroyed.
 */
package com.elnelio.common.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.CompletableSubject;

/**
 * Ends a subscription when the screen that owns it is destroyed.
 */
public class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        final CompletableSubject destroyed = CompletableSubject.create();
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // On ON_DESTROY the observer detaches itself and completes the subject; that
                    // completion is what makes AutoDispose dispose the bound stream.
                    source.getLifecycle().removeObserver(this);
                    destroyed.onComplete();
                }
            }
        });
        return AutoDispose.autoDisposable(destroyed);
    }
}
