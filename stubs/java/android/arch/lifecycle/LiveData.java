// Stand-in for Android Architecture Components (android.arch, not served here): LiveData.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Observers get values only while active (owner at least STARTED, or forever), get the latest
 * value when they become active, and are removed when their owner is destroyed.
 */
public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final LinkedHashMap<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private final Object lock = new Object();
    private Object data = NOT_SET;
    private Object pending = NOT_SET;
    /**
     * Package-visible so Transformations.map in this stub can compare it; in the library the
     * version counter is private.
     */
    int version = -1;
    private int activeCount;
    private boolean dispatching;
    private boolean invalidated;

    private final Runnable postRunnable = new Runnable() {
        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            Object value;
            synchronized (lock) {
                value = pending;
                pending = NOT_SET;
            }
            setValue((T) value);
        }
    };

    /**
     * No main-thread check here; the library throws IllegalStateException when observe is called
     * off the main thread.
     */
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        BoundWrapper wrapper = new BoundWrapper(owner, observer);
        Wrapper existing = observers.get(observer);
        if (existing != null) {
            if (!existing.isAttachedTo(owner)) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void observeForever(Observer<T> observer) {
        // An observer already bound to an owner is silently kept here, whereas the library's
        // observeForever throws IllegalArgumentException for it and must run on the main thread.
        if (observers.containsKey(observer)) return;
        Wrapper wrapper = new Wrapper(observer);
        observers.put(observer, wrapper);
        wrapper.activeStateChanged(true);
    }

    /**
     * removeObserver and removeObservers skip the main-thread check that the library makes.
     */
    public void removeObserver(Observer<T> observer) {
        Wrapper wrapper = observers.remove(observer);
        if (wrapper == null) return;
        wrapper.detach();
        wrapper.activeStateChanged(false);
    }

    @SuppressWarnings("unchecked")
    public void removeObservers(LifecycleOwner owner) {
        for (Observer<? super T> observer : new ArrayList<>(observers.keySet())) {
            if (observers.get(observer).isAttachedTo(owner)) removeObserver((Observer<T>) observer);
        }
    }

    /** Hands the value to the main thread; only the last of several posts in a row is set. */
    protected void postValue(T value) {
        boolean post;
        synchronized (lock) {
            post = pending == NOT_SET;
            pending = value;
        }
        if (post) new Handler(Looper.getMainLooper()).post(postRunnable);
    }

    protected void setValue(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke setValue on a background thread");
        }
        version++;
        data = value;
        dispatch(null);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    private void dispatch(Wrapper initiator) {
        if (dispatching) {
            invalidated = true;
            return;
        }
        dispatching = true;
        try {
            do {
                invalidated = false;
                if (initiator != null) {
                    considerNotify(initiator);
                    initiator = null;
                } else {
                    for (Wrapper wrapper : new ArrayList<>(observers.values())) {
                        considerNotify(wrapper);
                        if (invalidated) break;
                    }
                }
            } while (invalidated);
        } finally {
            dispatching = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(Wrapper wrapper) {
        if (!wrapper.active) return;
        if (!wrapper.shouldBeActive()) {
            wrapper.activeStateChanged(false);
            return;
        }
        if (wrapper.lastVersion >= version) return;
        wrapper.lastVersion = version;
        ((Observer<Object>) wrapper.observer).onChanged(data);
    }

    private class Wrapper {
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Wrapper(Observer<? super T> observer) {
            this.observer = observer;
        }

        boolean shouldBeActive() {
            return true;
        }

        void detach() {
        }

        boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == active) return;
            active = newActive;
            boolean wasInactive = activeCount == 0;
            activeCount += active ? 1 : -1;
            if (wasInactive && active) onActive();
            if (activeCount == 0 && !active) onInactive();
            if (active) dispatch(this);
        }
    }

    private class BoundWrapper extends Wrapper implements GenericLifecycleObserver {
        final LifecycleOwner owner;

        BoundWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        boolean shouldBeActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        boolean isAttachedTo(LifecycleOwner owner) {
            return this.owner == owner;
        }

        @Override
        void detach() {
            owner.getLifecycle().removeObserver(this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver((Observer<T>) observer);
                return;
            }
            activeStateChanged(shouldBeActive());
        }
    }
}
