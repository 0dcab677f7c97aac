package com.google.android.gms.dynamic;


/**
 * Stand-in for the maps library's object wrapper: wrap(Object) wraps an object in an IObjectWrapper
 * to hand it across the service's interface, unwrap(IObjectWrapper) gives back the object wrapped
 * in this process.
 */
public final class ObjectWrapper {
    public static IObjectWrapper wrap(Object object) {
        return new Holder(object);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        if (wrapper.asBinder() instanceof Holder) {
            return ((Holder) wrapper.asBinder()).wrapped;
        }
        throw new IllegalArgumentException("Not an object wrapped in this process");
    }

    private static final class Holder extends IObjectWrapperStub {
        final Object wrapped;

        Holder(Object object) {
            this.wrapped = object;
        }
    }
}
