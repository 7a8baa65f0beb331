/*
 * Wraps a one-argument function with a kind code so it can be handed to one of three static
 * helpers. Each helper receives the wrapped function and the cast argument.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate;
import com.swmansion.rnscreens.gamma.helpers.ImageLoaderKt;
import com.swmansion.rnscreens.gamma.stack.header.config.StackHeaderConfig;

import kotlin.jvm.functions.Function1;

public final class ModuleCallbackFunction implements Function1 {
    public final int kind;
    public final Function1 function;

    public ModuleCallbackFunction(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Function1 function1 = this.function;
        // Kind 0 expects a ReactApplicationContext; kind 1 and every other kind expect a Drawable.
        // A wrong argument type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return DefaultTurboModuleManagerDelegate.Builder.b(function1, (ReactApplicationContext) obj);
            case 1:
                return ImageLoaderKt.b(function1, (Drawable) obj);
            default:
                return StackHeaderConfig.c(function1, (Drawable) obj);
        }
    }
}
