/*
 * Holds either a success value or a Failure that wraps a Throwable, both in one Object field.
 * Equality and hash follow the held value, and toString prints "Success(v)" or the Failure's own
 * text.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable {
    /**
     * A Failure instance marks an error; any other value, null included, is a success.
     */
    public final Object value;

    public Result(Object obj) {
        this.value = obj;
    }

    public boolean equals(Object obj) {
        Object obj2 = this.value;
        return (obj instanceof Result) && Intrinsics.areEqual(obj2, ((Result) obj).value);
    }

    public int hashCode() {
        Object obj = this.value;
        // A null success value hashes to 0.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public String toString() {
        Object obj = this.value;
        if (obj instanceof Failure) {
            return ((Failure) obj).toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Success(");
        sb.append(obj);
        sb.append(')');
        return sb.toString();
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        /**
         * Throws when th is null, so every Failure has an exception.
         */
        public Failure(Throwable th) {
            Intrinsics.checkNotNullParameter(th, "exception");
            this.exception = th;
        }

        public boolean equals(Object obj) {
            return (obj instanceof Result.Failure) && Intrinsics.areEqual(exception, ((Result.Failure) obj).exception);
        }

        public int hashCode() {
            return exception.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Failure(");
            sb.append(exception);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Takes the raw held value, not a Result. It returns the exception for a Failure and null for
     * anything else.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        return obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
    }
}
