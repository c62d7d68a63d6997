package com.bridazo.test.module.appprotect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.CommonUtils;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.AppLockController;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.solvivan.rocket.applock.free.MessageBus;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.WatchDogAlarm;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.scenes.SceneItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only call() carries behaviour; the query, insert, update, delete and getType overrides return
 * null or 0. Cases are grouped under four instance monitor objects. Within one provider instance,
 * two requests touching the same group therefore run one at a time, while requests for different
 * groups may overlap.
 */
public class AppLockProvider extends ContentProvider {
    /**
     * Name of the PrefsStore that every get and put in call() and in the private helpers opens;
     * all pref keys declared at the bottom of the class live in this one store.
     */
    private static final String AUTHORITY_PREF_NAME = "optimizer_app_lock";

    /**
     * METHOD_ constants are the method strings a client helper sends and call() matches case by
     * case; EXTRA_ constants are the Bundle keys for arguments and replies. Because both sides use
     * the same constant, changing a value keeps them paired.
     */
    private static final String METHOD_IS_APP_LOCKED = "METHOD_IS_APP_LOCKED";
    private static final String METHOD_ADD_LOCKED_APP = "METHOD_ADD_LOCKED_APP";
    private static final String METHOD_ADD_LOCKED_APP_LIST = "METHOD_ADD_LOCKED_APP_LIST";
    private static final String METHOD_REMOVE_LOCKED_APP = "METHOD_REMOVE_LOCKED_APP";
    private static final String METHOD_REMOVE_ALL_LOCKED_APP = "METHOD_REMOVE_ALL_LOCKED_APP";
    private static final String METHOD_GET_ALL_LOCKED_APP_COUNT = "METHOD_GET_ALL_LOCKED_APP_COUNT";
    private static final String METHOD_GET_ALL_LOCKED_APP_LIST = "METHOD_GET_ALL_LOCKED_APP_LIST";
    private static final String METHOD_GET_ALL_LOCKED_APP_MAP = "METHOD_GET_ALL_LOCKED_APP_MAP";
    private static final String METHOD_INIT_DISGUISE_FUNCTION = "METHOD_INIT_DISGUISE_FUNCTION";

    /**
     * EXTRA_APP_PACKAGE_NAME is shared by the locked, disguised and scene requests and by
     * METHOD_ACHIEVE_UNLOCK_SUCCESS. EXTRA_APP_PACKAGE_NAME_LIST carries both the locked list and
     * the disguised list in replies.
     */
    private static final String EXTRA_APP_PACKAGE_NAME_LIST = "EXTRA_APP_PACKAGE_NAME_LIST";
    private static final String EXTRA_APP_PACKAGE_NAME = "EXTRA_APP_PACKAGE_NAME";
    private static final String EXTRA_LOCKED_APP_COUNT = "EXTRA_LOCKED_APP_COUNT";
    private static final String EXTRA_APP_IS_LOCKED = "EXTRA_APP_IS_LOCKED";
    private static final String EXTRA_APP_LOCKED_MAP = "EXTRA_APP_LOCKED_MAP";


    /**
     * Disguise requests keep their own package list, separate from the locked-app map, though both
     * are guarded by appListLock in call().
     */
    private static final String METHOD_IS_APP_DISGUISED = "METHOD_IS_APP_DISGUISED";
    private static final String METHOD_ADD_DISGUISED_APP = "METHOD_ADD_DISGUISED_APP";
    private static final String METHOD_REMOVE_DISGUISED_APP = "METHOD_REMOVE_DISGUISED_APP";
    private static final String METHOD_GET_ALL_DISGUISED_APP = "METHOD_GET_ALL_DISGUISED_APP";
    private static final String METHOD_SET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE = "METHOD_SET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE";
    private static final String METHOD_GET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE = "METHOD_GET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE";

    private static final String EXTRA_APP_IS_DISGUISED = "EXTRA_APP_IS_DISGUISED";

    private static final String EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE = "EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE";

    /**
     * setLockStyle and getLockStyle send these requests to getLockStyleChangedUri() rather than
     * getBaseUri(); every other helper in the class sends to the base URI.
     */
    private static final String METHOD_SET_LOCK_STYLE = "METHOD_SET_LOCK_STYLE";
    private static final String METHOD_IS_ANY_PASSWORD_NOT_SET = "METHOD_IS_ANY_PASSWORD_NOT_SET";
    private static final String METHOD_IS_PASSWORD_ALREADY_SET = "METHOD_IS_PASSWORD_ALREADY_SET";
    private static final String METHOD_GET_LOCK_STYLE = "METHOD_GET_LOCK_STYLE";

    private static final String EXTRA_LOCK_STYLE = "EXTRA_LOCK_STYLE";
    private static final String EXTRA_IS_ANY_PASSWORD_NOT_SET = "EXTRA_IS_ANY_PASSWORD_NOT_SET";
    private static final String EXTRA_IS_PASSWORD_ALREADY_SET = "EXTRA_IS_PASSWORD_ALREADY_SET";

    private static final String METHOD_SET_SECURITY_QUESTION_CONFIGED = "METHOD_SET_SECURITY_QUESTION_CONFIGED";
    private static final String METHOD_GET_SECURITY_QUESTION_CONFIGED = "METHOD_GET_SECURITY_QUESTION_CONFIGED";
    private static final String EXTRA_SECURITY_QUESTION_CONFIGED = "EXTRA_SECURITY_QUESTION_CONFIGED";

    private static final String METHOD_SET_SECURITY_QUESTION_QUESTION = "METHOD_SET_SECURITY_QUESTION_QUESTION";
    private static final String METHOD_GET_SECURITY_QUESTION_QUESTION = "METHOD_GET_SECURITY_QUESTION_QUESTION";

    private static final String EXTRA_SECURITY_QUESTION_QUESTION = "EXTRA_SECURITY_QUESTION_QUESTION";

    private static final String METHOD_SET_SECURITY_QUESTION_ANSWER = "METHOD_SET_SECURITY_QUESTION_ANSWER";
    private static final String METHOD_GET_SECURITY_QUESTION_ANSWER = "METHOD_GET_SECURITY_QUESTION_ANSWER";

    private static final String EXTRA_SECURITY_QUESTION_ANSWER = "EXTRA_SECURITY_QUESTION_ANSWER";

    private static final String METHOD_SET_UNLOCK_PIN = "METHOD_SET_UNLOCK_PIN";
    private static final String METHOD_GET_UNLOCK_PIN = "METHOD_GET_UNLOCK_PIN";

    private static final String EXTRA_UNLOCK_PIN = "EXTRA_UNLOCK_PIN";

    private static final String METHOD_SET_UNLOCK_GESTURE = "METHOD_SET_UNLOCK_GESTURE";
    private static final String METHOD_GET_UNLOCK_GESTURE = "METHOD_GET_UNLOCK_GESTURE";

    private static final String EXTRA_UNLOCK_GESTURE = "EXTRA_UNLOCK_GESTURE";

    private static final String METHOD_SET_UNLOCK_LINE_HIDE_VALUE = "METHOD_SET_UNLOCK_LINE_HIDE_VALUE";
    private static final String METHOD_IS_UNLOCK_LINE_HIDE = "METHOD_IS_UNLOCK_LINE_HIDE";

    private static final String EXTRA_UNLOCK_LINE_HIDE_VALUE = "EXTRA_UNLOCK_LINE_HIDE_VALUE";

    private static final String METHOD_SET_RELOCK_TYPE = "METHOD_SET_RELOCK_TYPE";
    private static final String METHOD_GET_RELOCK_TYPE = "METHOD_GET_RELOCK_TYPE";

    private static final String EXTRA_RELOCK_TYPE = "EXTRA_RELOCK_TYPE";

    private static final String METHOD_SET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE = "METHOD_SET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE";
    private static final String METHOD_GET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE = "METHOD_GET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE";

    private static final String EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE = "EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE";

    private static final String METHOD_SET_HAVE_POP_LOCK_SETTING_ALERT_VALUE = "METHOD_SET_POP_LOCK_SETTING_ALERT_VALUE";
    private static final String METHOD_HAVE_POP_LOCK_SETTING_ALERT = "METHOD_HAVE_POP_LOCK_SETTING_ALERT";

    private static final String EXTRA_HAVE_POP_LOCK_SETTING_ALERT = "EXTRA_HAVE_POP_LOCK_SETTING_ALERT";

    /**
     * The once-ignore values are not persisted; call() writes them straight into the
     * AppLockController fields skipPackageName and skipKeyword.
     */
    private static final String METHOD_SET_ONCE_IGNORE_APP_PACKAGE_NAME = "METHOD_SET_ONCE_IGNORE_APP_PACKAGE_NAME";

    private static final String EXTRA_ONCE_IGNORE_APP_PACKAGE_NAME = "EXTRA_ONCE_IGNORE_APP_PACKAGE_NAME";

    private static final String METHOD_SET_ONCE_IGNORE_APP_KEYWORD = "METHOD_SET_ONCE_IGNORE_APP_KEYWORD";

    private static final String EXTRA_ONCE_IGNORE_APP_KEYWORD = "EXTRA_ONCE_IGNORE_APP_KEYWORD";

    /**
     * Start and stop add and remove a package name in AppLockController.unlockedPackages.
     */
    private static final String METHOD_START_IGNORE_LOCK_ON_APP = "METHOD_START_IGNORE_LOCK_ON_APP";
    private static final String METHOD_STOP_IGNORE_LOCK_ON_APP = "METHOD_STOP_IGNORE_LOCK_ON_APP";

    private static final String EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME = "EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME";

    private static final String METHOD_ACHIEVE_UNLOCK_SUCCESS = "METHOD_ACHIEVE_UNLOCK_SUCCESS";

    private static final String METHOD_SET_LAST_UNLOCK_SUCCESS_PACKAGE_NAME = "METHOD_SET_LAST_UNLOCK_SUCCESS_PACKAGE_NAME";

    private static final String EXTRA_LAST_UNLOCK_SUCCESS_PACKAGE_NAME = "EXTRA_LAST_UNLOCK_SUCCESS_PACKAGE_NAME";

    private static final String METHOD_SET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE = "METHOD_SET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE";
    private static final String METHOD_GET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE = "METHOD_GET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE";

    private static final String EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE = "EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE";

    private static final String METHOD_SET_INTRUDER_SELFIE_ENABLED_VALUE = "METHOD_SET_INTRUDER_SELFIE_ENABLED_VALUE";
    private static final String METHOD_GET_INTRUDER_SELFIE_ENABLED_VALUE = "METHOD_GET_INTRUDER_SELFIE_ENABLED_VALUE";

    private static final String EXTRA_INTRUDER_SELFIE_ENABLED_VALUE = "EXTRA_INTRUDER_SELFIE_ENABLED_VALUE";

    private static final String METHOD_SET_NEED_HINT_INTRUDER_VALUE = "METHOD_SET_NEED_HINT_INTRUDER_VALUE";
    private static final String METHOD_NEED_HINT_INTRUDER_VALUE = "METHOD_NEED_HINT_INTRUDER_VALUE";

    private static final String EXTRA_NEED_HINT_INTRUDER_VALUE = "EXTRA_NEED_HINT_INTRUDER_VALUE";

    private static final String METHOD_SET_NEW_INTRUDER_PHOTO = "METHOD_SET_NEW_INTRUDER_PHOTO";
    private static final String METHOD_HAVE_NEW_INTRUDER_PHOTO = "METHOD_HAVE_NEW_INTRUDER_PHOTO";

    private static final String EXTRA_HAVE_NEW_INTRUDER_PHOTO = "EXTRA_HAVE_NEW_INTRUDER_PHOTO";

    private static final String METHOD_SET_INTRUDER_SELFIE_TRIGGER_COUNT = "METHOD_SET_INTRUDER_SELFIE_TRIGGER_COUNT";
    private static final String METHOD_GET_INTRUDER_SELFIE_TRIGGER_COUNT = "METHOD_GET_INTRUDER_SELFIE_TRIGGER_COUNT";

    private static final String EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT = "EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT";

    private static final String METHOD_SET_FORGET_PASSWORD_VERIFY_TYPE = "METHOD_SET_FORGET_PASSWORD_VERIFY_TYPE";
    private static final String METHOD_GET_FORGET_PASSWORD_VERIFY_TYPE = "METHOD_GET_FORGET_PASSWORD_VERIFY_TYPE";

    private static final String EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE = "EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE";

    private static final String METHOD_SET_FORGET_PASSWORD_USER_EMAIL = "METHOD_SET_FORGET_PASSWORD_USER_EMAIL";
    private static final String METHOD_GET_FORGET_PASSWORD_USER_EMAIL = "METHOD_GET_FORGET_PASSWORD_USER_EMAIL";

    private static final String EXTRA_FORGET_PASSWORD_USER_EMAIL = "EXTRA_FORGET_PASSWORD_USER_EMAIL";

    /**
     * Sent by requestUsageAccessValidity; call() answers it by raising
     * AppLockController.settingsUnlockPending for 300000 ms.
     */
    private static final String METHOD_SET_REQUEST_USAGE_ACCESS_VALIDITY = "METHOD_SET_REQUEST_USAGE_ACCESS_VALIDITY";

    private static final String EXTRA_IS_VALIDITY = "EXTRA_IS_VALIDITY";

    private static final String METHOD_SET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE = "METHOD_SET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE";
    private static final String METHOD_GET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE = "METHOD_GET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE";

    private static final String EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT = "EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT";

    private static final String METHOD_SET_TURN_ON_APP_LOCKER_TIME = "METHOD_SET_TURN_ON_APP_LOCKER_TIME";
    private static final String METHOD_GET_TURN_ON_APP_LOCKER_TIME = "METHOD_GET_TURN_ON_APP_LOCKER_TIME";

    private static final String EXTRA_TURN_ON_APP_LOCKER = "EXTRA_TURN_ON_APP_LOCKER";

    private static final String METHOD_SET_IS_TURN_ON_APP_LOCKER = "METHOD_SET_IS_TURN_ON_APP_LOCKER";
    private static final String METHOD_GET_IS_TURN_ON_APP_LOCKER = "METHOD_GET_IS_TURN_ON_APP_LOCKER";

    private static final String EXTRA_IS_TURN_ON_APP_LOCKER = "EXTRA_IS_TURN_ON_APP_LOCKER";

    /**
     * Scene requests are passed on to SceneManager under sceneLock, with EXTRA_SCENE_ITEM carrying
     * a SceneItem parcelable.
     */
    private static final String METHOD_ADD_SCENE = "METHOD_ADD_SCENE";
    private static final String METHOD_DELETE_SCENE = "METHOD_DELETE_SCENE";
    private static final String METHOD_UPDATE_SCENE = "METHOD_UPDATE_SCENE";
    private static final String METHOD_GET_SCENE_LIST = "METHOD_GET_SCENE_LIST";
    private static final String METHOD_GET_SCENE_PREF_KEY_LIST = "METHOD_GET_SCENE_PREF_KEY_LIST";
    private static final String METHOD_ADD_LOCKED_APP_TO_SCENE = "METHOD_ADD_LOCKED_APP_TO_SCENE";
    private static final String METHOD_REMOVE_LOCKED_APP_FROM_SCENE = "METHOD_REMOVE_LOCKED_APP_FROM_SCENE";
    private static final String METHOD_SET_CURRENT_SCENE_PREF_KEY = "METHOD_SET_CURRENT_SCENE_PREF_KEY";
    private static final String METHOD_GET_CURRENT_SCENE_PREF_KEY = "METHOD_GET_CURRENT_SCENE_PREF_KEY";
    private static final String METHOD_SET_HOME_SCENE_LOCKED_APP_PACKAGE_NAME_LIST = "METHOD_SET_HOME_SCENE_LOCKED_APP_PACKAGE_NAME_LIST";
    private static final String METHOD_IS_SCENE_NAME_EXIST = "METHOD_IS_SCENE_NAME_EXIST";
    private static final String METHOD_GET_CURRENT_SCENE_LOCKED_APP_MAP = "METHOD_GET_CURRENT_SCENE_LOCKED_APP_MAP";

    /**
     * EXTRA_SCENE_PREF_KEY carries the target scene key for the add- and remove-package cases and
     * the old key for METHOD_UPDATE_SCENE.
     */
    private static final String EXTRA_SCENE_ITEM = "EXTRA_SCENE_ITEM";
    private static final String EXTRA_SCENE_PREF_KEY = "EXTRA_SCENE_PREF_KEY";
    private static final String EXTRA_SCENE_ITEM_LIST = "EXTRA_SCENE_ITEM_LIST";
    private static final String EXTRA_SCENE_PREF_KEY_LIST = "EXTRA_SCENE_PREF_KEY_LIST";
    private static final String EXTRA_CURRENT_SCENE_PREF_KEY = "EXTRA_CURRENT_SCENE_PREF_KEY";
    private static final String EXTRA_HOME_SCENE_PACKAGE_NAME_LIST = "EXTRA_HOME_SCENE_PACKAGE_NAME_LIST";
    private static final String EXTRA_SCENE_NAME = "EXTRA_SCENE_NAME";
    private static final String EXTRA_IS_SCENE_NAME_EXIST = "EXTRA_IS_SCENE_NAME_EXIST";
    private static final String EXTRA_CURRENT_SCENE_LOCKED_APP_MAP = "EXTRA_CURRENT_SCENE_LOCKED_APP_MAP";

    /**
     * call() matches this request with a string literal equal to this value, not with the
     * constant, so the two must be kept identical by hand.
     */
    private static final String METHOD_DESTROY_WATCH_DOG_MANAGER = "METHOD_DESTROY_WATCH_DOG_MANAGER";


    /**
     * appListLock guards the read-modify-write cycles on the locked and disguised lists. Two
     * concurrent adds therefore cannot both read the old stored text, where the later save would
     * drop the other's package.
     */
    private final Object appListLock = new Object();
    /**
     * settingsLock covers password, relock and most flag settings, intruderLock covers most
     * intruder keys, and sceneLock covers SceneManager calls. Because they are separate objects, a
     * list or scene update does not block a settings read.
     */
    private final Object settingsLock = new Object();
    private final Object intruderLock = new Object();
    private final Object sceneLock = new Object();


    private static Uri getBaseUri() {
        return Uri.parse("content://" + HSApplication.xv().getPackageName() + ".app_lock/");
    }


    /**
     * A null or empty package name is dropped before any request is sent. The provider stamps the
     * package with the current time, replacing any earlier timestamp.
     */
    public static void addLockedApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_APP_PACKAGE_NAME, packageName);
            MessageBus.send(getBaseUri(), METHOD_ADD_LOCKED_APP, bundle);
        }
    }

    /**
     * Has the same empty-name guard as addLockedApp. The provider rewrites the store and notifies
     * observers only when the package was actually in the filtered map.
     */
    public static void removeLockedApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_APP_PACKAGE_NAME, packageName);
            MessageBus.send(getBaseUri(), METHOD_REMOVE_LOCKED_APP, bundle);
        }
    }

    /**
     * packageList must be non-null, since isEmpty() is called on it directly; an empty list sends
     * nothing. On the provider side each package gets its own currentTimeMillis stamp.
     */
    public static void addLockedAppList(ArrayList<String> packageList) {
        if (!packageList.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(EXTRA_APP_PACKAGE_NAME_LIST, packageList);
            MessageBus.send(getBaseUri(), METHOD_ADD_LOCKED_APP_LIST, bundle);
        }
    }

    /**
     * Returns false without a request for a null or empty name, and also when the reply is null.
     * The provider answers by searching the raw stored JSON text for the quoted name, so this
     * result does not go through the installed-package checks that getLockedAppMap applies.
     */
    public static boolean isAppLocked(String packageName) {
        boolean res = false;
        if (!TextUtils.isEmpty(packageName)) {
            Bundle requireData = new Bundle();
            requireData.putString(EXTRA_APP_PACKAGE_NAME, packageName);
            Bundle returnData = MessageBus.send(getBaseUri(), METHOD_IS_APP_LOCKED, requireData);
            if (returnData != null) {
                res = returnData.getBoolean(EXTRA_APP_IS_LOCKED);
            }
        }
        return res;
    }

    /**
     * Counts the filtered map built by getLockedAppMap, so uninstalled packages and gated system
     * packages are left out; returns 0 when no reply arrives.
     */
    public static int getAllLockedAppCount() {
        Bundle returnData = MessageBus.send(getBaseUri(), METHOD_GET_ALL_LOCKED_APP_COUNT, null);
        return returnData == null ? 0 : returnData.getInt(EXTRA_LOCKED_APP_COUNT);
    }

    /**
     * Package names come in HashMap key order, which is unspecified; a null reply yields a fresh
     * empty list.
     */
    public static List<String> getAllLockedAppList() {
        Bundle returnData = MessageBus.send(getBaseUri(), METHOD_GET_ALL_LOCKED_APP_LIST, null);
        return returnData == null ? new ArrayList<String>() : returnData.getStringArrayList(EXTRA_APP_PACKAGE_NAME_LIST);
    }

    /**
     * Maps each package to the millisecond timestamp taken when it was locked; a null reply yields
     * an empty HashMap. The unchecked cast relies on the provider putting a HashMap<String, Long>
     * under EXTRA_APP_LOCKED_MAP.
     */
    public static Map<String, Long> getAllLockedAppMap() {
        Bundle returnData = MessageBus.send(getBaseUri(), METHOD_GET_ALL_LOCKED_APP_MAP, null);
        return returnData == null ? new HashMap<String, Long>() : (Map<String, Long>) returnData.getSerializable(EXTRA_APP_LOCKED_MAP);
    }

    /**
     * The provider answers this by calling LockProcessor.getInstance().onScreenOff() under
     * appListLock, with no store access and an empty reply.
     */
    public static void initDisguiseFunction() {
        MessageBus.send(getBaseUri(), METHOD_INIT_DISGUISE_FUNCTION, null);
    }

    /**
     * The provider appends the name only if the semicolon-split list does not already hold it,
     * then rewrites the whole string even when nothing changed.
     */
    public static void addDisguisedApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_APP_PACKAGE_NAME, packageName);
            MessageBus.send(getBaseUri(), METHOD_ADD_DISGUISED_APP, bundle);
        }
    }

    public static void removeDisguisedApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_APP_PACKAGE_NAME, packageName);
            MessageBus.send(getBaseUri(), METHOD_REMOVE_DISGUISED_APP, bundle);
        }
    }

    /**
     * Returns false for an empty name, a null reply or a missing key, since getBoolean is read
     * with a false default.
     */
    public static boolean isAppDisguised(String packageName) {
        boolean res = false;
        if (!TextUtils.isEmpty(packageName)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_APP_PACKAGE_NAME, packageName);
            Bundle returnData = MessageBus.send(getBaseUri(), METHOD_IS_APP_DISGUISED, bundle);
            if (returnData != null && returnData.getBoolean(EXTRA_APP_IS_DISGUISED, false)) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Returns the stored semicolon string split back into names, in the order they were saved; a
     * null reply gives an empty list.
     */
    public static List<String> getAllDisguisedAppList() {
        Bundle returnData = MessageBus.send(getBaseUri(), METHOD_GET_ALL_DISGUISED_APP, null);
        return returnData == null ? new ArrayList<String>() : returnData.getStringArrayList(EXTRA_APP_PACKAGE_NAME_LIST);
    }

    /**
     * Only ever stores true; no helper in this class writes false for this flag.
     */
    public static void setHaveActivatedDisguiseFeature() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE, true);
        MessageBus.send(getBaseUri(), METHOD_SET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE, bundle);
    }

    public static boolean getHaveActivatedDisguiseFeature() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE);
        }
        return res;
    }

    /**
     * Stores the style, then notifies observers of the lock_style_changed URI so that components
     * watching it can reload. The notify call runs in the calling process after send returns.
     */
    public static void setLockStyle(int lockStyle) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LOCK_STYLE, lockStyle);

        MessageBus.send(getLockStyleChangedUri(), METHOD_SET_LOCK_STYLE, bundle);
        HSApplication.xv().getContentResolver().notifyChange(getLockStyleChangedUri(), null);
    }

    /**
     * Maps the reply to one of two styles. 102 gives LOCK_STYLE_PIN_DIGIT; any other value gives
     * LOCK_STYLE_GESTURE, including a missing key read as 0 and the null-reply case.
     */
    public static int getLockStyle() {
        int res = LOCK_STYLE_GESTURE;
        Bundle bundle = MessageBus.send(getLockStyleChangedUri(), METHOD_GET_LOCK_STYLE, null);
        if (bundle != null) {
            switch (bundle.getInt(EXTRA_LOCK_STYLE)) {
                case LOCK_STYLE_PIN_DIGIT:
                    res = LOCK_STYLE_PIN_DIGIT;
                    break;
                default:
                    res = LOCK_STYLE_GESTURE;
                    break;
            }
        }
        return res;
    }

    /**
     * True only when the password for the stored style is non-empty; the per-style check is in the
     * METHOD_IS_PASSWORD_ALREADY_SET case.
     */
    public static boolean isPasswordAlreadySet() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_IS_PASSWORD_ALREADY_SET, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_IS_PASSWORD_ALREADY_SET);
        }
        return res;
    }

    /**
     * Like setHaveActivatedDisguiseFeature, this writes only true.
     */
    public static void setSecurityQuestionConfiged() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SECURITY_QUESTION_CONFIGED, true);
        MessageBus.send(getBaseUri(), METHOD_SET_SECURITY_QUESTION_CONFIGED, bundle);
    }

    /**
     * Any exception thrown by send is swallowed and reported as false, the same as a null reply.
     */
    public static boolean isSecurityQuestionConfiged() {
        boolean res = false;
        Bundle bundle = null;
        try {
            bundle = MessageBus.send(getBaseUri(), METHOD_GET_SECURITY_QUESTION_CONFIGED, null);
            if (bundle != null) {
                res = bundle.getBoolean(EXTRA_SECURITY_QUESTION_CONFIGED, false);
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Empty text is ignored on the client, so the stored question can be replaced but not cleared
     * through this helper.
     */
    public static void setSecurityQuestionQuestion(String qestion) {
        if (!TextUtils.isEmpty(qestion)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_SECURITY_QUESTION_QUESTION, qestion);
            MessageBus.send(getBaseUri(), METHOD_SET_SECURITY_QUESTION_QUESTION, bundle);
        }
    }

    /**
     * Returns "" when send throws or the reply is null; the provider also defaults to "" for an
     * unset question.
     */
    public static String getSecurityQuestionQuestion() {
        String res = "";
        Bundle bundle = null;
        try {
            bundle = MessageBus.send(getBaseUri(), METHOD_GET_SECURITY_QUESTION_QUESTION, null);
            if (bundle != null) {
                res = bundle.getString(EXTRA_SECURITY_QUESTION_QUESTION);
            }
        } catch (Exception e) {
        }
        return res;
    }

    public static void setSecurityQuestionAnswer(String answer) {
        if (!TextUtils.isEmpty(answer)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_SECURITY_QUESTION_ANSWER, answer);
            MessageBus.send(getBaseUri(), METHOD_SET_SECURITY_QUESTION_ANSWER, bundle);
        }
    }

    public static String getSecurityQuestionAnswer() {
        String res = "";
        Bundle bundle = null;
        try {
            bundle = MessageBus.send(getBaseUri(), METHOD_GET_SECURITY_QUESTION_ANSWER, null);
            if (bundle != null) {
                res = bundle.getString(EXTRA_SECURITY_QUESTION_ANSWER);
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Null or empty PINs are never sent, so the stored PIN can be replaced but not blanked through
     * this helper. METHOD_IS_PASSWORD_ALREADY_SET reads an empty PIN as not set.
     */
    public static void setUnlockPin(String pin) {
        if (!TextUtils.isEmpty(pin)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_UNLOCK_PIN, pin);
            MessageBus.send(getBaseUri(), METHOD_SET_UNLOCK_PIN, bundle);
        }
    }

    /**
     * Returns "" when the reply is null; otherwise it returns the stored text exactly as it was
     * set.
     */
    public static String getUnlockPin() {
        String res = "";
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_UNLOCK_PIN, null);
        if (bundle != null) {
            res = bundle.getString(EXTRA_UNLOCK_PIN);
        }
        return res;
    }

    /**
     * Applies the same empty guard as setUnlockPin, so a stored gesture cannot be blanked from
     * here.
     */
    public static void setUnlockGesture(String gesture) {
        if (!TextUtils.isEmpty(gesture)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_UNLOCK_GESTURE, gesture);
            MessageBus.send(getBaseUri(), METHOD_SET_UNLOCK_GESTURE, bundle);
        }
    }

    public static String getUnlockGesture() {
        String res = "";
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_UNLOCK_GESTURE, null);
        if (bundle != null) {
            res = bundle.getString(EXTRA_UNLOCK_GESTURE);
        }
        return res;
    }

    /**
     * Unlike the PIN and gesture setters, this sends false as well as true, so the flag can be
     * turned off.
     */
    public static void setUnlockLineHideValue(boolean lockHide) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_UNLOCK_LINE_HIDE_VALUE, lockHide);
        MessageBus.send(getBaseUri(), METHOD_SET_UNLOCK_LINE_HIDE_VALUE, bundle);
    }

    /**
     * Exceptions from send are swallowed and read as false.
     */
    public static boolean isUnlockLineHide() {
        boolean res = false;
        Bundle bundle = null;
        try {
            bundle = MessageBus.send(getBaseUri(), METHOD_IS_UNLOCK_LINE_HIDE, null);
            if (bundle != null) {
                res = bundle.getBoolean(EXTRA_UNLOCK_LINE_HIDE_VALUE);
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * The provider stores the int exactly as given, and forwards only the values 1 and 2 to
     * AppLockController.setRelockType.
     */
    public static void setRelockType(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_RELOCK_TYPE, type);
        MessageBus.send(getBaseUri(), METHOD_SET_RELOCK_TYPE, bundle);
    }

    /**
     * Only a reply of RELOCK_TYPE_LOCK_IMMEDIATELY (2) changes the result. 1, any other value and
     * a null reply all give RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF. Example: a stored 5 comes back here
     * as 1, while the store keeps 5.
     */
    public static int getRelockType() {
        int res = RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_RELOCK_TYPE, null);
        if (bundle != null) {
            switch (bundle.getInt(EXTRA_RELOCK_TYPE)) {
                case RELOCK_TYPE_LOCK_IMMEDIATELY:
                    res = RELOCK_TYPE_LOCK_IMMEDIATELY;
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Always stores false. That stored value overrides the computed default in the provider, so
     * the hint is reported off from then on.
     */
    public static void setNeedHintRelockAfterScreenOffValue() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE, false);
        MessageBus.send(getBaseUri(), METHOD_SET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE, bundle);
    }

    /**
     * When nothing is stored, the provider derives the answer from the relock type, as described
     * at the METHOD_GET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE case.
     */
    public static boolean getNeedHintRelockAfterScreenOffValue() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE);
        }
        return res;
    }

    /**
     * Writes only true; a false answer can come only from the provider's default for an unset key.
     */
    public static void setHaveBeenGivenUsageAccessPermission() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE, true);
        MessageBus.send(getBaseUri(), METHOD_SET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE, bundle);
    }

    public static boolean getHaveBeenGivenUsageAccessPermission() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE);
        }
        return res;
    }

    /**
     * The provider keeps this flag under intruderLock, and its getter falls back to a remote
     * config switch while the key is unset.
     */
    public static void setIntruderSelfieEnabledValue(boolean isEnabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_INTRUDER_SELFIE_ENABLED_VALUE, isEnabled);
        MessageBus.send(getBaseUri(), METHOD_SET_INTRUDER_SELFIE_ENABLED_VALUE, bundle);
    }

    /**
     * Returns false on a null reply; otherwise the stored value, or the remote config default when
     * the flag was never set.
     */
    public static boolean isIntruderSelfieEnabled() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_INTRUDER_SELFIE_ENABLED_VALUE, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_INTRUDER_SELFIE_ENABLED_VALUE);
        }
        return res;
    }

    /**
     * Writes the flag that isIntruderLockEnabled reads back.
     */
    public static void setNeedHintIntruderValue(boolean needHint) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_NEED_HINT_INTRUDER_VALUE, needHint);
        MessageBus.send(getBaseUri(), METHOD_SET_NEED_HINT_INTRUDER_VALUE, bundle);
    }

    /**
     * Stores the flag as given; hasNewIntruderPhoto reads it back with a false default.
     */
    public static void setNewIntruderPhoto(boolean addPhoto) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_HAVE_NEW_INTRUDER_PHOTO, addPhoto);
        MessageBus.send(getBaseUri(), METHOD_SET_NEW_INTRUDER_PHOTO, bundle);
    }

    public static boolean hasNewIntruderPhoto() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_HAVE_NEW_INTRUDER_PHOTO, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_HAVE_NEW_INTRUDER_PHOTO);
        }
        return res;
    }

    /**
     * Stored as given, with no range check; the getter returns 3 while nothing is stored.
     */
    public static void setIntruderSelfieTriggerCount(int triggerCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT, triggerCount);
        MessageBus.send(getBaseUri(), METHOD_SET_INTRUDER_SELFIE_TRIGGER_COUNT, bundle);
    }

    /**
     * Returns 0 only when the reply is null; the provider's own default for an unset count is 3.
     */
    public static int getIntruderSelfieTriggerCount() {
        int res = 0;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_INTRUDER_SELFIE_TRIGGER_COUNT, null);
        if (bundle != null) {
            res = bundle.getInt(EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT);
        }
        return res;
    }

    /**
     * Any int is stored; getForgetPasswordVerifyType returns FORGET_PASSWORD_VERIFY_TYPE_DEFAULT
     * (-1) while the type is unset.
     */
    public static void setForgetPasswordVerifyType(int verifyType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE, verifyType);
        MessageBus.send(getBaseUri(), METHOD_SET_FORGET_PASSWORD_VERIFY_TYPE, bundle);
    }

    /**
     * Returns -1 when nothing is stored, when send throws, or when the reply is null.
     */
    public static int getForgetPasswordVerifyType() {
        int res = AppLockProvider.FORGET_PASSWORD_VERIFY_TYPE_DEFAULT;
        Bundle bundle = null;
        try {
            bundle = MessageBus.send(getBaseUri(), METHOD_GET_FORGET_PASSWORD_VERIFY_TYPE, null);
            if (bundle != null) {
                res = bundle.getInt(EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE);
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * There is no empty check here, unlike the PIN and question setters, so null or empty text is
     * sent as given.
     */
    public static void setForgetPasswordUserEmail(String email) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FORGET_PASSWORD_USER_EMAIL, email);
        MessageBus.send(getBaseUri(), METHOD_SET_FORGET_PASSWORD_USER_EMAIL, bundle);
    }

    public static String getForgetPasswordUserEmail() {
        String res = "";
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_FORGET_PASSWORD_USER_EMAIL, null);
        if (bundle != null) {
            res = bundle.getString(EXTRA_FORGET_PASSWORD_USER_EMAIL);
        }
        return res;
    }

    public static void setWhetherUserAgreeUseFingerprint(boolean haveAgreed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT, haveAgreed);
        MessageBus.send(getBaseUri(), METHOD_SET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE, bundle);

        Uri uri = buildContentUri(HSApplication.xv(), "PATH_FINGER_SWITCH");
        HSApplication.xv().getContentResolver().notifyChange(uri, null);
    }

    public static boolean getWhetherUserAgreeUseFingerprint() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT);
        }
        return res;
    }

    /**
     * Stores the long as given; the getter returns 0 while unset or when the reply is null.
     */
    public static void setTurnOnAppLockerTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_TURN_ON_APP_LOCKER, time);
        MessageBus.send(getBaseUri(), METHOD_SET_TURN_ON_APP_LOCKER_TIME, bundle);
    }

    public static long getTurnOnAppLockerTime() {
        long res = 0L;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_TURN_ON_APP_LOCKER_TIME, null);
        if (bundle != null) {
            res = bundle.getLong(EXTRA_TURN_ON_APP_LOCKER);
        }
        return res;
    }

    /**
     * Only writes the PREF_KEY_IS_TURN_ON_APP_LOCKER flag. It does not start or stop
     * AppLockController; initAppLockController and destroyAppLockController do that.
     */
    public static void setIsTurnOnAppLocker(boolean isTurnOn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_TURN_ON_APP_LOCKER, isTurnOn);
        MessageBus.send(getBaseUri(), METHOD_SET_IS_TURN_ON_APP_LOCKER, bundle);
    }

    /**
     * Reads the stored flag, not the controller, so it can differ from isAppLockRunning, which
     * reads AppLockController.enabled.
     */
    public static boolean isAppLockEnabled() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_GET_IS_TURN_ON_APP_LOCKER, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_IS_TURN_ON_APP_LOCKER);
        }
        return res;
    }

    /**
     * Reports the live AppLockController.enabled value in the provider's process; returns false on
     * a null reply.
     */
    public static boolean isAppLockRunning() {
        boolean res = false;
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_HAVE_APP_LOCK_TURN_ON, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_APP_LOCK_TURN_ON);
        }
        return res;
    }

    /**
     * Drops locked packages that are no longer installed from the stored list.
     */
    public static void refreshLockedApps() {
        MessageBus.send(getBaseUri(), METHOD_REFRESH_LOCKED_APPS, null);
    }

    /**
     * True while an intruder photo was taken that the user has not looked at yet.
     */
    public static boolean isIntruderLockEnabled() {
        boolean res = false;
        // Reads the value stored through setNeedHintIntruderValue, which the provider defaults to
        // false when it was never set; a null reply also gives false.
        Bundle bundle = MessageBus.send(getBaseUri(), METHOD_NEED_HINT_INTRUDER_VALUE, null);
        if (bundle != null) {
            res = bundle.getBoolean(EXTRA_NEED_HINT_INTRUDER_VALUE);
        }
        return res;
    }

    /**
     * The provider calls AppLockController.turnOnAppLock() with no monitor held and writes nothing
     * to the store.
     */
    public static void initAppLockController() {
        MessageBus.send(getBaseUri(), METHOD_INIT_APP_LOCK_CONTROLLER, null);
    }

    /**
     * The provider handles this by calling turnOffAppLock(), the counterpart of
     * initAppLockController.
     */
    public static void destroyAppLockController() {
        MessageBus.send(getBaseUri(), METHOD_DESTROY_APP_LOCK_CONTROLLER, null);
    }

    /**
     * The provider cancels the watchdog, unregisters its receiver and then unregisters
     * screenReceiver from the application context, all under the AppLockProvider class monitor.
     */
    public static void destroyWatchDogManager() {
        MessageBus.send(getBaseUri(), METHOD_DESTROY_WATCH_DOG_MANAGER, null);
    }

    /**
     * The provider calls AppLockController.registerUsageAccessListener() and replies with an empty
     * bundle.
     */
    public static void monitorUsageAccessPermission() {
        MessageBus.send(getBaseUri(), METHOD_MONITOR_USAGE_ACCESS_PERMISSION, null);
    }

    /**
     * Always sends true. The provider therefore always takes the timed branch that sets
     * settingsUnlockPending and clears it 300000 ms (five minutes) later.
     */
    public static void requestUsageAccessValidity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_VALIDITY, true);
        MessageBus.send(getBaseUri(), METHOD_SET_REQUEST_USAGE_ACCESS_VALIDITY, bundle);
    }

    /**
     * Reaches the same AppLockController.addDoNotLockPackage call as
     * METHOD_ACHIEVE_UNLOCK_SUCCESS, keyed by a different extra.
     */
    public static void setLastUnlockSuccessPackageName(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LAST_UNLOCK_SUCCESS_PACKAGE_NAME, packageName);
        MessageBus.send(getBaseUri(), METHOD_SET_LAST_UNLOCK_SUCCESS_PACKAGE_NAME, bundle);
    }

    /**
     * A NullPointerException from send is caught and printed so the caller carries on; other
     * exceptions still propagate.
     */
    public static void setOnceIgnoreAppPackageName(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ONCE_IGNORE_APP_PACKAGE_NAME, packageName);

        try {
            MessageBus.send(getBaseUri(), METHOD_SET_ONCE_IGNORE_APP_PACKAGE_NAME, bundle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void setOnceIgnoreAppKeyword(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ONCE_IGNORE_APP_KEYWORD, keyword);

        try {
            MessageBus.send(getBaseUri(), METHOD_SET_ONCE_IGNORE_APP_KEYWORD, bundle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the package to AppLockController.unlockedPackages until stopIgnoreLockOnApp removes it.
     * A NullPointerException from send is printed and otherwise ignored.
     */
    public static void startIgnoreLockOnApp(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME, packageName);

        try {
            MessageBus.send(getBaseUri(), METHOD_START_IGNORE_LOCK_ON_APP, bundle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the package from unlockedPackages; removing a name that is absent leaves the set
     * unchanged.
     */
    public static void stopIgnoreLockOnApp(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME, packageName);

        try {
            MessageBus.send(getBaseUri(), METHOD_STOP_IGNORE_LOCK_ON_APP, bundle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned by getForgetPasswordVerifyType, and by the provider, when no verify type has been
     * stored.
     */
    private static final int FORGET_PASSWORD_VERIFY_TYPE_DEFAULT = -1;

    /**
     * Stored style values; only these two are recognised by the style checks in call() and by
     * getLockStyle.
     */
    private static final int LOCK_STYLE_GESTURE = 101;
    private static final int LOCK_STYLE_PIN_DIGIT = 102;

    /**
     * Relock types; the provider forwards only these two values to
     * AppLockController.setRelockType.
     */
    private static final int RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF = 1;
    private static final int RELOCK_TYPE_LOCK_IMMEDIATELY = 2;

    private static final String METHOD_INIT_APP_LOCK_CONTROLLER = "METHOD_INIT_APP_LOCK_CONTROLLER";
    private static final String METHOD_DESTROY_APP_LOCK_CONTROLLER = "METHOD_DESTROY_APP_LOCK_CONTROLLER";

    private static final String METHOD_MONITOR_USAGE_ACCESS_PERMISSION = "METHOD_MONITOR_USAGE_ACCESS_PERMISSION";

    private static final String METHOD_HAVE_APP_LOCK_TURN_ON = "METHOD_HAVE_APP_LOCK_TURN_ON";

    private static final String METHOD_REFRESH_LOCKED_APPS = "METHOD_REFRESH_LOCKED_APPS";

    private static final String EXTRA_APP_LOCK_TURN_ON = "EXTRA_APP_LOCK_TURN_ON";

    private static Uri getProtectedPathUri() {
        return Uri.parse("content://" + HSApplication.xv().getPackageName() + ".app_lock/" + "protected_path");
    }

    /**
     * Builds a URI under the same authority for any path, using the given context's package name
     * instead of HSApplication's.
     */
    public static Uri buildContentUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".app_lock/" + path);
    }

    /**
     * The URI that both lock-style requests are sent to, and the one setLockStyle notifies.
     */
    public static Uri getLockStyleChangedUri() {
        return Uri.parse("content://" + HSApplication.xv().getPackageName() + ".app_lock/" + "lock_style_changed");
    }


    /**
     * Nothing is set up at creation; every case reads PrefsStore or a singleton when it runs, so
     * returning true is enough.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The cursor and row operations do nothing; all data flows through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Dispatches on method. An unknown name falls through the switch and gets an empty Bundle
     * back. extras must be non-null for every case that reads arguments, as it is dereferenced
     * without a check. Each case that holds a monitor breaks from inside it, which releases the
     * monitor before the method returns.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The reply bundle; getter cases fill it, and setter cases return it empty.
        final Bundle bundle = new Bundle();
        switch (method) {
            case METHOD_INIT_APP_LOCK_CONTROLLER:
                AppLockController.getInstance().turnOnAppLock();
                break;
            case METHOD_DESTROY_APP_LOCK_CONTROLLER:
                AppLockController.getInstance().turnOffAppLock();
                break;
            case METHOD_MONITOR_USAGE_ACCESS_PERMISSION:
                AppLockController.getInstance().registerUsageAccessListener();
                break;
            // Reads the controller's enabled flag live, rather than the stored turn-on preference.
            case METHOD_HAVE_APP_LOCK_TURN_ON:
                bundle.putBoolean(EXTRA_APP_LOCK_TURN_ON, AppLockController.getInstance().enabled.get());
                break;
            case METHOD_ADD_LOCKED_APP:
                // A read-modify-write of the locked map under appListLock: load the filtered map,
                // add the package, then save the whole JSON array back.
                synchronized (appListLock) {
                    Map<String, Long> lockedMap = getLockedAppMap();
                    // Re-adding a locked package overwrites its timestamp with the current time.
                    // Because the map came from getLockedAppMap, saving it also drops any entry
                    // that failed the install checks.
                    lockedMap.put(extras.getString(EXTRA_APP_PACKAGE_NAME), System.currentTimeMillis());
                    saveLockedApps(lockedMap);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                    break;
                }
            case METHOD_REMOVE_LOCKED_APP:
                synchronized (appListLock) {
                    Map<String, Long> lockedMap = getLockedAppMap();
                    String packageName = extras.getString(EXTRA_APP_PACKAGE_NAME);
                    // Map.remove returns non-null only when the name was present, so an unknown
                    // name leaves the store untouched and triggers no notification.
                    if (lockedMap.remove(packageName) != null) {
                        saveLockedApps(lockedMap);
                        assert getContext() != null;
                        getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                    }
                    break;
                }
            case METHOD_REFRESH_LOCKED_APPS:
                synchronized (appListLock) {
                    // getLockedAppMap keeps only installed packages, so saving it drops the rest.
                    saveLockedApps(getLockedAppMap());
                    getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                    break;
                }
            case METHOD_REMOVE_ALL_LOCKED_APP:
                synchronized (appListLock) {
                    // Saving an empty map stores "[]", which getLockedAppMap parses back into an
                    // empty map.
                    saveLockedApps(new HashMap<String, Long>());
                    break;
                }
            case METHOD_ADD_LOCKED_APP_LIST:
                synchronized (appListLock) {

                    Map<String, Long> lockedMap = getLockedAppMap();
                    // A null list skips both the save and the notification. Each package gets
                    // currentTimeMillis at its own loop iteration, so the stamps can differ by a
                    // few milliseconds.
                    ArrayList<String> result = extras.getStringArrayList(EXTRA_APP_PACKAGE_NAME_LIST);
                    if (result != null) {
                        for (String packageName : result) {
                            lockedMap.put(packageName, System.currentTimeMillis());
                        }
                        saveLockedApps(lockedMap);
                        assert getContext() != null;
                        getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                    }

                }
                break;
            case METHOD_IS_APP_LOCKED:
                synchronized (appListLock) {
                    String packageName = extras.getString(EXTRA_APP_PACKAGE_NAME);
                    String jsonStr = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_LOCKED_APP, "");
                    // Matches the quoted name anywhere in the raw JSON text without parsing it.
                    // Example: when the stored text holds "a.b" as a name value, asking for a.b
                    // answers true even if a.b is no longer installed, because the install filter
                    // in getLockedAppMap is not run here.
                    bundle.putBoolean(EXTRA_APP_IS_LOCKED, !TextUtils.isEmpty(jsonStr) && jsonStr.contains("\"" + packageName + "\""));
                    break;
                }
            case METHOD_GET_ALL_LOCKED_APP_COUNT:
                synchronized (appListLock) {
                    Map<String, Long> lockedMap = getLockedAppMap();
                    // Counts the filtered map, so the number can be lower than the number of
                    // entries in the raw JSON.
                    bundle.putInt(EXTRA_LOCKED_APP_COUNT, lockedMap.keySet().size());
                    break;
                }
            case METHOD_GET_ALL_LOCKED_APP_LIST:
                synchronized (appListLock) {
                    ArrayList<String> appList = new ArrayList<>();
                    Map<String, Long> lockedMap = getLockedAppMap();
                    appList.addAll(lockedMap.keySet());
                    bundle.putStringArrayList(EXTRA_APP_PACKAGE_NAME_LIST, appList);
                    break;
                }
            case METHOD_GET_ALL_LOCKED_APP_MAP:
                synchronized (appListLock) {
                    // The HashMap goes into the bundle as a Serializable, and getAllLockedAppMap
                    // casts it back.
                    HashMap<String, Long> appMap = getLockedAppMap();
                    bundle.putSerializable(EXTRA_APP_LOCKED_MAP, appMap);
                    break;
                }
            case METHOD_INIT_DISGUISE_FUNCTION:
                synchronized (appListLock) {
                    LockProcessor.getInstance().onScreenOff();
                    break;
                }
            case METHOD_ADD_DISGUISED_APP:
                synchronized (appListLock) {
                    List<String> disguisedAppList = getDisguisedAppList();
                    String packageName = extras.getString(EXTRA_APP_PACKAGE_NAME);
                    // The contains check keeps names unique in the list; the list is saved either
                    // way.
                    if (!disguisedAppList.contains(packageName)) {
                        disguisedAppList.add(packageName);
                    }
                    saveDisguisedApps(disguisedAppList);
                    break;
                }
            case METHOD_REMOVE_DISGUISED_APP:
                synchronized (appListLock) {
                    List<String> disguisedAppList = getDisguisedAppList();
                    // List.remove(Object) drops the first equal entry, which is the only one while
                    // names are kept unique. A missing name leaves the list unchanged, but the
                    // list is still rewritten.
                    disguisedAppList.remove(extras.getString(EXTRA_APP_PACKAGE_NAME));
                    saveDisguisedApps(disguisedAppList);
                    break;
                }
            case METHOD_IS_APP_DISGUISED:
                synchronized (appListLock) {
                    String packageName = extras.getString(EXTRA_APP_PACKAGE_NAME);
                    String jsonStr = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_DISGUISED_APP, "");
                    // Splits the stored text on ';' and compares whole entries. Example: with
                    // stored "a.b;c.d", asking for a.b answers true and a.bc answers false.
                    bundle.putBoolean(EXTRA_APP_IS_DISGUISED, !TextUtils.isEmpty(jsonStr) && Arrays.asList(jsonStr.split(";")).contains(packageName));
                    break;
                }
            case METHOD_GET_ALL_DISGUISED_APP:
                synchronized (appListLock) {
                    bundle.putStringArrayList(EXTRA_APP_PACKAGE_NAME_LIST, getDisguisedAppList());
                    break;
                }
            case METHOD_SET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_HAVE_ACTIVATED_DISGUISE_FEATURE, extras.getBoolean(EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE));
                    break;
                }
            case METHOD_GET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE:
                synchronized (settingsLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_HAVE_ACTIVATED_DISGUISE_FEATURE, false);
                    bundle.putBoolean(EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE, p);
                    break;
                }
            case METHOD_IS_PASSWORD_ALREADY_SET:
                synchronized (settingsLock) {
                    // An unset style reads as -1 and falls into the else branch, which answers
                    // false.
                    int lockStyle = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_PASSWORD_STYLE, -1);
                    if (lockStyle >= 0) {
                        switch (lockStyle) {
                            // For a recognised style, only that style's password decides the
                            // answer. Example: style 101 with a stored gesture answers true even
                            // when no PIN exists. Any other stored number answers false.
                            case LOCK_STYLE_GESTURE:
                                bundle.putBoolean(EXTRA_IS_PASSWORD_ALREADY_SET, !"".equals(PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_GESTURE_PASSWORD, "")));
                                break;
                            case LOCK_STYLE_PIN_DIGIT:
                                bundle.putBoolean(EXTRA_IS_PASSWORD_ALREADY_SET, !"".equals(PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_PIN_PASSWORD, "")));
                                break;
                            default:
                                bundle.putBoolean(EXTRA_IS_PASSWORD_ALREADY_SET, false);
                        }
                    } else {
                        bundle.putBoolean(EXTRA_IS_PASSWORD_ALREADY_SET, false);
                    }
                    break;
                }
            case METHOD_IS_ANY_PASSWORD_NOT_SET:
                synchronized (settingsLock) {
                    // True when either the gesture or the PIN is empty, so the answer is false
                    // only when both are set.
                    String gestureP = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_GESTURE_PASSWORD, "");
                    String pinP = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_PIN_PASSWORD, "");
                    bundle.putBoolean(EXTRA_IS_ANY_PASSWORD_NOT_SET, "".equals(gestureP) || "".equals(pinP));
                    break;
                }
            case METHOD_SET_LOCK_STYLE:
                synchronized (settingsLock) {
                    // Stores the int without checking it; METHOD_GET_LOCK_STYLE and getLockStyle
                    // map unknown values to the gesture style when reading.
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_PASSWORD_STYLE, extras.getInt(EXTRA_LOCK_STYLE));
                    break;
                }
            case METHOD_GET_LOCK_STYLE:
                synchronized (settingsLock) {
                    // Unset or unrecognised stored values are replied as LOCK_STYLE_GESTURE, so
                    // the reply is always 101 or 102.
                    int lockStyle = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_PASSWORD_STYLE, LOCK_STYLE_GESTURE);
                    switch (lockStyle) {
                        case LOCK_STYLE_PIN_DIGIT:
                            bundle.putInt(EXTRA_LOCK_STYLE, LOCK_STYLE_PIN_DIGIT);
                            break;
                        case LOCK_STYLE_GESTURE:
                            bundle.putInt(EXTRA_LOCK_STYLE, LOCK_STYLE_GESTURE);
                            break;
                        default:
                            bundle.putInt(EXTRA_LOCK_STYLE, LOCK_STYLE_GESTURE);
                            break;
                    }
                    break;
                }
            case METHOD_SET_SECURITY_QUESTION_CONFIGED:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_SECURITY_QUESTION_CONFIGED, extras.getBoolean(EXTRA_SECURITY_QUESTION_CONFIGED));
                    break;
                }
            case METHOD_GET_SECURITY_QUESTION_CONFIGED:
                synchronized (settingsLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_SECURITY_QUESTION_CONFIGED, false);
                    bundle.putBoolean(EXTRA_SECURITY_QUESTION_CONFIGED, p);
                    break;
                }
            case METHOD_SET_SECURITY_QUESTION_QUESTION:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_SECURITY_QUESTION_QUESTION, extras.getString(EXTRA_SECURITY_QUESTION_QUESTION));
                    break;
                }
            case METHOD_GET_SECURITY_QUESTION_QUESTION:
                synchronized (settingsLock) {
                    String p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_SECURITY_QUESTION_QUESTION, "");
                    bundle.putString(EXTRA_SECURITY_QUESTION_QUESTION, p);
                    break;
                }
            case METHOD_SET_SECURITY_QUESTION_ANSWER:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_SECURITY_QUESTION_ANSWER, extras.getString(EXTRA_SECURITY_QUESTION_ANSWER));
                    break;
                }
            case METHOD_GET_SECURITY_QUESTION_ANSWER:
                synchronized (settingsLock) {
                    String p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_SECURITY_QUESTION_ANSWER, "");
                    bundle.putString(EXTRA_SECURITY_QUESTION_ANSWER, p);
                    break;
                }
            case METHOD_SET_UNLOCK_GESTURE:
                synchronized (settingsLock) {
                    String p = extras.getString(EXTRA_UNLOCK_GESTURE);
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_GESTURE_PASSWORD, p);
                    break;
                }
            case METHOD_GET_UNLOCK_GESTURE:
                synchronized (settingsLock) {
                    String p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_GESTURE_PASSWORD, "");
                    bundle.putString(EXTRA_UNLOCK_GESTURE, p);
                    break;
                }
            case METHOD_SET_UNLOCK_PIN:
                synchronized (settingsLock) {
                    String p = extras.getString(EXTRA_UNLOCK_PIN);
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_PIN_PASSWORD, p);
                    break;
                }
            case METHOD_GET_UNLOCK_PIN:
                synchronized (settingsLock) {
                    String p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_PIN_PASSWORD, "");
                    bundle.putString(EXTRA_UNLOCK_PIN, p);
                    break;
                }
            case METHOD_SET_UNLOCK_LINE_HIDE_VALUE:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_ENABLE_GESTURE_HIDING, extras.getBoolean(EXTRA_UNLOCK_LINE_HIDE_VALUE));
                    break;
                }
            case METHOD_IS_UNLOCK_LINE_HIDE:
                synchronized (settingsLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_ENABLE_GESTURE_HIDING, false);
                    bundle.putBoolean(EXTRA_UNLOCK_LINE_HIDE_VALUE, p);
                    break;
                }
            case METHOD_SET_RELOCK_TYPE:
                synchronized (settingsLock) {
                    // The raw value is stored first. Then 2 or 1 is also applied to the running
                    // AppLockController; any other value is stored without reaching the
                    // controller.
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_RE_LOCK_TYPE, extras.getInt(EXTRA_RELOCK_TYPE));
                    switch (extras.getInt(EXTRA_RELOCK_TYPE)) {
                        case RELOCK_TYPE_LOCK_IMMEDIATELY:
                            AppLockController.getInstance().setRelockType(RELOCK_TYPE_LOCK_IMMEDIATELY);
                            break;
                        case RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF:
                            AppLockController.getInstance().setRelockType(RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF);
                            break;
                    }
                    break;
                }
            case METHOD_GET_RELOCK_TYPE:
                synchronized (settingsLock) {
                    PrefsStore prefsStore = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME);
                    // -1 marks an unset key. On the first read the key is filled from RemoteConfig
                    // under Application/Modules/AppLock/RelockType, with
                    // RELOCK_TYPE_LOCK_IMMEDIATELY as the first argument, and the result is
                    // stored. Later reads use the stored value and no longer consult RemoteConfig.
                    int relockType = prefsStore.get(PREF_KEY_RE_LOCK_TYPE, -1);
                    if (relockType == -1) {
                        relockType = RemoteConfig.getInt(RELOCK_TYPE_LOCK_IMMEDIATELY, new String[]{"Application", "Modules", "AppLock", "RelockType"});
                        prefsStore.put(PREF_KEY_RE_LOCK_TYPE, relockType);
                    }
                    bundle.putInt(EXTRA_RELOCK_TYPE, relockType);
                    break;
                }
            case METHOD_SET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_NEED_HINT_RELOCK_AFTER_SCREEN_OFF, extras.getBoolean(EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE));
                    break;
                }
            case METHOD_GET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE:
                synchronized (settingsLock) {
                    // Uses the stored relock type, or RemoteConfig's value for the same path with
                    // RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF passed, without storing it.
                    // RemoteConfig.getInt runs on every request because it is an argument
                    // expression. The hint then defaults to whether that type is 1. Example:
                    // nothing stored and RemoteConfig gives 1, so the reply is true until
                    // setNeedHintRelockAfterScreenOffValue stores false.
                    int relockType = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_RE_LOCK_TYPE, RemoteConfig.getInt(RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF, new String[]{"Application", "Modules", "AppLock", "RelockType"}));
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_NEED_HINT_RELOCK_AFTER_SCREEN_OFF, relockType == RELOCK_TYPE_LOCK_AFTER_SCREEN_OFF);
                    bundle.putBoolean(EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE, p);
                    break;
                }
            case METHOD_SET_HAVE_POP_LOCK_SETTING_ALERT_VALUE:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_HAVE_POP_LOCK_SETTING_ALERT, extras.getBoolean(EXTRA_HAVE_POP_LOCK_SETTING_ALERT));
                    break;
                }
            case METHOD_HAVE_POP_LOCK_SETTING_ALERT:
                synchronized (settingsLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_HAVE_POP_LOCK_SETTING_ALERT, false);
                    bundle.putBoolean(EXTRA_HAVE_POP_LOCK_SETTING_ALERT, p);
                    break;
                }
            case METHOD_SET_ONCE_IGNORE_APP_PACKAGE_NAME:
                synchronized (settingsLock) {
                    String packageName = extras.getString(EXTRA_ONCE_IGNORE_APP_PACKAGE_NAME);
                    // This case only assigns the controller field; nothing is written to
                    // PrefsStore, so the value lasts only as long as the controller instance.
                    AppLockController.getInstance().skipPackageName = packageName;
                    break;
                }
            case METHOD_SET_ONCE_IGNORE_APP_KEYWORD:
                synchronized (settingsLock) {
                    String keyword = extras.getString(EXTRA_ONCE_IGNORE_APP_KEYWORD);
                    AppLockController.getInstance().skipKeyword = keyword;
                    break;
                }
            case METHOD_START_IGNORE_LOCK_ON_APP:
                synchronized (settingsLock) {
                    AppLockController controller = AppLockController.getInstance();
                    String packageName = extras.getString(EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME);
                    // The unlockedPackages collection is also locked on its own monitor, so these
                    // changes are serialised with any other code that synchronises on that
                    // collection.
                    synchronized (controller.unlockedPackages) {
                        controller.unlockedPackages.add(packageName);
                    }
                    break;
                }

            case METHOD_STOP_IGNORE_LOCK_ON_APP:
                synchronized (settingsLock) {
                    AppLockController controller = AppLockController.getInstance();
                    String packageName = extras.getString(EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME);
                    synchronized (controller.unlockedPackages) {
                        controller.unlockedPackages.remove(packageName);
                    }
                    break;
                }

            case METHOD_ACHIEVE_UNLOCK_SUCCESS:
                synchronized (settingsLock) {
                    // This case and the next both call addDoNotLockPackage; they differ only in
                    // which extra key they read.
                    String packageName = extras.getString(EXTRA_APP_PACKAGE_NAME);
                    AppLockController.getInstance().addDoNotLockPackage(packageName);
                    break;
                }
            case METHOD_SET_LAST_UNLOCK_SUCCESS_PACKAGE_NAME:
                synchronized (settingsLock) {
                    String packageName = extras.getString(EXTRA_LAST_UNLOCK_SUCCESS_PACKAGE_NAME);
                    AppLockController.getInstance().addDoNotLockPackage(packageName);
                    break;
                }
            case METHOD_SET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION, extras.getBoolean(EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE));
                    break;
                }
            case METHOD_GET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE:
                synchronized (settingsLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION, false);
                    bundle.putBoolean(EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE, p);
                    break;
                }
            case METHOD_SET_INTRUDER_SELFIE_ENABLED_VALUE:
                synchronized (intruderLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_INTRUDER_SELFIE_ENABLED, extras.getBoolean(EXTRA_INTRUDER_SELFIE_ENABLED_VALUE));
                    break;
                }
            case METHOD_GET_INTRUDER_SELFIE_ENABLED_VALUE:
                synchronized (intruderLock) {
                    // While the key is unset, the default comes from RemoteConfig's
                    // SwitchIntruderOn entry with false as the first argument. That lookup runs on
                    // every request, because it is evaluated before the get.
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_INTRUDER_SELFIE_ENABLED, RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "SwitchIntruderOn"}));
                    bundle.putBoolean(EXTRA_INTRUDER_SELFIE_ENABLED_VALUE, p);
                    break;
                }
            case METHOD_SET_NEED_HINT_INTRUDER_VALUE:
                synchronized (intruderLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_NEED_HINT_INTRUDER, extras.getBoolean(EXTRA_NEED_HINT_INTRUDER_VALUE));
                    break;
                }
            case METHOD_NEED_HINT_INTRUDER_VALUE:
                synchronized (intruderLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_NEED_HINT_INTRUDER, false);
                    bundle.putBoolean(EXTRA_NEED_HINT_INTRUDER_VALUE, p);
                    break;
                }
            case METHOD_SET_NEW_INTRUDER_PHOTO:
                synchronized (intruderLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_HAVE_NEW_INTRUDER_PHOTO, extras.getBoolean(EXTRA_HAVE_NEW_INTRUDER_PHOTO));
                    break;
                }
            case METHOD_HAVE_NEW_INTRUDER_PHOTO:
                synchronized (intruderLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_HAVE_NEW_INTRUDER_PHOTO, false);
                    bundle.putBoolean(EXTRA_HAVE_NEW_INTRUDER_PHOTO, p);
                    break;
                }
            case METHOD_SET_INTRUDER_SELFIE_TRIGGER_COUNT:
                synchronized (intruderLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_INTRUDER_SELFIE_TRIGGER_COUNT, extras.getInt(EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT));
                    break;
                }
            case METHOD_GET_INTRUDER_SELFIE_TRIGGER_COUNT:
                synchronized (settingsLock) {
                    // An unset trigger count reads as 3.
                    int p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_INTRUDER_SELFIE_TRIGGER_COUNT, 3);
                    bundle.putInt(EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT, p);
                    break;
                }
            case METHOD_SET_FORGET_PASSWORD_VERIFY_TYPE:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_FORGET_PASSWORD_VERIFY_TYPE, extras.getInt(EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE));
                    break;
                }
            case METHOD_GET_FORGET_PASSWORD_VERIFY_TYPE:
                synchronized (settingsLock) {
                    // Returns -1 while unset, the same value as the client's fallback, so the
                    // client cannot tell an unset type from a failed request.
                    int p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_FORGET_PASSWORD_VERIFY_TYPE, FORGET_PASSWORD_VERIFY_TYPE_DEFAULT);
                    bundle.putInt(EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE, p);
                    break;
                }
            case METHOD_SET_FORGET_PASSWORD_USER_EMAIL:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_FORGET_PASSWORD_USER_EMAIL, extras.getString(EXTRA_FORGET_PASSWORD_USER_EMAIL));
                    break;
                }
            case METHOD_GET_FORGET_PASSWORD_USER_EMAIL:
                synchronized (settingsLock) {
                    String p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_FORGET_PASSWORD_USER_EMAIL, "");
                    bundle.putString(EXTRA_FORGET_PASSWORD_USER_EMAIL, p);
                    break;
                }
            case METHOD_SET_REQUEST_USAGE_ACCESS_VALIDITY: {
                final AppLockController controller = AppLockController.getInstance();
                // No monitor is taken here; settingsUnlockPending is set directly. A true extra
                // raises the flag, and a Runnable posted to mainHandler lowers it after 300000 ms.
                if (extras.getBoolean(EXTRA_IS_VALIDITY)) {
                    controller.settingsUnlockPending.set(true);
                    controller.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.settingsUnlockPending.set(false);
                        }
                    }, 300000L);
                    break;
                }
                // A false extra clears the flag at once. requestUsageAccessValidity only ever
                // sends true, so it never reaches this branch.
                controller.settingsUnlockPending.set(false);
                break;
            }
            case METHOD_SET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_WHETHER_USER_AGREE_USE_FINGERPRINT, extras.getBoolean(EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT));
                    break;
                }
            case METHOD_GET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE:
                synchronized (settingsLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_WHETHER_USER_AGREE_USE_FINGERPRINT, false);
                    bundle.putBoolean(EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT, p);
                    break;
                }
            case METHOD_SET_TURN_ON_APP_LOCKER_TIME:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_TURN_ON_APP_LOCKER_TIME, extras.getLong(EXTRA_TURN_ON_APP_LOCKER));
                    break;
                }
            case METHOD_GET_TURN_ON_APP_LOCKER_TIME:
                synchronized (settingsLock) {
                    long p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_TURN_ON_APP_LOCKER_TIME, 0L);
                    bundle.putLong(EXTRA_TURN_ON_APP_LOCKER, p);
                    break;
                }
            case METHOD_SET_IS_TURN_ON_APP_LOCKER:
                synchronized (settingsLock) {
                    PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_IS_TURN_ON_APP_LOCKER, extras.getBoolean(EXTRA_IS_TURN_ON_APP_LOCKER));
                    break;
                }
            case METHOD_GET_IS_TURN_ON_APP_LOCKER:
                synchronized (settingsLock) {
                    boolean p = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_IS_TURN_ON_APP_LOCKER, false);
                    bundle.putBoolean(EXTRA_IS_TURN_ON_APP_LOCKER, p);
                    break;
                }
            case METHOD_ADD_SCENE:
                synchronized (sceneLock) {
                    // Setting the class loader before getParcelable lets the Bundle unparcel
                    // SceneItem, an app class that the Bundle's default loader may not resolve.
                    extras.setClassLoader(SceneItem.class.getClassLoader());
                    SceneItem sceneItem = extras.getParcelable(EXTRA_SCENE_ITEM);
                    SceneManager.getInstance().addScene(sceneItem);
                    break;
                }
            case METHOD_DELETE_SCENE:
                synchronized (sceneLock) {
                    extras.setClassLoader(SceneItem.class.getClassLoader());
                    SceneItem sceneItem = extras.getParcelable(EXTRA_SCENE_ITEM);
                    SceneManager.getInstance().removeScene(sceneItem);
                    break;
                }
            case METHOD_UPDATE_SCENE:
                synchronized (sceneLock) {
                    extras.setClassLoader(SceneItem.class.getClassLoader());
                    // The old key is read from EXTRA_SCENE_PREF_KEY and passed to updateScene as
                    // its first argument, together with the new item.
                    String oldSceneName = extras.getString(EXTRA_SCENE_PREF_KEY);
                    SceneItem newSceneItem = extras.getParcelable(EXTRA_SCENE_ITEM);
                    SceneManager.getInstance().updateScene(oldSceneName, newSceneItem);
                    break;
                }
            case METHOD_GET_SCENE_LIST:
                synchronized (sceneLock) {
                    // Copied into a new ArrayList because putParcelableArrayList and
                    // putStringArrayList take ArrayList; the copy also separates the reply from
                    // SceneManager's collection.
                    bundle.putParcelableArrayList(EXTRA_SCENE_ITEM_LIST, new ArrayList<>(SceneManager.getInstance().getSceneItems()));
                    break;
                }
            case METHOD_GET_SCENE_PREF_KEY_LIST:
                synchronized (sceneLock) {
                    bundle.putStringArrayList(EXTRA_SCENE_PREF_KEY_LIST, new ArrayList<>(SceneManager.getInstance().getSceneList()));
                    break;
                }
            case METHOD_ADD_LOCKED_APP_TO_SCENE:
                synchronized (sceneLock) {
                    String prefKey = extras.getString(EXTRA_SCENE_PREF_KEY);
                    String packageName = extras.getString(EXTRA_APP_PACKAGE_NAME);
                    SceneManager.getInstance().addPackageToScene(prefKey, packageName);
                    break;
                }
            case METHOD_REMOVE_LOCKED_APP_FROM_SCENE:
                synchronized (sceneLock) {
                    String prefKey = extras.getString(EXTRA_SCENE_PREF_KEY);
                    String packageName = extras.getString(EXTRA_APP_PACKAGE_NAME);
                    SceneManager.getInstance().removePackageFromScene(prefKey, packageName);
                    break;
                }
            case METHOD_SET_CURRENT_SCENE_PREF_KEY:
                synchronized (sceneLock) {
                    String prefKey = extras.getString(EXTRA_CURRENT_SCENE_PREF_KEY);
                    SceneManager.getInstance().setCurrentScene(prefKey);
                    break;
                }
            case METHOD_GET_CURRENT_SCENE_PREF_KEY:
                synchronized (sceneLock) {
                    bundle.putString(EXTRA_CURRENT_SCENE_PREF_KEY, SceneManager.getInstance().getCurrentScene());
                    break;
                }
            case METHOD_SET_HOME_SCENE_LOCKED_APP_PACKAGE_NAME_LIST:
                synchronized (sceneLock) {
                    ArrayList<String> homePackages = extras.getStringArrayList(EXTRA_HOME_SCENE_PACKAGE_NAME_LIST);
                    SceneManager.getInstance().setAtHomePackages(homePackages);
                    break;
                }
            case METHOD_IS_SCENE_NAME_EXIST:
                synchronized (sceneLock) {
                    String sceneName = extras.getString(EXTRA_SCENE_NAME);
                    boolean flag = SceneManager.getInstance().isSceneActive(sceneName);
                    bundle.putBoolean(EXTRA_IS_SCENE_NAME_EXIST, flag);
                    break;
                }

            case METHOD_GET_CURRENT_SCENE_LOCKED_APP_MAP:
                synchronized (sceneLock) {
                    // The HashMap from SceneManager goes into the reply as a Serializable under
                    // EXTRA_CURRENT_SCENE_LOCKED_APP_MAP.
                    HashMap<String, Long> flag = SceneManager.getInstance().getCurrentScenePackages();
                    bundle.putSerializable(EXTRA_CURRENT_SCENE_LOCKED_APP_MAP, flag);
                    break;
                }
            case "METHOD_DESTROY_WATCH_DOG_MANAGER":
                synchronized (AppLockProvider.class) {
                    final WatchDogAlarm watchDogAlarm = WatchDogAlarm.getInstance();

                    watchDogAlarm.cancelWatchdog();
                    watchDogAlarm.unregisterWatchdogReceiver();
                    // Context.unregisterReceiver throws IllegalArgumentException when
                    // screenReceiver is not currently registered, and nothing here catches it, so
                    // this request expects the receiver to be registered.
                    HSApplication.xv().unregisterReceiver(watchDogAlarm.screenReceiver);

                }
                break;
        }
        return bundle;
    }

    /**
     * Parses the stored JSON array into a package-to-timestamp map, keeping only entries that pass
     * a per-package check. Callers that save the result therefore prune the store as a side
     * effect.
     */
    private HashMap<String, Long> getLockedAppMap() {
        HashMap<String, Long> appLockMap = new HashMap<>();
        String jsonStr = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_LOCKED_APP, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // A malformed string makes the JSONArray constructor throw, which is caught and
                // yields an empty map; the opt reads inside the loop do not throw.
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    // Non-object elements are skipped. A missing timestamp reads as 0 through
                    // optLong, and a missing name as "" through optString.
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        String packageName = object.optString(JSON_KEY_APP_PACKAGE_NAME);
                        switch (packageName) {
                            // com.android.systemui is kept only when DeviceUtils.isNotched() is
                            // true, whatever its install state.
                            case "com.android.systemui":
                                if (DeviceUtils.isNotched()) {
                                    appLockMap.put(packageName, object.optLong(JSON_KEY_APP_LOCK_TIME_STAMP));
                                }
                                break;
                            // The package installer entry is kept only when
                            // DeviceUtils.canLockPackageInstaller() allows it.
                            case "com.android.packageinstaller":
                                if (DeviceUtils.canLockPackageInstaller()) {
                                    appLockMap.put(packageName, object.optLong(JSON_KEY_APP_LOCK_TIME_STAMP));
                                }
                                break;
                            // Any other package is kept only while CommonUtils.isPackageInstalled
                            // reports it installed, so uninstalled apps drop out of every
                            // locked-list reply.
                            default:
                                if (CommonUtils.isPackageInstalled(getContext(), packageName)) {
                                    appLockMap.put(packageName, object.optLong(JSON_KEY_APP_LOCK_TIME_STAMP));
                                }
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appLockMap;
    }

    /**
     * Turns the semicolon-separated string into a mutable list. "" gives an empty list here,
     * whereas a plain split would give a list holding one empty string.
     */
    private ArrayList<String> getDisguisedAppList() {
        String jsonStr = PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).get(PREF_KEY_DISGUISED_APP, "");
        return TextUtils.isEmpty(jsonStr) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(jsonStr.split(";")));
    }

    /**
     * Joins the names with ';' and no trailing separator. Example: [a.b, c.d] is stored as
     * a.b;c.d, and an empty list is stored as "", which getDisguisedAppList reads back as empty.
     */
    private void saveDisguisedApps(List<String> disguisedApps) {
        StringBuilder jsonStr = new StringBuilder();
        for (int i = 0; i < disguisedApps.size(); i++) {
            jsonStr.append(disguisedApps.get(i));
            if (i != disguisedApps.size() - 1) {
                jsonStr.append(";");
            }
        }
        PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_DISGUISED_APP, jsonStr.toString());
    }

    /**
     * Serialises the whole map as a JSON array of objects with the two JSON_KEY_ fields, replacing
     * the stored value; entries follow the map's iteration order.
     */
    private void saveLockedApps(Map<String, Long> lockedAppMap) {
        JSONArray jsonArray = new JSONArray();
        Iterator<String> iterator = lockedAppMap.keySet().iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            JSONObject object = new JSONObject();
            try {
                object.put(JSON_KEY_APP_PACKAGE_NAME, packageName);
                // A JSONException for one entry is printed and that entry is left out, while the
                // remaining entries are still saved.
                object.put(JSON_KEY_APP_LOCK_TIME_STAMP, lockedAppMap.get(packageName));
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PrefsStore.of(getContext(), AUTHORITY_PREF_NAME).put(PREF_KEY_LOCKED_APP, jsonArray.toString());
    }

    /**
     * Field names inside each locked-app JSON object. getLockedAppMap reads the same two keys, and
     * the METHOD_IS_APP_LOCKED text search relies on names being stored as JSON string values.
     */
    private static final String JSON_KEY_APP_PACKAGE_NAME = "JSON_KEY_APP_PACKAGE_NAME";
    private static final String JSON_KEY_APP_LOCK_TIME_STAMP = "JSON_KEY_APP_LOCK_TIME_STAMP";

    /**
     * Keys inside the AUTHORITY_PREF_NAME store; changing a value leaves data already saved under
     * the old key unread.
     */
    private static final String PREF_KEY_LOCKED_APP = "PREF_KEY_LOCKED_APP";
    private static final String PREF_KEY_DISGUISED_APP = "PREF_KEY_DISGUISED_APP";

    private static final String PREF_KEY_HAVE_ACTIVATED_DISGUISE_FEATURE = "PREF_KEY_HAVE_ACTIVATED_DISGUISE_FEATURE";

    /**
     * PREF_KEY_PASSWORD_STYLE holds the int written by METHOD_SET_LOCK_STYLE. The gesture and PIN
     * strings are stored exactly as the client helpers send them.
     */
    private static final String PREF_KEY_PASSWORD_STYLE = "PREF_KEY_PASSWORD_STYLE";
    private static final String PREF_KEY_GESTURE_PASSWORD = "PREF_KEY_GESTURE_PASSWORD";
    private static final String PREF_KEY_SECURITY_QUESTION_CONFIGED = "PREF_KEY_SECURITY_QUESTION_CONFIGED";
    private static final String PREF_KEY_SECURITY_QUESTION_QUESTION = "PREF_KEY_SECURITY_QUESTION_QUESTION";
    private static final String PREF_KEY_SECURITY_QUESTION_ANSWER = "PREF_KEY_SECURITY_QUESTION_ANSWER";
    private static final String PREF_KEY_PIN_PASSWORD = "PREF_KEY_PIN_PASSWORD";
    private static final String PREF_KEY_ENABLE_GESTURE_HIDING = "PREF_KEY_ENABLE_GESTURE_HIDING";

    /**
     * PREF_KEY_RE_LOCK_TYPE is filled from RemoteConfig on its first read by
     * METHOD_GET_RELOCK_TYPE.
     */
    private static final String PREF_KEY_RE_LOCK_TYPE = "PREF_KEY_RE_LOCK_TYPE";
    private static final String PREF_KEY_NEED_HINT_RELOCK_AFTER_SCREEN_OFF = "PREF_KEY_NEED_HINT_RELOCK_AFTER_SCREEN_OFF";

    private static final String PREF_KEY_HAVE_POP_LOCK_SETTING_ALERT = "PREF_KEY_HAVE_POP_LOCK_SETTING_ALERT";
    private static final String PREF_KEY_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION = "PREF_KEY_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION";

    /**
     * Intruder keys; each of their set cases runs under intruderLock.
     */
    private static final String PREF_KEY_INTRUDER_SELFIE_ENABLED = "PREF_KEY_INTRUDER_SELFIE_ENABLED";
    private static final String PREF_KEY_NEED_HINT_INTRUDER = "PREF_KEY_NEED_HINT_INTRUDER";
    private static final String PREF_KEY_HAVE_NEW_INTRUDER_PHOTO = "PREF_KEY_HAVE_NEW_INTRUDER_PHOTO";
    private static final String PREF_KEY_INTRUDER_SELFIE_TRIGGER_COUNT = "PREF_KEY_INTRUDER_SELFIE_TRIGGER_COUNT";

    private static final String PREF_KEY_FORGET_PASSWORD_VERIFY_TYPE = "PREF_KEY_FORGET_PASSWORD_VERIFY_TYPE";
    private static final String PREF_KEY_FORGET_PASSWORD_USER_EMAIL = "PREF_KEY_FORGET_PASSWORD_USER_EMAIL";
    private static final String PREF_KEY_WHETHER_USER_AGREE_USE_FINGERPRINT = "PREF_KEY_WHETHER_USER_AGREE_USE_FINGERPRINT";

    /**
     * The turn-on flag and time are plain stored values; none of the controller cases in call()
     * reads them.
     */
    private static final String PREF_KEY_IS_TURN_ON_APP_LOCKER = "PREF_KEY_IS_TURN_ON_APP_LOCKER";
    private static final String PREF_KEY_TURN_ON_APP_LOCKER_TIME = "PREF_KEY_TURN_ON_APP_LOCKER_TIME";
}
