/*
 * Base for fragment transactions that records settings and a list of operations until commit. The
 * animation values set by setCustomAnimations are copied into each operation as addOp appends it,
 * so they must be set before the operations they should apply to. Commit callbacks are collected
 * in runnables, which is created on first use.
 */
package unnamed;

import com.swmansion.rnscreens.gamma.stack.screen.StackScreenFragment;

import java.util.ArrayList;

public abstract class FragmentTransactionBase {
    public int breadCrumbShortTitleRes;
    public CharSequence breadCrumbShortTitle;
    public int breadCrumbTitleRes;
    public CharSequence breadCrumbTitle;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public ArrayList<Runnable> runnables;
    public ArrayList<FragmentOp> ops;
    public boolean addToBackStack;
    public boolean allowAddToBackStack;
    public boolean reorderingAllowed;
    public String name;
    public ArrayList<String> sharedElementSourceNames;
    public ArrayList<String> sharedElementTargetNames;
    public int transitionStyle;

    public abstract int commit();

    public abstract void commitNow();

    public abstract androidx.fragment.app.a detach(androidx.fragment.app.m fragment);

    public abstract void doAddOp(int containerViewId, androidx.fragment.app.m fragment, String tag, int opcmd);

    public abstract androidx.fragment.app.a remove(androidx.fragment.app.m fragment);

    public abstract androidx.fragment.app.a setPrimaryNavigationFragment(StackScreenFragment stackScreenFragment);

    public final void addOp(FragmentOp op) {
        // The values are copied, so changing the animations later does not alter operations
        // already added.
        this.ops.add(op);
        op.enterAnim = this.enterAnim;
        op.exitAnim = this.exitAnim;
        op.popEnterAnim = this.popEnterAnim;
        op.popExitAnim = this.popExitAnim;
    }

    public final void runOnCommit(boolean allowStateReordering, Runnable runnable) {
        // When allowStateReordering is false, the transaction must not already be marked for the
        // back stack, and it is then barred from being added to it later.
        if (!allowStateReordering) {
            if (this.addToBackStack) {
                ContinuationErrors.illegalState("This transaction is already being added to the back stack");
                // Returning here skips adding the runnable.
                return;
            }
            this.allowAddToBackStack = false;
        }
        // Stays null for transactions that register no commit callback.
        if (this.runnables == null) {
            this.runnables = new ArrayList<>();
        }
        this.runnables.add(runnable);
    }

    public final void setCustomAnimations(int enter, int exit) {
        this.enterAnim = enter;
        this.exitAnim = exit;
        // This two-argument form clears the pop animations to 0.
        this.popEnterAnim = 0;
        this.popExitAnim = 0;
    }
}
