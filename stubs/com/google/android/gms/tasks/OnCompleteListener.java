// Plain stand-in for Google Play services tasks (com.google.android.gms.tasks), which no registry
// here serves: not the real library; written from the app's calls. Only finished tasks exist here.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
