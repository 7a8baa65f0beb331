/*
 * Function1 that runs one of three actions chosen by a code. Codes 0 and 1 build a text event or a
 * bundle event carrying the source's canonical class name and id, attach it to the
 * ComponentEventBuilder passed in, and return Unit. Any other code hands source, id, a Promise and
 * the passed View to ReactTagResolver.a.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.facebook.react.bridge.Promise;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.maplibre.reactnative.utils.ReactTagResolver;

public final class ViewSnapshotFunction implements Function1 {
    /**
     * 0 needs extra to be a String, 1 needs a Bundle, and any other value needs a Promise.
     */
    public final int action;
    public final Object source;
    public final int id;
    public final Object extra;

    public ViewSnapshotFunction(Object source, int id, Object extra, int action) {
        this.action = action;
        this.source = source;
        this.id = id;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0: {
                String str = (String) this.extra;
                MessageBuilder eventBuilder = (ComponentEventBuilder) obj;
                MessageBuilder textBuilder = ComponentTextEvent.newBuilder();
                String canonicalName = ((LoggedComponent) this.source).getClass().getCanonicalName();
                // copyOnWrite precedes every write to a builder's instance, both here and in the
                // bundle case.
                textBuilder.copyOnWrite();
                ComponentTextEvent.setClassName((ComponentTextEvent) textBuilder.instance, canonicalName);
                textBuilder.copyOnWrite();
                ComponentTextEvent.setId((ComponentTextEvent) textBuilder.instance, this.id);
                textBuilder.copyOnWrite();
                ComponentTextEvent.setText((ComponentTextEvent) textBuilder.instance, str);
                // The built text event is stored on the caller's builder in place; only Unit is
                // returned.
                ComponentTextEvent textEvent = (ComponentTextEvent) textBuilder.build();
                eventBuilder.copyOnWrite();
                ComponentEvent.setTextEvent((ComponentEvent) eventBuilder.instance, textEvent);
                return Unit.INSTANCE;
            }
            case 1: {
                Bundle bundle = (Bundle) this.extra;
                MessageBuilder eventBuilder = (ComponentEventBuilder) obj;
                MessageBuilder bundleBuilder = ComponentBundleEvent.newBuilder();
                String canonicalName = ((LoggedComponent) this.source).getClass().getCanonicalName();
                bundleBuilder.copyOnWrite();
                ComponentBundleEvent.setClassName((ComponentBundleEvent) bundleBuilder.instance, canonicalName);
                bundleBuilder.copyOnWrite();
                ComponentBundleEvent.setId((ComponentBundleEvent) bundleBuilder.instance, this.id);
                // the bundle is stored as its marshalled parcel bytes
                Parcel parcel = Parcel.obtain();
                // The parcel is recycled right after marshall, so the bytes must be taken before
                // recycling.
                bundle.writeToParcel(parcel, 0);
                byte[] bytes = parcel.marshall();
                parcel.recycle();
                // Copies the whole array, from offset 0 through its full length.
                ByteDataLiteral data = ByteData.copyFrom(0, bytes.length, bytes);
                bundleBuilder.copyOnWrite();
                ComponentBundleEvent.setData((ComponentBundleEvent) bundleBuilder.instance, data);
                ComponentBundleEvent bundleEvent = (ComponentBundleEvent) bundleBuilder.build();
                eventBuilder.copyOnWrite();
                ComponentEvent.setBundleEvent((ComponentEvent) eventBuilder.instance, bundleEvent);
                return Unit.INSTANCE;
            }
            default:
                // obj must be a View and source a Function1; the result is whatever
                // ReactTagResolver.a returns.
                return ReactTagResolver.a((Function1) this.source, this.id, (Promise) this.extra, (View) obj);
        }
    }
}
