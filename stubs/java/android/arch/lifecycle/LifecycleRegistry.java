// Stand-in for Android Architecture Components (android.arch, not served here): LifecycleRegistry.
package android.arch.lifecycle;

import java.util.ArrayList;

/** Holds the state of its owner; only GenericLifecycleObserver observers are told of events. */
public class LifecycleRegistry extends Lifecycle {
    private final ArrayList<LifecycleObserver> observers = new ArrayList<>();
    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) {
        owner = provider;
    }

    /** A new observer is brought up to the current state, one event at a time. */
    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.contains(observer)) return;
        observers.add(observer);
        if (!(observer instanceof GenericLifecycleObserver)) return;
        Event[] up = {Event.ON_CREATE, Event.ON_START, Event.ON_RESUME};
        for (int i = 0; i < up.length && state.compareTo(State.values()[i + 2]) >= 0 && observers.contains(observer); i++) {
            ((GenericLifecycleObserver) observer).onStateChanged(owner, up[i]);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE: case ON_STOP: state = State.CREATED; break;
            case ON_START: case ON_PAUSE: state = State.STARTED; break;
            case ON_RESUME: state = State.RESUMED; break;
            case ON_DESTROY: state = State.DESTROYED; break;
            // ON_ANY is ignored in this stub, unlike the library, which throws
            // IllegalArgumentException.
            default: return;
        }
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof GenericLifecycleObserver && observers.contains(observer)) {
                ((GenericLifecycleObserver) observer).onStateChanged(owner, event);
            }
        }
    }
}
