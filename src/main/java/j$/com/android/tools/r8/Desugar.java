package j$.com.android.tools.r8;

import j$.util.Objects;
import j$.util.function.a;
import j$.util.function.c;
import j$.util.function.f;
import j$.util.function.g;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.LongConsumer;

import sun.misc.Unsafe;

public abstract class Desugar {
    public static a andThen(BiConsumer first, BiConsumer then) {
        // A null then fails here, not at the first invocation of the combined function.
        Objects.requireNonNull(then);
        return new a(first, then);
    }

    public static a andThen(BiFunction first, Function then) {
        Objects.requireNonNull(then);
        return new a(first, then);
    }

    public static a andThen(Consumer first, Consumer then) {
        Objects.requireNonNull(then);
        return new a(first, then);
    }

    public static c andThen(DoubleConsumer first, DoubleConsumer then) {
        Objects.requireNonNull(then);
        return new c(first, then);
    }

    public static f andThen(IntConsumer first, IntConsumer then) {
        Objects.requireNonNull(then);
        return new f(first, then);
    }

    public static g andThen(LongConsumer first, LongConsumer then) {
        Objects.requireNonNull(then);
        return new g(first, then);
    }

    public static long addExact(long x, long y) {
        long result = x + y;
        // Overflow is only possible when both operands share a sign and the result's sign differs.
        // For example, Long.MAX_VALUE + 1 throws.
        if (((x ^ y) < 0) | ((x ^ result) >= 0)) {
            return result;
        }
        throw new ArithmeticException();
    }

    public static AbstractMap.SimpleImmutableEntry immutableEntry(String key, String value) {
        // A null key or value throws NullPointerException.
        return new AbstractMap.SimpleImmutableEntry(Objects.requireNonNull(key), Objects.requireNonNull(value));
    }

    public static List immutableList(Object[] elements) {
        // Copies the array, so later writes to it do not show in the returned list. A null element
        // throws.
        ArrayList list = new ArrayList(elements.length);
        for (Object element : elements) {
            list.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableList(list);
    }

    // Retries the swap from null while the slot is still empty
    public static boolean compareAndSetIfNull(Unsafe unsafe, Object target, long offset, Object value) {
        do {
            if (unsafe.compareAndSwapObject(target, offset, null, value)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == null);
        // Returns false once any non-null value is present, which is never overwritten.
        return false;
    }

    public static long floorMod(long x, long y) {
        // A zero divisor throws ArithmeticException here.
        long remainder = x % y;
        if (remainder == 0) {
            return 0L;
        }
        // The result takes the divisor's sign: floorMod(-7, 3) gets -1 from %, then adds 3 to give
        // 2.
        return (((y ^ x) >> 63) | 1) > 0 ? remainder : remainder + y;
    }

    public static long floorDiv(long x, long y) {
        long quotient = x / y;
        // Rounds toward negative infinity: floorDiv(-7, 2) gets -3 from /, and since there is a
        // remainder and the signs differ, returns -4.
        return x - (y * quotient) == 0 ? quotient : (((y ^ x) >> 63) | 1) < 0 ? quotient - 1 : quotient;
    }

    public static long multiplyExact(long x, long y) {
        // The count of leading sign bits tells whether the product can overflow
        int leadingZeros = Long.numberOfLeadingZeros(x) + Long.numberOfLeadingZeros(~x);
        int leadingZeros2 = Long.numberOfLeadingZeros(y) + leadingZeros;
        int leadingZeros3 = Long.numberOfLeadingZeros(~y) + leadingZeros2;
        // More than 65 combined sign bits guarantees the product fits.
        if (leadingZeros3 > 65) {
            return x * y;
        }
        // Rules out -1 times Long.MIN_VALUE. The division check also catches Long.MIN_VALUE times
        // -1, since MIN/MIN gives 1.
        if (leadingZeros3 >= 64 && ((x >= 0) | (y != Long.MIN_VALUE))) {
            long result = x * y;
            if (x == 0 || result / x == y) {
                return result;
            }
        }
        throw new ArithmeticException();
    }

    public static long subtractExact(long x, long y) {
        long result = x - y;
        // Overflow needs operands of different signs and a result whose sign differs from x. For
        // example, Long.MIN_VALUE - 1 throws.
        if (((x ^ y) >= 0) | ((x ^ result) >= 0)) {
            return result;
        }
        throw new ArithmeticException();
    }
}
