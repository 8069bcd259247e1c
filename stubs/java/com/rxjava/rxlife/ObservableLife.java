// Stand-in for RxLife's ObservableLife: subscribe() (on the main thread) ties the subscription to the
// owner's lifecycle, disposing it at ON_DESTROY, or at once if the owner is already destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        upstream.doOnSubscribe(subscription -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                subscription.dispose();
            } else {
                lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        subscription.dispose();
                    }
                });
            }
        }).subscribe(observer);
    }
}
