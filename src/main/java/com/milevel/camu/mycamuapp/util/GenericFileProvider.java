package com.milevel.camu.mycamuapp.util;

import androidx.core.content.FileProvider;

/**
 * FileProvider, a special subclass of {@link android.content.ContentProvider} that facilitates secure sharing of
 * files associated with an app by creating a content:// Uri for a file instead of a file:/// Uri.
 * <p>
 * A content URI allows you to grant read and write access using temporary access permissions.
 * When you create an Intent containing a content URI, in order to send the content URI to a client
 * app, you can also call {@link android.content.Intent#setFlags(int)} to add permissions. These permissions remain
 * active until the activity stack in the receiving app has finished. The stack finishes, for example,
 * when the user clicks the Back button.
 * </p>
 *
 */
public class GenericFileProvider extends FileProvider { }
