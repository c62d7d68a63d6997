/*
 * Client helpers and a ContentProvider exchange requests through Bundle-based call() requests,
 * addressed by an authority built from the running package's name. On the client side, the static
 * methods build the URI, optionally put a Parcelable into extras, send the request through
 * MessageBus and read one boolean from the reply. On the provider side, call() dispatches on the
 * method string either to TaskRegistry or to the current screen state. Exceptions on either side
 * are printed and end as false or as an absent result key, never as a thrown error. The
 * table-style entry points do nothing.
 */
package com.bridazo.test.module.userpresent;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.solvivan.rocket.applock.free.AppInfo;
import com.solvivan.rocket.applock.free.MessageBus;
import com.solvivan.rocket.applock.free.ScreenEventBus;
import com.solvivan.rocket.applock.free.TaskRegistry;
import com.tormerio.app.framework.HSApplication;

public class UserPresentPlacementProvider extends ContentProvider {
    /**
     * The unregister method name, the result keys and the everlasting key are package-private,
     * while the is-user-presented names are private to this class.
     */
    static final String EXTRA_KEY_DYNAMIC_CONTENT = "EXTRA_KEY_DYNAMIC_CONTENT";
    static final String EXTRA_KEY_DYNAMIC_CONTENT_EVER_LASTING = "EXTRA_KEY_DYNAMIC_CONTENT_EVER_LASTING";
    private static final String EXTRA_KEY_IS_USER_PRESENTED = "EXTRA_KEY_IS_USER_PRESENTED";
    static final String EXTRA_KEY_REGISTER_SUCCEED = "EXTRA_KEY_REGISTER_SUCCEED";
    static final String EXTRA_KEY_UNREGISTER_SUCCEED = "EXTRA_KEY_UNREGISTER_SUCCEED";
    private static final String METHOD_IS_USER_PRESENTED = "METHOD_IS_USER_PRESENTED";
    private static final String METHOD_REGISTER_DYNAMIC_CONTENT = "METHOD_REGISTER_DYNAMIC_CONTENT";
    static final String METHOD_UNREGISTER_DYNAMIC_CONTENT = "METHOD_UNREGISTER_DYNAMIC_CONTENT";
    private static Uri buildPlacementUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + ".user_present_placement/");
    }

    /**
     * Returns false when the reply is null, when the reply lacks the key, or when the call throws.
     */
    public static boolean isUserPresented() {
        boolean presented = false;
        try {
            // This query sends no extras.
            Bundle result = MessageBus.call(buildPlacementUri(HSApplication.xv()), METHOD_IS_USER_PRESENTED, null);
            if (result != null) {
                return result.getBoolean(EXTRA_KEY_IS_USER_PRESENTED, false);
            }
            return presented;
        } catch (Exception e) {
            e.printStackTrace();
            return presented;
        }
    }

    /**
     * The everlasting flag is never put into extras here, so the provider side always reads it as
     * false for requests from this helper.
     */
    public static boolean registerDynamicContent(IUserPresentDynamicContent content) {
        boolean registered = false;
        try {
            Bundle extras = new Bundle();
            extras.putParcelable(EXTRA_KEY_DYNAMIC_CONTENT, content);
            Bundle result = MessageBus.call(buildPlacementUri(HSApplication.xv()), METHOD_REGISTER_DYNAMIC_CONTENT, extras);
            if (result != null) {
                // A reply without the key means the provider-side register threw, so this reads
                // false.
                return result.getBoolean(EXTRA_KEY_REGISTER_SUCCEED, false);
            }
            return registered;
        } catch (Exception e) {
            e.printStackTrace();
            return registered;
        }
    }

    /**
     * Nothing to initialise; returning true reports that the provider loaded.
     */
    public boolean onCreate() {
        return true;
    }

    /**
     * Row access is unsupported: query, getType and insert return null, and delete and update
     * report 0 rows.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * A fresh result Bundle is built per request; an unknown method gets it back empty, and
     * clients then fall back to their false defaults.
     */
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (METHOD_REGISTER_DYNAMIC_CONTENT.equals(method)) {
            try {
                if (extras != null) {
                    // Extras are unparcelled lazily, so the application class loader must be set
                    // before getParcelable can rebuild the concrete content class.
                    extras.setClassLoader(HSApplication.xv().getClassLoader());
                    IUserPresentDynamicContent content = extras.getParcelable(EXTRA_KEY_DYNAMIC_CONTENT);
                    // The result carries whatever TaskRegistry.register returns; the everlasting
                    // flag defaults to false when the caller did not send it.
                    result.putBoolean(EXTRA_KEY_REGISTER_SUCCEED, TaskRegistry.getInstance().register(content,
                            extras.getBoolean(EXTRA_KEY_DYNAMIC_CONTENT_EVER_LASTING, false)));
                } else {
                    // Null extras report failure at once instead of registering nothing.
                    result.putBoolean(EXTRA_KEY_REGISTER_SUCCEED, false);
                    return result;
                }
            } catch (Exception e) {
                // If register throws, the key is never written, and the client's getBoolean
                // default of false applies.
                e.printStackTrace();
            }

        } else if (METHOD_IS_USER_PRESENTED.equals(method)) {
            try {
                // ScreenEventBus state 0 forces false, 1 forces true, and any other value falls
                // back to a live check of the lock screen and foreground status.
                int state = ScreenEventBus.getInstance().state;
                boolean isUserPresented = false;
                switch (state) {
                    case 0:
                        isUserPresented = false;
                        break;
                    case 1:
                        isUserPresented = true;
                        break;
                    default:
                        // For example, with an unlocked screen and the app in the foreground this
                        // gives true; with a locked screen it gives false whatever the foreground
                        // status is.
                        isUserPresented = !ScreenEventBus.isScreenLocked() && AppInfo.isForeground();
                        break;
                }
                result.putBoolean(EXTRA_KEY_IS_USER_PRESENTED, isUserPresented);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (METHOD_UNREGISTER_DYNAMIC_CONTENT.equals(method)) {
            try {
                if (extras != null) {
                    extras.setClassLoader(HSApplication.xv().getClassLoader());
                    // The content is unparcelled with the same class loader as in the register
                    // branch and may be null if the key was absent.
                    boolean success = TaskRegistry.getInstance().unregister((IUserPresentDynamicContent) extras.getParcelable(EXTRA_KEY_DYNAMIC_CONTENT));
                    result.putBoolean(EXTRA_KEY_UNREGISTER_SUCCEED, success);
                } else {
                    result.putBoolean(EXTRA_KEY_UNREGISTER_SUCCEED, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every path returns this Bundle except the null-extras register branch, which returned
        // early with the same kind of Bundle.
        return result;
    }
}
