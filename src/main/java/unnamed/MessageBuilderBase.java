/*
 * Builder that keeps a working message beside a default instance. buildPartial finishes the
 * working message through the schema registry's makeImmutable and returns it, and build adds the
 * e.f check on top. copyOnWrite replaces the working message with a new one merged from it when
 * the working message's g() is false. clone creates a builder from the default instance and seeds
 * it with the result of buildPartial.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.UninitializedMessageException;

public abstract class MessageBuilderBase implements Cloneable {
    public final androidx.datastore.preferences.protobuf.e defaultInstance;
    public androidx.datastore.preferences.protobuf.e instance;

    public MessageBuilderBase(androidx.datastore.preferences.protobuf.e defaultInstance) {
        this.defaultInstance = defaultInstance;
        // Rejects a default instance whose g() is true, then starts from a new message obtained
        // with i().
        if (defaultInstance.g()) {
            Fallback.illegalArgument("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultInstance.i();
    }

    public final androidx.datastore.preferences.protobuf.e build() {
        androidx.datastore.preferences.protobuf.e result = buildPartial();
        // Fails with UninitializedMessageException when e.f rejects the partial result.
        if (!androidx.datastore.preferences.protobuf.e.f(result, true)) {
            throw new UninitializedMessageException();
        }
        return result;
    }

    public final androidx.datastore.preferences.protobuf.e buildPartial() {
        boolean mutable = this.instance.g();
        androidx.datastore.preferences.protobuf.e message = this.instance;
        // When g() is false the working message is returned as it is, without calling
        // makeImmutable again.
        if (!mutable) {
            return message;
        }
        SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
        message.h();
        return this.instance;
    }

    public final void copyOnWrite() {
        if (!this.instance.g()) {
            androidx.datastore.preferences.protobuf.e copy = this.defaultInstance.i();
            androidx.datastore.preferences.protobuf.e current = this.instance;
            // mergeFrom copies the current message's fields into the new copy, so the builder
            // keeps its values in a new object.
            SchemaRegistry.INSTANCE.schemaFor(copy.getClass()).mergeFrom(copy, current);
            this.instance = copy;
        }
    }

    @Override
    public final Object clone() {
        MessageBuilderBase builder = (MessageBuilderBase) this.defaultInstance.c(MethodToInvoke.NEW_BUILDER);
        builder.instance = buildPartial();
        return builder;
    }
}
