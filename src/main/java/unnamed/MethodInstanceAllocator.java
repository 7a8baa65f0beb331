/*
 * Creates instances by reflectively calling a static factory method with the class and a stored
 * type id, after checking that the class is instantiable.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInstanceAllocator extends ObjectAllocator {
    public final Method factoryMethod;
    public final int typeId;

    public MethodInstanceAllocator(int typeId, Method method) {
        this.factoryMethod = method;
        this.typeId = typeId;
    }

    @Override
    public final Object newInstance(Class cls) throws IllegalAccessException, InvocationTargetException {
        String e = TypeChecks.checkInstantiable(cls);
        if (e == null) {
            // The null receiver invokes the method as static, and typeId is passed boxed as the
            // second argument.
            Object[] objArr = {cls, Integer.valueOf(this.typeId)};
            return this.factoryMethod.invoke(null, objArr);
        }
        // A non-null check result is the reason, appended to the failure message; null is returned
        // only if Failures.fail returns.
        Failures.fail("UnsafeAllocator is used for non-instantiable type: ".concat(e));
        return null;
    }
}
