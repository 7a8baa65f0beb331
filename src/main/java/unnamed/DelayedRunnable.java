/*
 * Runnable that, when run, triggers the pending task its owner holds at that moment.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {
   public final int mode;
   public final TaskHost owner;

   public DelayedRunnable(TaskHost owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      TaskHost owner = this.owner;
      switch (mode) {
         case 0:
            // The owner's pendingTask field is read when this runs, not when it is constructed, so
            // a task assigned later is the one that gets triggered.
            owner.pendingTask.trigger();
            break;
         default:
            owner.pendingTask.trigger();
            break;
      }
   }
}
