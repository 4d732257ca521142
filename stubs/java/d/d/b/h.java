// Stands in for Kotlin's Intrinsics (kotlin.jvm.internal.Intrinsics) under the short name the first commit calls.
package d.d.b;

import kotlin.jvm.internal.Intrinsics;

public final class h {
    private h() {
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void b(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
