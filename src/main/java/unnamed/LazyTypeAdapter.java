package unnamed;

import java.io.IOException;

/**
 * Resolves its delegate from the factory on first use and caches it. Later reads and writes reuse
 * that delegate rather than asking the factory again.
 */
public final class LazyTypeAdapter extends TypeAdapter {

    public final Gson gson;
    public final boolean nullSafeRead;
    public final boolean nullSafeWrite;
    public final DelegateAdapterFactory factory;
    public final TypeToken typeToken;
    public TypeAdapter delegate;

    public LazyTypeAdapter(Gson gson, boolean nullSafeRead, boolean nullSafeWrite, DelegateAdapterFactory factory, TypeToken typeToken) {
        this.gson = gson;
        this.nullSafeRead = nullSafeRead;
        this.nullSafeWrite = nullSafeWrite;
        this.factory = factory;
        this.typeToken = typeToken;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // With nullSafeRead set, a JSON null is consumed and null returned without creating a
        // delegate; any other value goes to the delegate.
        if (nullSafeRead && reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        TypeAdapter delegate = this.delegate;
        if (delegate == null) {
            Gson gson = this.gson;
            TypeToken typeToken = this.typeToken;
            delegate = factory.delegateAdapter(gson, typeToken);
            this.delegate = delegate;
        }
        return delegate.read(reader);
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        // With nullSafeWrite set, a null value is written as JSON null without the delegate.
        if (nullSafeWrite && value == null) {
            writer.nullValue();
            return;
        }
        TypeAdapter delegate = this.delegate;
        if (delegate == null) {
            Gson gson = this.gson;
            TypeToken typeToken = this.typeToken;
            delegate = factory.delegateAdapter(gson, typeToken);
            this.delegate = delegate;
        }
        delegate.write(writer, value);
    }
}
