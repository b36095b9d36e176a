/*
 * Checks connectivity through the system ConnectivityManager and shows a short no-network toast;
 * LoginUtil calls both before doing network work.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.kevinsawicki.wishlist.Toaster;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

public class NetworkUtil {

  public static final String TAG = NetworkUtil.class.getSimpleName();
  private static MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
  /**
   * Holds only the last result, and each isInternetAvailable call overwrites it.
   */
  private static boolean connected = true;

  /**
   * are we connected to the network or not.
   */
  public static boolean isInternetAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) myCamuApplication.getSystemService(Context.CONNECTIVITY_SERVICE);

    // A missing service or no active network counts as offline, while a network that is still
    // connecting counts as online.
    NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    if (networkInfo != null && networkInfo.isConnectedOrConnecting())
      connected = true;
    else
      connected = false;

    return connected;
  }

  public static void showNetworkNotAvailable(Activity activity) {
    Toaster.showShort(activity, R.string.no_network);
  }
}
