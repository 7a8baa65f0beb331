/*
 * Implements a save registry. Values restored from a save are looked up by key, and providers
 * registered per key give the values for the next save. consumeRestored hands out the restored
 * values of a key one at a time. performSave calls every provider, checks each result with the
 * validator, and lays the results over a copy of the restored values that remain.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;

public final class DeferredParams implements SaveableStateRegistry {

    public final LinkedHashMap<String, List<Function0<Object>>> deferred;
    public final Map<String, List<Object>> values;
    public final Function1<Object, Boolean> validator;

    public DeferredParams(Map<String, List<Object>> values, Function1<Object, Boolean> validator) {
        // Takes a mutable copy so that later removals and puts do not change the caller's map, and
        // a null map becomes an empty one.
        this.values = (values == null || null == (values = MapsKt.toMutableMap(values))) ? new LinkedHashMap<>() : values;
        deferred = new LinkedHashMap<>();
        this.validator = validator;
    }

    @Override
    public final RegistryEntry registerProvider(String key, Function0<Object> input) {
        // A key is accepted once it has at least one non-whitespace character.
        for (int index = 0, length = key.length(); index < length; index++) {
            if (!CharsKt.isWhitespace(key.charAt(index))) {
                deferred.computeIfAbsent(key, s -> new ArrayList<>()).add(input);
                // The returned entry carries this registry, the key and the provider it was
                // registered with.
                return new IndexedCallback(5, this, key, input);
            }
        }
        // An empty key, or one made only of whitespace, finishes the loop without returning and
        // ends up here.
        Preconditions.fail("Registered key is empty or blank");
        return null;
    }

    @Override
    public final boolean canBeSaved(Object input) {
        return validator.invoke(input);
    }

    public final Map<String, List<Object>> performSave() {
        // Starts from the restored values not yet consumed, so those keys survive unless a
        // provider writes the same key.
        final var moneyItems = MapsKt.toMutableMap(values);
        for (var each : deferred.entrySet()) {
            final var key = each.getKey();
            final var valueCaller = each.getValue();

            if (valueCaller.size() == 1) {
                final var holder = valueCaller.get(0).invoke();
                // A single provider that yields null leaves the key out.
                if (holder != null) {
                    if (canBeSaved(holder)) moneyItems.put(key, CollectionsKt.arrayListOf(holder));
                    else {
                        Assertions.fail(SaverMessages.cannotBeSavedMessage(holder));
                        return null;
                    }
                }

            } else {
                // With several providers, null results stay in the list, so its size equals the
                // provider count: providers yielding "a" and null save ["a", null].
                final var holderVal = new ArrayList<>(valueCaller.size());
                for (final var valuePlaceHolder : valueCaller) {
                    final var gettingValue = valuePlaceHolder.invoke();

                    if (gettingValue != null && !canBeSaved(gettingValue)) {
                        Assertions.fail(SaverMessages.cannotBeSavedMessage(gettingValue));
                        return null;
                    } else {
                        holderVal.add(gettingValue);
                    }
                }
                moneyItems.put(key, holderVal);
            }
        }

        return moneyItems;
    }

    @Override
    public final Object consumeRestored(String key) {
        // Removes the list and then puts back its tail, so [a, b, c] returns a and leaves [b, c].
        // The last value removes the key entirely. An empty list also removes the key and returns
        // null.
        final var valueCaller = values.remove(key);

        if (valueCaller != null && !valueCaller.isEmpty()) {
            final var rtn = valueCaller.get(0);

            if (valueCaller.size() > 1) values.put(key, valueCaller.subList(1, valueCaller.size()));

            return rtn;
        }
        return null;
    }
}
