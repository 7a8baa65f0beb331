/*
 * Declares four policy constants: REPLACE, KEEP, UPDATE, CANCEL_AND_REENQUEUE.
 */
package unnamed;

public enum ExistingWorkPolicy {

    REPLACE,

    KEEP,

    UPDATE,

    CANCEL_AND_REENQUEUE
}
