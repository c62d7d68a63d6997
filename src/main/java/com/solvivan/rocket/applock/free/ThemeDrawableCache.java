/*
 * Lazily loads and caches a lock-screen theme's assets from the resources of the package named by
 * packageName: number-pad drawables, gesture dot bitmaps, line colors and line width. Each getter
 * checks whether its field is still unset (an empty list, null or zero) and then calls the
 * matching load method. Each load method first resolves themeResources through initResources when
 * needed and then looks resources up by fixed identifier names. A failed lookup is printed and
 * then leaves the field unset, ends a list early, or is replaced by an app color or a default
 * width. releaseDrawables, clearDots and reset drop cached values so that later getters load them
 * again.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class ThemeDrawableCache {
    /**
     * Zero means not loaded, so a theme color whose value is exactly 0 is looked up again on every
     * get.
     */
    private int connectingColor;
    private Drawable deleteClicking;
    private Drawable deleteNormal;
    /**
     * Package-visible; within this class it is only cleared, by reset.
     */
    Drawable fallbackBackground;
    private Bitmap dotPasswordConfirm;
    /**
     * Zero means not loaded; the loader always assigns either the theme dimension or a 2dp
     * fallback.
     */
    private int lineWidth;
    private Drawable number0Clicking;
    private Drawable number0Normal;
    /**
     * Drawables for digits 1 to 9 in order, with index 0 holding digit 1; an empty list means not
     * loaded.
     */
    private List<Drawable> normalNumbers = new ArrayList<>();
    private List<Drawable> clickingNumbers = new ArrayList<>();
    private Drawable inputAreaNormal;
    private Drawable inputAreaWhenInputting;
    private Drawable inputAreaPasswordConfirm;
    private Drawable inputAreaPasswordWrong;
    /**
     * Used both as the package whose context is opened and as the package passed to every
     * getIdentifier lookup.
     */
    public String packageName;
    /**
     * Null until initResources runs; every loader checks it and resolves it on demand.
     */
    Resources themeResources;
    Drawable portraitBackground;
    /**
     * Bitmaps for gesture dots 1 to 9, indexed from 0; the connecting and wrong lists follow the
     * same layout.
     */
    private List<Bitmap> normalDots = new ArrayList<Bitmap>();
    private List<Bitmap> connectingDots = new ArrayList<Bitmap>();
    private List<Bitmap> wrongDots = new ArrayList<Bitmap>();
    private int passwordConfirmColor;
    int dotRadius;
    int dotSpacing;
    private int passwordWrongColor;
    int themeVersion;
    boolean useDefaultTheme;

    /**
     * Only stores the arguments; no resources are resolved until the first getter or load call.
     */
    ThemeDrawableCache(String pkg, int version, boolean defaultTheme) {
        this.packageName = pkg;
        this.themeVersion = version;
        this.useDefaultTheme = defaultTheme;
    }

    /**
     * Returns the cached list itself. If the first lookup fails, the list stays empty and every
     * later call tries the load again.
     */
    public final List<Drawable> getNormalNumbers() {
        if (normalNumbers.isEmpty()) {
            loadNormalNumbers();
        }

        return normalNumbers;
    }

    public final List<Drawable> getClickingNumbers() {
        if (clickingNumbers.isEmpty()) {
            loadClickingNumbers();
        }

        return clickingNumbers;
    }

    /**
     * The loader always assigns a value, so after one call the field stays cached unless the
     * resolved color is 0.
     */
    public final int getConnectingColor() {
        if (connectingColor == 0) {
            loadConnectingColor();
        }

        return connectingColor;
    }

    public final int getPasswordConfirmColor() {
        if (passwordConfirmColor == 0) {
            loadPasswordConfirmColor();
        }

        return passwordConfirmColor;
    }

    public final int getPasswordWrongColor() {
        if (passwordWrongColor == 0) {
            loadPasswordWrongColor();
        }

        return passwordWrongColor;
    }

    /**
     * May return null when the theme lookup fails; each later call then tries the load again.
     */
    public final Drawable getDeleteNormal() {
        if (deleteNormal == null) {
            loadDeleteNormal();
        }

        return deleteNormal;
    }

    public final Drawable getDeleteClicking() {
        if (deleteClicking == null) {
            loadDeleteClicking();
        }

        return deleteClicking;
    }

    public final Drawable getNumber0Normal() {
        if (number0Normal == null) {
            loadNumber0Normal();
        }

        return number0Normal;
    }

    public final Drawable getNumber0Clicking() {
        if (number0Clicking == null) {
            loadNumber0Clicking();
        }

        return number0Clicking;
    }

    /**
     * The index is zero-based, so number 0 maps to gesture_dot_1_normal. With 9 dots loaded,
     * number 9 is greater than 8 and selects dot 0. With an empty list, get(0) throws; the
     * exception is rethrown when HSApplication.as is true and otherwise replaced by a 1x1 bitmap.
     * A negative number skips the range check and reaches get directly, so callers must pass a
     * value of 0 or more.
     */
    public final Bitmap getNormalDot(int number) {
        if (normalDots.isEmpty()) {
            loadNormalDots();
        }

        Bitmap normalDot;

        // Out-of-range index falls back to the first dot, or a 1x1 placeholder
        if (number > normalDots.size() - 1) {
            try {
                normalDot = normalDots.get(0);
            } catch (Exception e) {
                // The 1x1 fallback is created anew on each call and is not cached.
                if (HSApplication.as) {
                    throw e;
                }

                normalDot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        } else {
            normalDot = normalDots.get(number);
        }

        return normalDot;
    }

    /**
     * Same index and fallback rules as getNormalDot, applied to the connecting list.
     */
    public final Bitmap getConnectingDot(int number) {
        if (connectingDots.isEmpty()) {
            loadConnectingDots();
        }

        Bitmap connectingDot;

        if (number > connectingDots.size() - 1) {
            try {
                connectingDot = connectingDots.get(0);
            } catch (Exception e) {
                if (HSApplication.as) {
                    throw e;
                }

                connectingDot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        } else {
            connectingDot = connectingDots.get(number);
        }

        return connectingDot;
    }

    /**
     * Uses the theme's single confirm bitmap when it exists; otherwise the index goes to
     * getConnectingDot, and the confirm load is tried again on each call.
     */
    public final Bitmap getDotPasswordConfirm(int number) {
        if (dotPasswordConfirm == null) {
            loadDotPasswordConfirm();
        }

        return dotPasswordConfirm != null ? dotPasswordConfirm : getConnectingDot(number);
    }

    /**
     * Same index and fallback rules as getNormalDot, applied to the wrong-password list.
     */
    public final Bitmap getWrongDot(int number) {
        if (wrongDots.isEmpty()) {
            loadWrongDots();
        }

        Bitmap wrongDot;

        if (number > wrongDots.size() - 1) {
            try {
                wrongDot = wrongDots.get(0);
            } catch (Exception e) {
                if (HSApplication.as) {
                    throw e;
                }

                wrongDot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        } else {
            wrongDot = wrongDots.get(number);
        }

        return wrongDot;
    }

    public final int getLineWidth() {
        if (lineWidth == 0) {
            loadLineWidth();
        }

        return lineWidth;
    }

    /**
     * Clears the number-pad and input-area caches only; dots, colors, line width and
     * themeResources are kept.
     */
    final void releaseDrawables() {
        normalNumbers.clear();
        clickingNumbers.clear();
        inputAreaNormal = null;
        inputAreaWhenInputting = null;
        inputAreaPasswordConfirm = null;
        inputAreaPasswordWrong = null;
        deleteNormal = null;
        deleteClicking = null;
        number0Normal = null;
        number0Clicking = null;
    }

    /**
     * The list getters reload on their next call because they test for empty, and the confirm
     * getter because it tests for null.
     */
    final void clearDots() {
        normalDots.clear();
        connectingDots.clear();
        wrongDots.clear();
        dotPasswordConfirm = null;
    }

    final void initResources() {
        // Cleared first so the resources of a previous package are not carried into this
        // resolution.
        themeResources = null;
        // The emoji theme is resolved separately; otherwise use the theme package, then the app's own resources
        if (!TextUtils.isEmpty(packageName) && packageName.equals("com.oneapp.max.applock.theme.emoji")) {
            themeResources = ThemeUtils.loadThemeResources("com.oneapp.max.applock.theme.emoji");
        }

        if (themeResources == null) {
            try {
                // Throws when no package with that name is installed; the exception is only
                // printed and the next fallback applies.
                themeResources = HSApplication.xv().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (themeResources == null) {
            // After this step themeResources is non-null, so callers of initResources can
            // dereference it without a further check.
            themeResources = HSApplication.xv().getResources();
        }

    }

    /**
     * Decodes in two passes. The first pass reads only the image size. The second pass decodes a
     * bitmap downsampled by an inSampleSize computed against the screen width and height.
     */
    final void loadBackground() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        if (themeResources == null) {
            initResources();
        }

        // With inJustDecodeBounds set, this call fills o's outWidth and outHeight without
        // allocating pixels and returns null.
        BitmapFactory.decodeResource(themeResources, themeResources.getIdentifier("theme_background_port", "drawable", packageName), o);
        int inSampleSize = ThemeUtils.calculateInSampleSize(o, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        o.inSampleSize = inSampleSize;
        // Must be reset to false, or the second decode would also return only bounds and no
        // bitmap.
        o.inJustDecodeBounds = false;
        portraitBackground = new BitmapDrawable(BitmapFactory.decodeResource(themeResources, themeResources.getIdentifier("theme_background_port", "drawable", packageName), o));
    }

    /**
     * Clears first so repeated loads never append duplicates. Digits 1 to 9 load in order, and the
     * first lookup that throws ends the loop. If number_4_normal is missing, getIdentifier returns
     * 0, getDrawable throws and the list keeps 3 entries. Digit 0 is held separately.
     */
    final void loadNormalNumbers() {
        normalNumbers.clear();
        if (themeResources == null) {
            initResources();
        }

        for (int i = 1; i < 10; ++i) {
            try {
                String idName = "number_" + i + "_normal";
                normalNumbers.add(themeResources.getDrawable(themeResources.getIdentifier(idName, "drawable", packageName)));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

    }

    /**
     * Same order and early-stop rule as loadNormalNumbers, for the clicking-state digits.
     */
    final void loadClickingNumbers() {
        clickingNumbers.clear();
        if (themeResources == null) {
            initResources();
        }

        for (int i = 1; i < 10; ++i) {
            try {
                String idName = "number_" + i + "_clicking";
                clickingNumbers.add(themeResources.getDrawable(themeResources.getIdentifier(idName, "drawable", packageName)));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

    }

    /**
     * On failure the field keeps its previous value, which is null on the first load.
     */
    final void loadDeleteNormal() {
        if (themeResources == null) {
            initResources();
        }

        try {
            deleteNormal = themeResources.getDrawable(themeResources.getIdentifier("number_delete_normal", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void loadDeleteClicking() {
        if (themeResources == null) {
            initResources();
        }

        try {
            deleteClicking = themeResources.getDrawable(themeResources.getIdentifier("number_delete_clicking", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void loadNumber0Normal() {
        if (themeResources == null) {
            initResources();
        }

        try {
            number0Normal = themeResources.getDrawable(themeResources.getIdentifier("number_0_normal", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void loadNumber0Clicking() {
        if (themeResources == null) {
            initResources();
        }

        try {
            number0Clicking = themeResources.getDrawable(themeResources.getIdentifier("number_0_clicking", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each drawable is turned into a Bitmap through ScreenUtils.drawableToBitmap. The loop stops
     * at the first failure, so getNormalDot's range check sees the shorter size.
     */
    final void loadNormalDots() {
        this.normalDots.clear();
        if (this.themeResources == null) {
            this.initResources();
        }

        for (int i = 1; i <= 9; ++i) {
            try {
                String idName = "gesture_dot_" + i + "_normal";
                this.normalDots.add(ScreenUtils.drawableToBitmap(this.themeResources.getDrawable(this.themeResources.getIdentifier(idName, "drawable", this.packageName))));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

    }

    /**
     * Same early-stop rule as loadNormalDots, for the connecting-state dots.
     */
    final void loadConnectingDots() {
        this.connectingDots.clear();
        if (themeResources == null) {
            this.initResources();
        }

        for (int i = 1; i <= 9; ++i) {
            try {
                String idName = "gesture_dot_" + i + "_connecting";
                this.connectingDots.add(ScreenUtils.drawableToBitmap(this.themeResources.getDrawable(this.themeResources.getIdentifier(idName, "drawable", this.packageName))));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

    }

    /**
     * A missing confirm asset leaves the field null, which makes getDotPasswordConfirm fall back
     * to the connecting dots.
     */
    final void loadDotPasswordConfirm() {
        if (themeResources == null) {
            this.initResources();
        }

        try {
            dotPasswordConfirm = ScreenUtils.drawableToBitmap(themeResources.getDrawable(themeResources.getIdentifier("gesture_dot_password_confirm", "drawable", packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same early-stop rule as loadNormalDots, for the wrong-password dots.
     */
    final void loadWrongDots() {
        this.wrongDots.clear();
        if (themeResources == null) {
            this.initResources();
        }

        for (int i = 1; i <= 9; ++i) {
            try {
                String idName = "gesture_dot_" + i + "_password_wrong";
                this.wrongDots.add(ScreenUtils.drawableToBitmap(this.themeResources.getDrawable(this.themeResources.getIdentifier(idName, "drawable", this.packageName))));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

    }

    /**
     * This class has no getter for the input-area fields; they are filled only when these loaders
     * are called directly, and releaseDrawables clears them.
     */
    final void loadInputAreaNormal() {
        if (themeResources == null) {
            initResources();
        }

        try {
            inputAreaNormal = themeResources.getDrawable(themeResources.getIdentifier("number_input_area_normal", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void loadInputAreaWhenInputting() {
        if (themeResources == null) {
            initResources();
        }

        try {
            inputAreaWhenInputting = themeResources.getDrawable(themeResources.getIdentifier("number_input_area_when_inputting", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void loadInputAreaPasswordConfirm() {
        if (themeResources == null) {
            initResources();
        }

        try {
            inputAreaPasswordConfirm = themeResources.getDrawable(themeResources.getIdentifier("number_input_area_password_confirm", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void loadInputAreaPasswordWrong() {
        if (themeResources == null) {
            initResources();
        }

        try {
            inputAreaPasswordWrong = themeResources.getDrawable(themeResources.getIdentifier("number_input_area_password_wrong", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Falls back to the app's own R.color.b3 when the theme lookup throws, so the field is
     * assigned on every call.
     */
    final void loadConnectingColor() {
        if (themeResources == null) {
            initResources();
        }

        try {
            connectingColor = themeResources.getColor(themeResources.getIdentifier("gesture_line_color_connecting", "color", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            connectingColor = HSApplication.xv().getResources().getColor(R.color.b3);
        }

    }

    /**
     * Shares the R.color.b3 fallback with the connecting color, so a theme missing both draws them
     * alike.
     */
    final void loadPasswordConfirmColor() {
        if (themeResources == null) {
            initResources();
        }

        try {
            passwordConfirmColor = themeResources.getColor(themeResources.getIdentifier("gesture_line_color_password_confirm", "color", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            passwordConfirmColor = HSApplication.xv().getResources().getColor(R.color.b3);
        }

    }

    /**
     * Uses R.color.b4 as the fallback, unlike the other two line colors.
     */
    final void loadPasswordWrongColor() {
        if (themeResources == null) {
            initResources();
        }

        try {
            passwordWrongColor = themeResources.getColor(themeResources.getIdentifier("gesture_line_color_password_wrong", "color", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            passwordWrongColor = HSApplication.xv().getResources().getColor(R.color.b4);
        }

    }

    /**
     * getDimensionPixelSize converts the theme dimension to whole pixels. When the lookup throws,
     * the width falls back to 2dp converted through ScreenUtils.dpToPx.
     */
    final void loadLineWidth() {
        if (themeResources == null) {
            initResources();
        }

        try {
            lineWidth = themeResources.getDimensionPixelSize(themeResources.getIdentifier("gesture_line_width_dp", "dimen", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            lineWidth = ScreenUtils.dpToPx(2);
        }

    }

    /**
     * Drops both backgrounds and every dot and drawable cache. Colors, line width and
     * themeResources are kept, so they still come from the current theme after a reset.
     */
    public final void reset() {
        if (portraitBackground != null) {
            portraitBackground = null;
        }

        if (fallbackBackground != null) {
            fallbackBackground = null;
        }

        clearDots();
        releaseDrawables();
    }

}
