// Stand-in for the Android support library (support-v4, not served here): FragmentTransaction.
package android.support.v4.app;

import java.util.ArrayList;

/** Records add / replace / remove; commit runs it on its FragmentManager. */
public class FragmentTransaction {
    /** A fragment that fades in or out. */
    public static final int TRANSIT_FRAGMENT_FADE = 4099;
    static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3;

    static final class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;
        final String tag;

        Op(int cmd, int containerId, Fragment fragment, String tag) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }

    private final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    /** What running it did, as plain adds and removes, undone in reverse when it is popped. */
    final ArrayList<Op> done = new ArrayList<>();
    String name;
    boolean addToBackStack;
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(OP_ADD, 0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(OP_ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(OP_ADD, containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(OP_REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(OP_REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, 0, fragment, null);
    }

    public FragmentTransaction addToBackStack(String name) {
        this.name = name;
        addToBackStack = true;
        return this;
    }

    /** Transitions are not animated here. */
    public FragmentTransaction setTransition(int transit) {
        return this;
    }

    public int commit() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
        manager.enqueue(this);
        return addToBackStack ? manager.getBackStackEntryCount() - 1 : -1;
    }

    public int commitAllowingStateLoss() {
        // No saved-state check is made here, so commit after onSaveInstanceState does not throw as
        // it does in the support library, and this call is the same as commit.
        return commit();
    }

    private FragmentTransaction op(int cmd, int containerId, Fragment fragment, String tag) {
        if (fragment.manager != null && fragment.manager != manager) {
            throw new IllegalStateException("Fragment " + fragment + " belongs to another FragmentManager");
        }
        ops.add(new Op(cmd, containerId, fragment, tag));
        return this;
    }
}
