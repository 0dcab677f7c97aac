package com.google.android.gms.dynamic;


/**
 * Stand-in for the maps library's object wrapper: a(Object) wraps an object in an IObjectWrapper to
 * hand it across the service's interface, a(IObjectWrapper) gives back the object wrapped in this
 * process.
 */
public final class ObjectWrapper {
    public static IObjectWrapper a(Object object) {
        return new Holder(object);
    }

    public static Object a(IObjectWrapper wrapper) {
        if (wrapper.asBinder() instanceof Holder) {
            return ((Holder) wrapper.asBinder()).a;
        }
        throw new IllegalArgumentException("Not an object wrapped in this process");
    }

    private static final class Holder extends IObjectWrapperStub {
        final Object a;

        Holder(Object object) {
            this.a = object;
        }
    }
}
