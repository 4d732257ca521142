// Stand-in for the Android support library (support-v4, not served here): FragmentManager.
package android.support.v4.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the fragments of an activity (or of a parent fragment) and moves them with its state.
 * Transactions run at once on commit; one made while the manager is busy runs right after.
 */
public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;
    static final int NONE = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    private final FragmentActivity activity;
    final Fragment parent;
    final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<Fragment> active = new ArrayList<>();
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean executing;
    int state;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    FragmentActivity getActivity() {
        return parent != null ? parent.getActivity() : activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) if (added.get(i).containerId == id) return added.get(i);
        for (Fragment f : active) if (f.containerId == id) return f;
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) return null;
        for (int i = added.size() - 1; i >= 0; i--) if (tag.equals(added.get(i).tag)) return added.get(i);
        for (Fragment f : active) if (tag.equals(f.tag)) return f;
        return null;
    }

    /** The fragments added now, in the order they were added. */
    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public boolean popBackStackImmediate() {
        if (backStack.isEmpty()) return false;
        // Called while the manager is busy, the pop is only queued yet true is still returned,
        // whereas the support library throws IllegalStateException when transactions are already
        // executing.
        popBackStack(null, 0);
        return true;
    }

    /**
     * Pops the entries above the topmost one named name (all of them when name is null and the
     * flags have POP_BACK_STACK_INCLUSIVE, only the top one when neither is given); with
     * POP_BACK_STACK_INCLUSIVE that entry and the ones of the same name right under it go too.
     */
    public void popBackStack(final String name, final int flags) {
        // Runs right away unless the manager is busy, as popBackStackImmediate does; the support
        // library's popBackStack instead queues the pop to run later on the main thread.
        run(new Runnable() {
            @Override
            public void run() {
                boolean inclusive = (flags & POP_BACK_STACK_INCLUSIVE) != 0;
                int index = backStack.size() - 2;
                if (name != null) {
                    index = backStack.size() - 1;
                    while (index >= 0 && !name.equals(backStack.get(index).name)) index--;
                    if (index < 0) return;
                    if (inclusive) {
                        index--;
                        while (index >= 0 && name.equals(backStack.get(index).name)) index--;
                    }
                } else if (inclusive) {
                    index = -1;
                }
                if (backStack.isEmpty()) return;
                while (backStack.size() - 1 > index) {
                    FragmentTransaction record = backStack.remove(backStack.size() - 1);
                    for (int i = record.done.size() - 1; i >= 0; i--) {
                        FragmentTransaction.Op op = record.done.get(i);
                        if (op.cmd == FragmentTransaction.OP_ADD) remove(op.fragment, null);
                        else add(op.fragment, null);
                    }
                }
                moveAll();
            }
        });
    }

    void enqueue(final FragmentTransaction transaction) {
        run(new Runnable() {
            @Override
            public void run() {
                for (FragmentTransaction.Op op : transaction.ops) {
                    Fragment f = op.fragment;
                    if (op.cmd == FragmentTransaction.OP_REMOVE) {
                        remove(f, transaction.done);
                        continue;
                    }
                    if (op.tag != null) f.tag = op.tag;
                    if (op.containerId != 0) f.containerId = op.containerId;
                    if (op.cmd == FragmentTransaction.OP_REPLACE) {
                        for (Fragment old : new ArrayList<>(added)) {
                            if (old != f && old.containerId == op.containerId) remove(old, transaction.done);
                        }
                    }
                    add(f, transaction.done);
                }
                if (transaction.addToBackStack) backStack.add(transaction);
                moveAll();
            }
        });
    }

    void moveToState(final int newState) {
        run(new Runnable() {
            @Override
            public void run() {
                state = newState;
                moveAll();
            }
        });
    }

    private void run(Runnable action) {
        pending.add(action);
        if (executing) return;
        executing = true;
        try {
            while (!pending.isEmpty()) pending.remove(0).run();
        } finally {
            executing = false;
        }
    }

    private void add(Fragment f, ArrayList<FragmentTransaction.Op> done) {
        if (added.contains(f)) return;
        added.add(f);
        f.added = true;
        f.manager = this;
        if (!active.contains(f)) active.add(f);
        if (done != null) done.add(new FragmentTransaction.Op(FragmentTransaction.OP_ADD, 0, f, null));
        if (f.hasMenu) invalidateMenu();
    }

    private void remove(Fragment f, ArrayList<FragmentTransaction.Op> done) {
        if (!added.remove(f)) return;
        f.added = false;
        if (done != null) done.add(new FragmentTransaction.Op(FragmentTransaction.OP_REMOVE, 0, f, null));
        if (f.hasMenu) invalidateMenu();
    }

    private void invalidateMenu() {
        if (getActivity() != null && state > NONE) getActivity().invalidateOptionsMenu();
    }

    /** Added fragments follow the manager; removed ones that the back stack holds stay created. */
    private int targetOf(Fragment f) {
        if (added.contains(f)) return state;
        for (FragmentTransaction record : backStack) {
            for (FragmentTransaction.Op op : record.done) if (op.fragment == f) return Math.min(state, CREATED);
        }
        return NONE;
    }

    private void moveAll() {
        for (Fragment f : new ArrayList<>(active)) if (targetOf(f) < f.state) f.moveTo(targetOf(f));
        for (Fragment f : new ArrayList<>(active)) if (targetOf(f) > f.state) f.moveTo(targetOf(f));
        for (Fragment f : new ArrayList<>(active)) {
            if (f.state == NONE && targetOf(f) == NONE && !added.contains(f)) {
                active.remove(f);
                f.manager = null;
            }
        }
    }

    ViewGroup findContainer(int id, Fragment f) {
        View view = parent != null ? (parent.getView() == null ? null : parent.getView().findViewById(id)) : activity.findViewById(id);
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id) + " for fragment " + f);
        }
        return (ViewGroup) view;
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (f.state < CREATED) continue;
            if (f.hasMenu) {
                f.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
            if (f.childManager != null) show |= f.childManager.dispatchCreateOptionsMenu(menu, inflater);
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.state < CREATED) continue;
            if (f.hasMenu && f.onOptionsItemSelected(item)) return true;
            if (f.childManager != null && f.childManager.dispatchOptionsItemSelected(item)) return true;
        }
        return false;
    }

    /** Saves which fragments are added (class, container, tag) so a recreated activity gets them back. */
    void saveState(Bundle out) {
        // Only added fragments are saved here, each as class name, tag and container id; the back
        // stack, each fragment's arguments and own saved state, and child fragments are not kept,
        // unlike the support library.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> tags = new ArrayList<>();
        int[] ids = new int[added.size()];
        for (int i = 0; i < added.size(); i++) {
            names.add(added.get(i).getClass().getName());
            tags.add(added.get(i).tag);
            ids[i] = added.get(i).containerId;
        }
        out.putStringArrayList("android:support:fragments", names);
        out.putStringArrayList("android:support:fragment_tags", tags);
        out.putIntArray("android:support:fragment_ids", ids);
    }

    void restoreState(Bundle saved) {
        ArrayList<String> names = saved == null ? null : saved.getStringArrayList("android:support:fragments");
        if (names == null) return;
        ArrayList<String> tags = saved.getStringArrayList("android:support:fragment_tags");
        int[] ids = saved.getIntArray("android:support:fragment_ids");
        FragmentTransaction transaction = beginTransaction();
        for (int i = 0; i < names.size(); i++) {
            try {
                Fragment f = (Fragment) Class.forName(names.get(i)).getConstructor().newInstance();
                transaction.add(ids[i], f, tags.get(i));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to instantiate fragment " + names.get(i), e);
            }
        }
        transaction.commit();
    }
}
