/*
 * Stateless static helpers for integer arithmetic, string assembly, protobuf varint sizing, binder
 * unwrapping and closing resources. The class has no fields, so the methods share no state and can
 * be called in any order. The string helpers either start a new builder from their first argument
 * or append to a builder the caller passes in; the latter leave that builder changed. The close
 * helper relies on the private rethrow helper to let any failure escape unchecked.
 */
package app.extras;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.concurrent.ExecutorService;

public abstract class CommonUtils {

    /**
     * Multiplies before dividing, and integer division truncates: value 7, multiplier 3, divisor
     * 2, offset 1 gives 21 / 2 = 10, plus 1 = 11. A zero divisor throws ArithmeticException, and a
     * large product can overflow first.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        return ((multiplier * value) / divisor) + offset;
    }

    /**
     * new StringBuilder(a) throws NullPointerException on a null a, whereas the + forms such as
     * joinThree and concatStrings turn null into "null".
     */
    public static String appendTwo(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String joinThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The protobuf call counts the varint bytes for p1 read as unsigned: 300 takes 2 bytes, so
     * (300, 5, 10, 1) gives 18, and any negative p1 takes 5.
     */
    public static int uInt32SizeSum(int p1, int p2, int acc, int i) {
        return CodedOutputStream.computeUInt32SizeNoTag(p1) + p2 + acc + i;
    }

    /**
     * Example: value 5, scaleFactor 2, base 3 and res 1 give (5 - 2) * 3 + 1 = 10.
     */
    public static float interpolate(float value, float scaleFactor, float base, float res) {
        return ((value - scaleFactor) * base) + res;
    }

    public static int sumFour(int p1, int p2, int p3, int p4) {
        return p1 + p2 + p3 + p4;
    }

    /**
     * A null className throws NullPointerException, and the sum and product wrap on overflow.
     */
    public static int hashTimes(int result, int multiplier, String className) {
        return (className.hashCode() + result) * multiplier;
    }

    /**
     * String.valueOf turns a null argument into "null", so (null, 2) returns 6.
     */
    public static int lengthPlus(String toString, int i) {
        return String.valueOf(toString).length() + i;
    }

    /**
     * The parcel is recycled after its binder is read, so the caller must not touch it again.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper view = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return view;
    }

    /**
     * capacity only sizes the builder and is not part of the text; a negative value throws
     * NegativeArraySizeException.
     */
    public static String formatTriple(int capacity, String first, int second) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .toString();
    }

    /**
     * As in formatTriple, p1 is only the initial capacity and never appears in the result.
     */
    public static String buildFourString(int p1, String p2, String p3, String p4) {
        return new StringBuilder(p1)
                .append(p2)
                .append(p3)
                .append(p4)
                .toString();
    }

    /**
     * Negative values print as unsigned: 255 gives "ff" and -1 gives "ffffffff"; the builder keeps
     * the appended text.
     */
    public static String appendHex(int index, StringBuilder builder) {
        builder.append(Integer.toHexString(index));
        return builder.toString();
    }

    /**
     * The label begins with a space so it can follow existing text in the caller's builder.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    public static String appendInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    /**
     * indexOf takes a character code and returns -1 when it is absent; "key=val" with '=' and 1
     * gives substring(4) = "val", and an out-of-range start throws
     * StringIndexOutOfBoundsException.
     */
    public static String substringAfterIndex(String str, int c, int i) {
        return str.substring(str.indexOf(c) + i);
    }

    public static String appendIntAndString(String prefix, int count, String s) {
        return new StringBuilder(prefix)
                .append(count)
                .append(s)
                .toString();
    }

    public static String appendIntStringInt(String p1, int p2, String i, int p4) {
        return new StringBuilder(p1)
                .append(p2)
                .append(i)
                .append(p4)
                .toString();
    }

    public static String appendLong(String str, long l) {
        return new StringBuilder(str)
                .append(l)
                .toString();
    }

    public static String appendFragment(String str, Fragment fragment, String str1) {
        return new StringBuilder(str).append(fragment)
                .append(str1)
                .toString();
    }

    public static String concatStrings(String str, String str1) {
        return str+str1;
    }

    public static String appendThree(String a, String b, String c) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .toString();
    }

    public static String appendFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e)
                .toString();
    }

    /**
     * Each of the three ...To helpers below changes writer in place and returns a snapshot of its
     * whole contents.
     */
    public static String appendIntAndStringTo(StringBuilder writer, int count, String s) {
        writer.append(count);
        writer.append(s);
        return writer.toString();
    }

    public static String appendLongAndStringTo(StringBuilder writer, long count, String s) {
        writer.append(count);
        writer.append(s);
        return writer.toString();
    }

    public static String appendStringsTo(StringBuilder writer, String s, String e) {
        writer.append(s);
        writer.append(e);
        return writer.toString();
    }

    /**
     * The builders returned by this and the next three helpers are left open for further appends.
     */
    public static StringBuilder newBuilderFrom(String s) {
        return new StringBuilder()
                .append(s);
    }

    public static StringBuilder newBuilderIntString(String s1, int i, String s) {
        return new StringBuilder(s1)
                .append(i)
                .append(s);
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        return new StringBuilder()
                .append(a)
                .append(b);
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder(a)
                .append(b)
                .append(c);
    }

    // Closes or releases the given resource according to its type; anything thrown is rethrown unchecked.
    public static void closeResource(AutoCloseable ac) {
        // A null argument matches none of the branches, so it reaches the
        // IllegalArgumentException, which is caught and rethrown like any other failure.
        try {
            if (ac instanceof AutoCloseable) {
                ac.close();
            } else if (ac instanceof ExecutorService) {
                ((ExecutorService) ac).shutdown();
            } else if (ac instanceof TypedArray) {
                ((TypedArray) ac).recycle();
            } else if (ac instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) ac).release();
            } else if (ac instanceof MediaDrm) {
                ((MediaDrm) ac).release();
            } else if (ac instanceof DrmManagerClient) {
                ((DrmManagerClient) ac).release();
            } else if (ac instanceof ContentProviderClient) {
                ((ContentProviderClient) ac).release();
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable e2) {
            // Written as a throw so the compiler sees the method ends here; the helper itself
            // never returns.
            throw rethrowUnchecked(e2);
        }
    }

    // Throws any throwable without declaring it, bypassing checked-exception rules.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }

}
