// Plain stand-in for Google Play services tasks (com.google.android.gms.tasks), which no registry
// here serves: not the real library; written from the app's calls. Only finished tasks exist here.
package com.google.android.gms.tasks;

import android.app.Activity;

import androidx.annotation.NonNull;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The result; a failed task throws an IllegalStateException wrapping its exception. */
    public abstract TResult getResult();

    /** The result; a failed task throws its exception when it is of the given type. */
    public abstract <X extends Throwable> TResult getResult(@NonNull Class<X> exceptionType) throws X;

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(@NonNull Activity activity,
            @NonNull OnCompleteListener<TResult> listener);
}
