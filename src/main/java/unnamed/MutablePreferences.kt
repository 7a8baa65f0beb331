/*
 * Stores preference values keyed by PreferencesKey and shields stored byte arrays from callers.
 * Byte arrays are copied when put, read singly and read through asMap. Sets are stored as
 * unmodifiable copies. Every mutation first checks a write guard whose flag, once true, makes
 * further changes fail. Equality and hashing compare byte arrays by content, so two instances
 * holding equal bytes under equal keys compare and hash alike.
 */
package unnamed

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class MutablePreferences(
    val values: MutableMap<PreferencesKey<*>, Any>,
    readOnly: Boolean,
) : Preferences() {
    /**
     * When the guard's AtomicBoolean is true, assertMutable reports a failure instead of
     * returning.
     */
    val guard: WriteGuard = WriteGuard(readOnly)

    constructor(readOnly: Boolean) : this(LinkedHashMap(), readOnly)

    /**
     * Returns an unmodifiable snapshot in the map's iteration order. Byte-array values are cloned,
     * so changing a returned array leaves stored data unchanged.
     */
    override fun asMap(): Map<PreferencesKey<*>, Any> {
        val linkedHashMap = values.entries.associate { entry ->
            val value = entry.value
            if (value is ByteArray) {
                Pair(entry.key, value.copyOf(value.size))
            } else {
                Pair(entry.key, entry.value)
            }
        }
        return Collections.unmodifiableMap(linkedHashMap)
    }

    /**
     * A byte-array value is returned as a fresh copy; any other value is returned as stored, and a
     * missing key gives null.
     */
    override fun <T> get(key: PreferencesKey<T>): T? {
        var obj: Any? = values[key]
        if (!(obj is ByteArray)) {
            return obj as T?
        }
        val bArr = obj as ByteArray?
        return bArr!!.copyOf(bArr.size) as T
    }

    /**
     * Called before every remove and putValue, so a set guard flag stops the change before the map
     * is touched.
     */
    fun assertMutable() {
        if (!(guard.flag as AtomicBoolean).get()) {
            return
        }
        ContinuationErrors.fail("Do mutate preferences once returned to DataStore.")
    }

    /**
     * Only another MutablePreferences can compare equal. Its values must match key by key, with
     * byte arrays compared by content through Arrays.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (!(other is MutablePreferences)) {
            return false
        }
        val otherValues = other.values

        val values1 = values
        if (otherValues === values1) {
            return true
        } else if (otherValues.size != values1.size) {
            return false
        } else if (otherValues.isEmpty()) {
            // Equal sizes with both maps empty means equal with no entry check.
            return true
        } else {
            for (entry in otherValues.entries) {
                val other_value = values1[entry.key]
                val bl = if (other_value != null) {
                    val obj = entry.value
                    if (obj is ByteArray) {
                        if (other_value is ByteArray) {
                            val bArr = obj as ByteArray?
                            java.util.Arrays.equals(bArr, other_value as ByteArray?)
                        } else {
                            false
                        }
                    } else {
                        obj == other_value
                    }
                } else {
                    // A key present in the other map but absent here makes the maps unequal.
                    false
                }
                if (!bl) {
                    return false
                }
            }
            return true
        }
    }

    fun remove(key: PreferencesKey<*>) {
        assertMutable()
        values.remove(key)
    }

    fun put(key: PreferencesKey<*>, value: Any?) {
        putValue(key, value)
    }

    /**
     * A null value removes the key instead of storing it. Sets are copied into an unmodifiable set
     * and byte arrays are copied, so later changes to the caller's object do not reach the stored
     * value.
     */
    fun putValue(key: PreferencesKey<*>, value: Any?) {
        assertMutable()
        if (value == null) {
            remove(key)
            return
        }
        if (value is Set<*>) {
            val set = Collections.unmodifiableSet(value.toSet())
            values[key] = set
        } else if (value is ByteArray) {
            val bArr = value as ByteArray
            val bytes = bArr.copyOf(bArr.size)
            values[key] = bytes
        } else {
            values[key] = value
        }
    }

    /**
     * Sums only the value hashes, with keys left out. Byte arrays hash by content to stay
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var sum = 0
        for (obj in values.values) {
            sum += if (obj is ByteArray) {
                val bArr = obj as ByteArray?
                java.util.Arrays.hashCode(bArr)
            } else {
                obj.hashCode()
            }
        }
        return sum
    }

    /**
     * Entries are joined with a comma and newline inside braces, each rendered by ENTRY_TO_STRING.
     */
    override fun toString(): String {
        val joinToString = values.entries.joinToString(
            ",\n",
            "{\n",
            "\n}",
            transform = PreferenceLambdas.ENTRY_TO_STRING as (Map.Entry<PreferencesKey<*>, Any>) -> CharSequence,
        )
        return joinToString
    }
}
