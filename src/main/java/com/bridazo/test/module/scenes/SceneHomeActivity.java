/*
 * Shows the user's lock scenes as a list, lets them switch the current scene, and lets them delete
 * scenes in an edit mode. Each onResume starts a SceneLoadTask, which reads SceneManager's scene
 * items on a thread pool. Its listener wraps each item in a SelectableScene, whose hasApps and
 * selectable flags come from the scene key, and hands the list to SceneAdapter. Tapping a row
 * switches the scene through SceneManager and starts or stops the lock controller, depending on
 * how many packages the old and new scenes hold. A long press sets editMode and fills the
 * adapter's selectedItems, which the delete menu item removes after a confirmation dialog. The
 * menu can be created after onCreate has already called setEditMode(false), so deleteMenuItem may
 * still be null there.
 */
package com.bridazo.test.module.scenes;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AppItem;
import com.solvivan.rocket.applock.free.AppLockGuideDialogs;
import com.solvivan.rocket.applock.free.AppLockScene;
import com.solvivan.rocket.applock.free.FloatWindowPermission;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.InstalledPackageTracker;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.AutopilotTopicConfig;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.TextStyleUtils;
import com.solvivan.rocket.applock.free.ThreadPoolManager;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds the edit-mode flag and the title, add-button and delete-item views that setEditMode
 * switches between the normal look and the edit look; SceneAdapter reads editMode on every bind.
 */
public class SceneHomeActivity extends HSAppLockActivityWithLock {

    /**
     * Shown by onLoadStarted and hidden again by onLoadFinished, so it is visible while a scene
     * load is running.
     */
    private ProgressBar progressBar;

    /**
     * Shows the localized page title in normal mode and the number of selected scenes in edit
     * mode.
     */
    private TextView titleText;
    private ImageView addButton;
    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the options menu has been created.
     */
    private MenuItem deleteMenuItem;
    private SceneAdapter adapter;

    /**
     * Read by bindItem, iconFor and AppIconAdapter, so any change must be followed by a rebind,
     * which setEditMode does with notifyDataSetChanged.
     */
    private boolean editMode;
    /**
     * Entering edit mode hides the add button, rebinds every row into its edit layout, shows the
     * delete item and puts the selection count in the title. Leaving it clears the selection
     * before rebinding, so no row keeps the selected icon, hides the delete item and restores the
     * title.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        if (edit) {
            addButton.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(true);
            }
            // The long-press handlers add the pressed scene before calling setEditMode(true), so
            // the title normally starts at "1".
            updateSelectionCount(adapter.selectedItems.size());
        } else {
            addButton.setVisibility(View.VISIBLE);
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(false);
            }
            // Picks string ze unless the config flag is false and the saved language is "en"; for
            // example, flag false with language "en" gives v9, and flag false with "fr" gives ze.
            // onCreate repeats the same choice.
            if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                    || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
                titleText.setText(getString(R.string.ze));
            } else {
                titleText.setText(getString(R.string.v9));
            }
        }
    }

    /**
     * Does nothing outside edit mode. Otherwise the count becomes the title, and the delete icon
     * switches between rl (count above zero) and rm (zero), so removing the last selected row
     * switches it to rm.
     */
    private void updateSelectionCount(int count) {
        if (editMode) {
            titleText.setText(String.valueOf(count));
            if (count > 0) {
                deleteMenuItem.setIcon(getResources().getDrawable(R.drawable.rl));
            } else {
                deleteMenuItem.setIcon(getResources().getDrawable(R.drawable.rm));
            }
        }
    }

    /**
     * Each onResume appends the task it starts, and onDestroy walks this list to cancel any task
     * still pending or running.
     */
    private ArrayList<SceneLoadTask> loadTasks = new ArrayList<>();

    /**
     * The first back press only leaves edit mode; a second one runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf);
        // When the intent carries this flag, the AppLockScene instance is stored in the base
        // class's static lastScene.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_KEY_IS_ENTER_SCENE_HOME_FROM_APP_LOCK", false)) {
            HSAppLockActivityWithLock.lastScene = AppLockScene.getInstance();
        }
        progressBar = (ProgressBar) findViewById(R.id.agl);
        // Tints the spinner with color fs. Below Lollipop the drawable is wrapped, tinted and
        // unwrapped through DrawableCompat; from Lollipop on, an SRC_IN color filter is set on the
        // drawable itself.
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, ContextCompat.getColor(SceneHomeActivity.this, R.color.fs));
                progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
            } else {
                drawable.setColorFilter(ContextCompat.getColor(SceneHomeActivity.this, R.color.fs), PorterDuff.Mode.SRC_IN);
            }
        }
        // Runs only on the first visit. It seeds the At Home scene with the known installed
        // packages, then clears the preference, so later visits keep whatever the user has set.
        if (PrefsStore.getPrefs(this, "PREF_FILE_NAME_SCENE_UI").getBoolean("PREF_KEY_IS_FIRST_ENTER_SCENE_HOME", true)) {
            ArrayList<String> atHomePkgs = (ArrayList<String>) InstalledPackageTracker.getInstance().getKnownInstalledPackages();
            // Below Android P, when overlay permission is granted, the system UI package is also
            // counted as an At Home package.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && FloatWindowPermission.isOverlayPermitted()) {
                atHomePkgs.add("com.android.systemui");
            }
            SceneManager.getInstance().setAtHomePackages(atHomePkgs);
            PrefsStore.getPrefs(this, "PREF_FILE_NAME_SCENE_UI").setBoolean("PREF_KEY_IS_FIRST_ENTER_SCENE_HOME", false);
        }
        titleText = (TextView) findViewById(R.id.agm);
        // Same title choice as in setEditMode; setEditMode(false) at the end of onCreate sets it
        // again.
        if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
            titleText.setText(getString(R.string.ze));
        } else {
            titleText.setText(getString(R.string.v9));
        }
        addButton = (ImageView) findViewById(R.id.ah7);
        // Opens the app picker and tags the launch source as "SceneHome". SINGLE_TOP with
        // CLEAR_TOP reuses an existing picker on the back stack instead of stacking a new one.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(SceneHomeActivity.this, SceneSelectAppsActivity.class)
                        .putExtra("INTENT_EXTRA_KEY_ENTER_SCENE_SELECT_APPS_FROM_WHERE", "SceneHome")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                AnalyticsTracker.logEvent("Scenes_AddBtn_Clicked");
                AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_addbtn_clicked");
            }
        });
        // The toolbar becomes the support action bar with an up arrow and an empty title, because
        // titleText shows the title instead.
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getDelegate().getSupportActionBar();
        assert supportActionBar != null;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle((CharSequence) null);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ah8);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Gives every row a 6dp bottom gap and the last row 72dp. With 5 scenes, positions 0 to 3
        // get 6dp and position 4 gets 72dp, which leaves extra space at the end of the list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = ScreenUtils.dpToPx(72);
                } else {
                    outRect.bottom = ScreenUtils.dpToPx(6);
                }
            }
        });
        // The adapter starts empty; rows arrive when the load started in onResume finishes.
        adapter = new SceneAdapter();
        recyclerView.setAdapter(adapter);
        // Sets the title text and add-button visibility for normal mode. The menu does not exist
        // yet at this point, which is why setEditMode checks deleteMenuItem for null.
        setEditMode(false);
        StatusBarTinter.apply(this, ContextCompat.getColor(this, R.color.mf));
    }

    /**
     * Inflates the menu and keeps the delete item hidden until setEditMode(true) shows it. Its
     * click handler confirms and then deletes the current selection.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.k, menu);
        deleteMenuItem = menu.findItem(R.id.a4i);
        deleteMenuItem.setVisible(false);
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // A copy, so the dialog's handlers work on the selection as it was when the delete
                // icon was tapped.
                final List<SelectableScene> selected = new ArrayList<>(adapter.selectedItems);
                // With nothing selected, the tap is consumed (true is still returned) and nothing
                // else happens.
                if (!selected.isEmpty()) {
                    final View root = View.inflate(SceneHomeActivity.this, R.layout.e4, null);
                    final AlertDialog dialog = new AlertDialog.Builder(SceneHomeActivity.this).setView(root).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    TextView text = (TextView) root.findViewById(R.id.ls);
                    // Joins the quoted labels in selection order; for example, scenes labelled
                    // Work and Gym give "Work", "Gym". The same string is logged and shown in the
                    // message.
                    StringBuilder name = new StringBuilder();
                    for (int i = 0; i < selected.size(); i++) {
                        name.append("\"").append(adapter.labelFor(selected.get(i).item)).append("\"");
                        if (i < selected.size() - 1) {
                            name.append(", ");
                        }
                    }
                    AnalyticsTracker.logEventWithPairs("Scenes_DeleteBtn_Clicked",
                            new String[] {
                                    "deleted number",
                                    String.valueOf(selected.size()),
                                    "deleted scene name",
                                    name.toString()
                            });
                    AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_deletebtn_clicked");
                    // Formats string hy with the joined names, then applies bold, sans-serif and
                    // color g5 spans to the name part of the text.
                    text.setText(TextStyleUtils.applySpans(getString(R.string.hy, name.toString()), name.toString(), new CharacterStyle[] {
                            new StyleSpan(Typeface.BOLD),
                            new TypefaceSpan("sans-serif"),
                            new ForegroundColorSpan(getResources().getColor(R.color.g5))
                    }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                    // Confirm: removes every selected scene from SceneManager and from the shown
                    // list. If the current scene is among them, the Default scene becomes current.
                    root.findViewById(R.id.lr).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            // removeAll matches through SelectableScene.equals, so an entry is
                            // dropped only when its scene item and both flags are equal.
                            final List<SelectableScene> allItems = new ArrayList<>(adapter.items);
                            allItems.removeAll(selected);
                            String currSceneName = SceneManager.getInstance().getCurrentScene();
                            for (SelectableScene item : selected) {
                                SceneManager.getInstance().removeScene(item.item);
                                if (TextUtils.equals(currSceneName, item.item.key)) {
                                    SceneManager.getInstance().setCurrentScene("Default_-1");
                                    // appCount is the package count of the scene that was current
                                    // at the last full bind or switch. Deletable scenes are never Lock all,
                                    // so a zero count means bindItem stopped the lock controller.
                                    // Falling back to the default scene starts it again, or asks
                                    // for usage access first.
                                    if (adapter.appCount == 0) {
                                        if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                                            AppLockProvider.monitorUsageAccessPermission();
                                            new AppLockGuideDialogs(SceneHomeActivity.this).showUsageAccessDialog();
                                        } else {
                                            AppLockProvider.initAppLockController();
                                        }
                                    }
                                }
                            }
                            // setItems does not notify the adapter; setEditMode(false), which
                            // follows, calls notifyDataSetChanged and redraws the shorter list.
                            adapter.setItems(allItems);
                            setEditMode(false);
                        }
                    });
                    // Cancel only closes the dialog; the selection and edit mode stay as they
                    // were.
                    root.findViewById(R.id.lq).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // A transparent background inset by 40dp on the left and right gives the
                    // dialog side margins.
                    Window w = dialog.getWindow();
                    if (w != null) {
                        int dp40 = ScreenUtils.dpToPx(40);
                        w.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), dp40, 0, dp40, 0));
                    }
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tasks that have not finished are cancelled without interrupting them, so their results are
     * discarded rather than delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (SceneLoadTask task : loadTasks) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(false);
            }
        }
        // Logs the part of the current key before the first underscore; for example, "Lock all_-1"
        // is logged as "Lock all".
        AnalyticsTracker.logEventWithPairs("Scenes_Mainpage_Disappeared",
                new String[] {
                        "current scene name",
                        SceneManager.getInstance().getCurrentScene().split("_")[0]
                });
    }

    /**
     * The up arrow behaves like back: it first leaves edit mode, and otherwise finishes the
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (editMode) {
                setEditMode(false);
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the scenes on every resume, so changes made in the edit or app-picker screens show
     * up when the user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SceneLoadTask task = new SceneLoadTask(SceneHomeActivity.this);
        SceneLoadTask.LoadListener listener = new SceneLoadTask.LoadListener() {
            @Override
            public final void onLoadFinished(List<SceneItem> items) {
                final List<SelectableScene> allItems = new ArrayList<>();
                for (SceneItem item : items) {
                    // Flags come from the key. Default: hasApps true, selectable false. Lock all:
                    // both false. At Home: hasApps false, selectable true. Any other scene: both
                    // true.
                    allItems.add(new SelectableScene(item,
                            !TextUtils.equals(item.key, "At Home_-1")
                                    && !TextUtils.equals(item.key, "Lock all_-1"),
                            !TextUtils.equals(item.key, "Default_-1") && !TextUtils.equals(item.key, "Lock all_-1")));
                }
                adapter.setItems(allItems);
                // setItems never notifies, so the rows are refreshed here.
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                AnalyticsTracker.logEventWithPairs("Scenes_Mainpage_Viewed",
                        new String[] {
                                "scenes number",
                                String.valueOf(adapter.getItemCount())
                        });
                AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_mainpage_viewed");
            }

            @Override
            public final void onLoadStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        // The listener is attached before execute, so onPreExecute can already call onLoadStarted.
        if (task.activityRef.get() != null) {
            task.listener = listener;
        }
        loadTasks.add(task);
        // Runs on the shared pool executor instead of AsyncTask's default serial executor.
        task.executeOnExecutor(ThreadPoolManager.getInstance().executor);
    }

    /**
     * Row strip of app icons. It shows up to seven icons, plus one overflow cell of type 2 when
     * there are more.
     */
    public final class AppIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AppItem> apps = new ArrayList<>();
        /**
         * The callers pass the scene's selectable flag here; when it is true, the check badge
         * stays hidden even in edit mode.
         */
        private boolean hideCheck;

        /**
         * Copies the list and sorts it by AppItem's natural ordering, so icon order does not
         * depend on the map order buildAppInfos used.
         */
        AppIconAdapter(List<AppItem> apps, boolean hideCheck) {
            this.apps.clear();
            this.apps.addAll(apps);
            Collections.sort(this.apps);
            this.hideCheck = hideCheck;
        }

        @Override
        public final int getItemCount() {
            // For example, 10 apps give 8 cells (positions 0 to 6 are icons, 7 is the overflow
            // cell), exactly 7 apps give 7 icons, and 0 apps give none.
            return apps.size() > 7 ? 8 : apps.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Positions 0 to 6 are icon cells (type 1); position 7, which exists only when there
            // are more than 7 apps, is the overflow cell (type 2).
            return position < 7 ? 1 : 2;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // System UI and the package installer get fixed drawables; any other package's icon is
            // loaded by package name through ImageLoader.
            if (holder.getItemViewType() == 1) {
                AppIconHolder h = (AppIconHolder) holder;
                if (TextUtils.equals(apps.get(position).packageName, "com.android.systemui")) {
                    h.iconView.setImageResource(R.drawable.a2i);
                } else if (TextUtils.equals(apps.get(position).packageName, "com.android.packageinstaller")) {
                    h.iconView.setImageResource(R.drawable.a12);
                } else {
                    ImageLoader.with(SceneHomeActivity.this).load(apps.get(position).packageName).into(h.iconView);
                }
                if (editMode && !hideCheck) {
                    h.badgeView.setVisibility(View.VISIBLE);
                } else {
                    h.badgeView.setVisibility(View.GONE);
                }
            } else {
                ((AppIconHolder) holder).iconView.setImageResource(R.drawable.wd);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types use the same layout, inflated without a parent.
            return new AppIconHolder(View.inflate(SceneHomeActivity.this, R.layout.i3, null));
        }

        final class AppIconHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private View badgeView;

            AppIconHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.by);
                badgeView = itemView.findViewById(R.id.c0);
            }
        }
    }

    /**
     * items mirrors the rows in list order. selectedItems holds the edit-mode selection, ordered
     * by scene order. activePosition and appCount describe the current scene as of the last full
     * bind or switch. touchDownX is the raw X of the last press on a row.
     */
    final class SceneAdapter extends RecyclerView.Adapter {
        /**
         * Mirrors the adapter's rows. It is only replaced through setItems, which leaves notifying
         * to the caller.
         */
        List<SelectableScene> items = new ArrayList<>();
        List<SelectableScene> selectedItems = new ArrayList<>();
        int activePosition;
        /**
         * Set by a long press so that the selected row, on its next edit-mode bind, plays the
         * reveal from touchDownX once; that bind then clears the flag.
         */
        boolean highlightPending;
        /**
         * Written on ACTION_DOWN by either normal-mode touch area and read when the reveal starts
         * after a long press.
         */
        float touchDownX;
        /**
         * Package count of the current scene. bindItem sets it when it binds the current row, and
         * the switch handlers set it after each switch.
         */
        int appCount;

        void setItems(List<SelectableScene> scenes) {
            items.clear();
            items.addAll(scenes);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Uses the holder's adapter position rather than the position argument, because click
         * handlers capture that position.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SceneViewHolder h = (SceneViewHolder) holder;
            bindItem(h);
        }

        /**
         * A non-empty payload (the switch handlers send "PARTIAL_REFRESH") only updates the radio
         * and icon. This skips bindItem, so listeners are not rebuilt and the current-row check
         * does not start or stop the lock controller again.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            SceneViewHolder h = (SceneViewHolder) holder;
            if (payloads.isEmpty()) {
                bindItem(h);
            } else {
                String key = items.get(position).item.key;
                h.radio.setChecked(TextUtils.equals(SceneManager.getInstance().getCurrentScene(), key));
                h.icon.setImageResource(iconFor(key));
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(SceneHomeActivity.this).inflate(R.layout.i4, parent, false);
            return new SceneViewHolder(itemView);
        }

        /**
         * Fills a row for the current mode and wires its listeners. A holder without an adapter
         * position (-1) is left untouched.
         */
        private void bindItem(final SceneViewHolder h) {
            final int pos = h.getAdapterPosition();
            if (pos != -1) {
                final SelectableScene item = items.get(pos);

                if (editMode) {
                    h.normalBottom.setVisibility(View.GONE);
                    h.normalTop.setVisibility(View.GONE);
                    h.editItemLayout.setVisibility(View.VISIBLE);
                    h.editPanel.setVisibility(View.VISIBLE);

                    h.editTitle.setText(labelFor(item.item));
                    // Selected rows show the ro drawable in place of their scene icon.
                    if (selectedItems.contains(item)) {
                        h.editIcon.setImageResource(R.drawable.ro);
                    } else {
                        h.editIcon.setImageResource(iconFor(item.item.key));
                    }
                    // App scenes show their icon strip, hidden when the scene has no apps; the two
                    // scenes without apps show a fixed subtitle instead.
                    if (item.hasApps) {
                        h.editSubtitle.setVisibility(View.GONE);
                        if (item.item.apps.size() > 0) {
                            h.editIconList.setVisibility(View.VISIBLE);
                            h.editIconList.setAdapter(new AppIconAdapter(buildAppInfos(item.item.apps), item.selectable));
                        } else {
                            h.editIconList.setVisibility(View.GONE);
                        }
                    } else {
                        h.editIconList.setVisibility(View.GONE);
                        h.editSubtitle.setVisibility(View.VISIBLE);
                        // Only Lock all and At Home have hasApps false, so these two branches
                        // cover every row that reaches here.
                        if (TextUtils.equals("Lock all_-1", item.item.key)) {
                            h.editSubtitle.setText(getString(R.string.qy));
                        } else if (TextUtils.equals("At Home_-1", item.item.key)) {
                            h.editSubtitle.setText(getString(R.string.cs));
                        }
                    }

                    // Only selectable rows can be toggled in edit mode; the others are greyed out
                    // in the else branch.
                    if (item.selectable) {
                        h.editTitle.setTextColor(getResources().getColor(R.color.g5));
                        h.editSubtitle.setTextColor(getResources().getColor(R.color.g3));
                        if (selectedItems.contains(item)) {
                            // After a long press, the pressed row is already selected, so its
                            // first bind starts the reveal and clears the flag; other selected
                            // rows bound later keep their look.
                            if (highlightPending) {
                                h.editItemLayout.setBackgroundColor(getResources().getColor(R.color.fw));
                                h.editItemLayout.startReveal(touchDownX);
                                highlightPending = false;
                            }
                        } else {
                            // Unselected rows are reset with select() and background color es.
                            h.editItemLayout.select();
                            h.editItemLayout.setBackgroundColor(getResources().getColor(R.color.es));
                        }
                        // Consumes every event on the row. A press and release that stay within 20
                        // pixels vertically toggle the selection; movement beyond that is ignored.
                        h.editItemLayout.setOnTouchListener(new View.OnTouchListener() {
                            private float downY;

                            @Override
                            public final boolean onTouch(View view, MotionEvent event) {
                                int offsetY;
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        downY = event.getRawY();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        // For example, down at y=500 and up at y=512 is an offset
                                        // of 12, which toggles; up at y=540 is 40 and does
                                        // nothing.
                                        float upY = event.getRawY();
                                        offsetY = (int) (upY - downY);
                                        // Only a tap (not a scroll) toggles the selection
                                        if (Math.abs(offsetY) < 20) {
                                            if (selectedItems.contains(item)) {
                                                h.editItemLayout.select();
                                                h.editItemLayout.setBackgroundColor(getResources().getColor(R.color.es));
                                                selectedItems.remove(item);
                                                h.editIcon.setImageResource(iconFor(item.item.key));
                                            } else {
                                                // Keep the selection ordered by scene order
                                                boolean added = false;
                                                // For example, with selected sceneIds [2, 5], adding
                                                // 3 inserts at index 1 to give [2, 3, 5], and adding
                                                // 7 finds no larger id and is appended.
                                                for (int i = 0; i < selectedItems.size(); i++) {
                                                    if (selectedItems.get(i).item.sceneId > item.item.sceneId) {
                                                        selectedItems.add(i, item);
                                                        added = true;
                                                        break;
                                                    }
                                                }
                                                if (!added) {
                                                    selectedItems.add(item);
                                                }
                                                h.editIcon.setImageResource(R.drawable.ro);
                                                h.editItemLayout.startReveal(event.getRawX());
                                            }
                                            // Keeps the title count and the delete icon in step
                                            // with the selection.
                                            updateSelectionCount(selectedItems.size());
                                        }
                                        // Called on every release, whether or not the selection
                                        // changed.
                                        h.editPanel.performClick();
                                        downY = upY;
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                    } else {
                        // Non-selectable rows use color g1, and their touch listener is removed so
                        // edit mode cannot select them.
                        h.editTitle.setTextColor(getResources().getColor(R.color.g1));
                        h.editSubtitle.setTextColor(getResources().getColor(R.color.g1));
                        h.editItemLayout.setBackgroundColor(getResources().getColor(R.color.es));
                        h.editItemLayout.setOnTouchListener(null);
                    }
                } else {
                    h.editItemLayout.setVisibility(View.GONE);
                    h.editPanel.setVisibility(View.GONE);
                    h.normalBottom.setVisibility(View.VISIBLE);
                    h.normalTop.setVisibility(View.VISIBLE);

                    h.titleView.setText(labelFor(item.item));
                    h.icon.setImageResource(iconFor(item.item.key));

                    // For the current row, a full bind records activePosition and appCount and
                    // syncs the lock controller. It stops the controller when the scene has no
                    // packages and is not Lock all; otherwise it starts it, or first asks for
                    // usage access. This runs on every full bind of that row, including each
                    // reload and each mode change.
                    if (TextUtils.equals(item.item.key, SceneManager.getInstance().getCurrentScene())) {
                        h.radio.setChecked(true);
                        activePosition = pos;
                        appCount = item.item.apps.size();
                        if (appCount == 0 && !TextUtils.equals(item.item.key, "Lock all_-1")) {
                            AppLockProvider.destroyAppLockController();
                        } else {
                            if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                                AppLockProvider.monitorUsageAccessPermission();
                                new AppLockGuideDialogs(SceneHomeActivity.this).showUsageAccessDialog();
                            } else {
                                AppLockProvider.initAppLockController();
                            }
                        }
                    } else {
                        h.radio.setChecked(false);
                    }

                    if (item.hasApps) {
                        h.subtitleView.setVisibility(View.GONE);
                        if (item.item.apps.size() > 0) {
                            h.iconList.setVisibility(View.VISIBLE);
                            h.iconList.setAdapter(new AppIconAdapter(buildAppInfos(item.item.apps), item.selectable));
                        } else {
                            h.iconList.setVisibility(View.GONE);
                        }
                    } else {
                        h.iconList.setVisibility(View.GONE);
                        h.subtitleView.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("Lock all_-1", item.item.key)) {
                            h.subtitleView.setText(getString(R.string.qy));
                        } else if (TextUtils.equals("At Home_-1", item.item.key)) {
                            h.subtitleView.setText(getString(R.string.cs));
                        }
                    }

                    // The radio only displays state; switching goes through the touch areas or
                    // normalBottom.
                    h.radio.setClickable(false);
                    if (item.selectable) {
                        // Switches only when another row is tapped. If the old scene had apps and
                        // the new one is not Lock all, the controller is stopped when the new
                        // scene has no packages. If the old one had none, it is started when the
                        // new scene is Lock all or has packages. For example, 3 apps to 0 apps
                        // stops it, and 0 apps to Lock all starts it.
                        h.editTouchArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (activePosition != pos) {
                                    SceneManager.getInstance().setCurrentScene(item.item.key);
                                    if (appCount > 0 && !TextUtils.equals(item.item.key, "Lock all_-1") ) {
                                        if (SceneManager.getInstance().getCurrentScenePackages().size() == 0) {
                                            AppLockProvider.destroyAppLockController();
                                        }
                                    } else if (appCount == 0 && (TextUtils.equals(item.item.key, "Lock all_-1")
                                            || SceneManager.getInstance().getCurrentScenePackages().size() > 0)) {
                                        if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                                            AppLockProvider.monitorUsageAccessPermission();
                                            new AppLockGuideDialogs(SceneHomeActivity.this).showUsageAccessDialog();
                                        } else {
                                            AppLockProvider.initAppLockController();
                                        }
                                    }
                                    // Both rows are refreshed through the payload path: the new
                                    // row gets a checked radio and the current-scene icon, and the
                                    // old row loses them.
                                    notifyItemChanged(pos, "PARTIAL_REFRESH");
                                    notifyItemChanged(activePosition, "PARTIAL_REFRESH");
                                    Toast.makeText(getApplicationContext(), getString(R.string.zb, labelFor(item.item)), Toast.LENGTH_SHORT).show();
                                    // Records the new scene as the baseline for the next switch.
                                    activePosition = pos;
                                    appCount = item.item.apps.size();
                                    AnalyticsTracker.logEvent("Scenes_SwitchBtn_Clicked");
                                    AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_switchbtn_clicked");
                                }
                            }
                        });
                        // A long press here makes this scene the only selection and enters edit
                        // mode.
                        h.editTouchArea.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public final boolean onLongClick(View v) {
                                highlightPending = true;
                                selectedItems.clear();
                                selectedItems.add(item);
                                setEditMode(true);
                                AnalyticsTracker.logEvent("Scenes_DeleteBtn_Viewed");
                                AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_deletebtn_viewed");
                                return true;
                            }
                        });
                        // Records touchDownX for the reveal and shows the pressed state. Returning
                        // false lets the view's normal click and long-click handling still run.
                        h.editTouchArea.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View view, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        touchDownX = event.getRawX();
                                        h.editTouchArea.setPressed(true);
                                        break;

                                    case MotionEvent.ACTION_UP:
                                        h.editTouchArea.performClick();
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        });
                        // Selectable rows handle taps on the two touch areas, so normalBottom
                        // loses its background and click handling.
                        h.indicator.setVisibility(View.VISIBLE);
                        h.normalBottom.setBackground(null);
                        h.normalBottom.setOnClickListener(null);
                        h.normalBottom.setClickable(false);
                        h.editTouchArea.setBackgroundResource(R.drawable.jt);
                        h.mainTouchArea.setBackgroundResource(R.drawable.jt);
                        // Opens the scene editor with this row's SceneItem as an extra; SINGLE_TOP
                        // with CLEAR_TOP reuses an editor already on the back stack.
                        h.mainTouchArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                startActivity(new Intent(SceneHomeActivity.this, SceneEditActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("INTENT_EXTRA_KEY_SCENE_ITEM", item.item));
                                AnalyticsTracker.logEvent("Scenes_EditBtn_Clicked");
                                AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_editbtn_clicked");
                            }
                        });
                        // Unlike the long press on editTouchArea, this adds the scene to the
                        // existing selection without clearing it first.
                        h.mainTouchArea.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public final boolean onLongClick(View v) {
                                highlightPending = true;
                                selectedItems.add(item);
                                setEditMode(true);
                                AnalyticsTracker.logEvent("Scenes_DeleteBtn_Viewed");
                                AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_deletebtn_viewed");
                                return true;
                            }
                        });
                        h.mainTouchArea.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View view, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        touchDownX = event.getRawX();
                                        h.mainTouchArea.setPressed(true);
                                        break;

                                    case MotionEvent.ACTION_UP:
                                        h.mainTouchArea.performClick();
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        });
                    } else {
                        // Non-selectable rows (Default and Lock all) cannot be edited or selected;
                        // the indicator is made INVISIBLE, so it keeps its space in the layout,
                        // and normalBottom takes over switching.
                        h.editTouchArea.setClickable(false);
                        h.editTouchArea.setLongClickable(false);
                        h.editTouchArea.setBackground(null);
                        h.indicator.setVisibility(View.INVISIBLE);
                        h.mainTouchArea.setOnClickListener(null);
                        h.mainTouchArea.setOnLongClickListener(null);
                        h.mainTouchArea.setBackground(null);
                        h.mainTouchArea.setClickable(false);
                        h.mainTouchArea.setLongClickable(false);
                        h.normalBottom.setBackgroundResource(R.drawable.jt);
                        h.normalBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Same switch rules as the selectable rows' handler, so switching
                                // from or to Default or Lock all starts or stops the lock
                                // controller the same way.
                                if (activePosition != pos) {
                                    SceneManager.getInstance().setCurrentScene(item.item.key);
                                    if (appCount > 0 && !TextUtils.equals(item.item.key, "Lock all_-1") ) {
                                        if (SceneManager.getInstance().getCurrentScenePackages().size() == 0) {
                                            AppLockProvider.destroyAppLockController();
                                        }
                                    } else if (appCount == 0 && (TextUtils.equals(item.item.key, "Lock all_-1")
                                            || SceneManager.getInstance().getCurrentScenePackages().size() > 0)) {
                                        if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                                            AppLockProvider.monitorUsageAccessPermission();
                                            new AppLockGuideDialogs(SceneHomeActivity.this).showUsageAccessDialog();
                                        } else {
                                            AppLockProvider.initAppLockController();
                                        }
                                    }
                                    notifyItemChanged(activePosition, "PARTIAL_REFRESH");
                                    notifyItemChanged(pos, "PARTIAL_REFRESH");
                                    Toast.makeText(getApplicationContext(), getString(R.string.zb, labelFor(item.item)), Toast.LENGTH_SHORT).show();
                                    activePosition = pos;
                                    appCount = item.item.apps.size();
                                    AnalyticsTracker.logEvent("Scenes_SwitchBtn_Clicked");
                                    AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_switchbtn_clicked");
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * Picks the row icon by key and by whether the scene is current. Default and Lock all also
         * differ in edit mode; At Home and custom scenes do not. For example, Lock all as the
         * current scene in edit mode gives uz.
         */
        final int iconFor(String sceneKey) {
            boolean contains = TextUtils.equals(SceneManager.getInstance().getCurrentScene(), sceneKey);
            switch (sceneKey) {
            case "Default_-1":
                if (contains) {
                    return editMode ? R.drawable.rg : R.drawable.rf;
                } else {
                    return editMode ? R.drawable.ri : R.drawable.rh;
                }
            case "Lock all_-1":
                if (contains) {
                    return editMode ? R.drawable.uz : R.drawable.uy;
                } else {
                    return editMode ? R.drawable.v1 : R.drawable.v0;
                }
            case "At Home_-1":
                if (contains) {
                    return R.drawable.ua;
                } else {
                    return R.drawable.ub;
                }
                default:
                    if (contains) {
                        return R.drawable.ra;
                    } else {
                        return R.drawable.rb;
                    }
            }
        }

        /**
         * Built-in keys map to localized strings; any other key uses the scene's own name.
         */
        final String labelFor(SceneItem item) {
            String itemKey = item.key;
            String itemTitle;
            switch (itemKey) {
                case "Default_-1":
                    itemTitle = getString(R.string.hw);
                    break;
                case "Lock all_-1":
                    itemTitle = getString(R.string.qz);
                    break;
                case "At Home_-1":
                    itemTitle = getString(R.string.ct);
                    break;
                default:
                    itemTitle = item.name;
                    break;
            }
            return itemTitle;
        }

        /**
         * Turns a package-to-Long map into AppItems with a type code: 3 for system UI, 4 for the
         * package installer, 2 for a package in the installed list, and 1 for anything else. The
         * order follows map iteration; AppIconAdapter sorts the result.
         */
        private ArrayList<AppItem> buildAppInfos(Map<String, Long> packages) {
            ArrayList<AppItem> infos = new ArrayList<>();
            List<String> installedPackages = InstalledPackageTracker.getInstance().getAllPackageNames();
            for (Map.Entry<String, Long> entry : packages.entrySet()) {
                int type;
                if (TextUtils.equals("com.android.systemui", entry.getKey())) {
                    type = 3;
                } else if (TextUtils.equals("com.android.packageinstaller", entry.getKey())) {
                    type = 4;
                } else {
                    type = installedPackages.contains(entry.getKey()) ? 2 : 1;
                }
                AppItem item = new AppItem(entry.getKey(), entry.getValue(), type);
                infos.add(item);
            }
            return infos;
        }
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so a pending load does not
     * keep a strong reference to the activity.
     */
    static final class SceneLoadTask extends AsyncTask<Void, Void, List<SceneItem>> {
        WeakReference<SceneHomeActivity> activityRef;
        LoadListener listener;

        SceneLoadTask(SceneHomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final void onPreExecute() {
            if (activityRef.get() != null && listener != null) {
                listener.onLoadStarted();
            }
        }

        @Override
        protected final List<SceneItem> doInBackground(Void[] params) {
            // If the activity is already gone, nothing is read and an empty list is returned.
            if (activityRef.get() == null) {
                return new ArrayList<>();
            }
            return SceneManager.getInstance().getSceneItems();
        }

        @Override
        protected final void onPostExecute(List<SceneItem> sceneItems) {
            // Skips delivery after onDestroy has cancelled the task, or after the activity has
            // been collected.
            if (!isCancelled() && activityRef.get() != null && listener != null) {
                listener.onLoadFinished(sceneItems);
            }
        }

        interface LoadListener {
            void onLoadStarted();
            void onLoadFinished(List<SceneItem> sceneItems);
        }
    }

    /**
     * Each row holds two layouts: normalTop and normalBottom for normal mode, and editPanel and
     * editItemLayout for edit mode. bindItem shows one pair and hides the other.
     */
    final class SceneViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout normalTop;
        RelativeLayout normalBottom;
        ImageView icon;
        TextView titleView;
        RadioButton radio;
        TouchableRelativeLayout mainTouchArea;
        TouchableRelativeLayout editTouchArea;
        TextView subtitleView;
        RecyclerView iconList;
        View indicator;
        RelativeLayout editPanel;
        SceneItemLayout editItemLayout;
        ImageView editIcon;
        TextView editTitle;
        TextView editSubtitle;
        RecyclerView editIconList;

        SceneViewHolder(View itemView) {
            super(itemView);
            normalTop = (RelativeLayout) itemView.findViewById(R.id.agy);
            normalBottom = (RelativeLayout) itemView.findViewById(R.id.agw);
            icon = (ImageView) itemView.findViewById(R.id.agv);
            titleView = (TextView) itemView.findViewById(R.id.agx);
            mainTouchArea = (TouchableRelativeLayout) itemView.findViewById(R.id.agt);
            radio = (RadioButton) itemView.findViewById(R.id.agz);
            editTouchArea = (TouchableRelativeLayout) itemView.findViewById(R.id.ah0);
            subtitleView = (TextView) itemView.findViewById(R.id.ags);
            iconList = (RecyclerView) itemView.findViewById(R.id.ah1);
            // Horizontal icon strip with an 8dp gap after each icon; the edit-mode strip below is
            // set up the same way.
            iconList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.right = ScreenUtils.dpToPx(8);
                }
            });
            iconList.setLayoutManager(new LinearLayoutManager(SceneHomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
            indicator = itemView.findViewById(R.id.agu);
            editPanel = (RelativeLayout) itemView.findViewById(R.id.ag9);
            editItemLayout = (SceneItemLayout) itemView.findViewById(R.id.ag7);
            editIcon = (ImageView) itemView.findViewById(R.id.ag6);
            editTitle = (TextView) itemView.findViewById(R.id.ag8);
            editSubtitle = (TextView) itemView.findViewById(R.id.ag5);
            editIconList = (RecyclerView) itemView.findViewById(R.id.ag_);
            editIconList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.right = ScreenUtils.dpToPx(8);
                }
            });
            editIconList.setLayoutManager(new LinearLayoutManager(SceneHomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Row model: the scene plus the hasApps and selectable flags fixed at load time. ArrayList
     * contains, remove and removeAll on the selection match through equals.
     */
    static final class SelectableScene {
        SceneItem item;
        boolean hasApps;
        boolean selectable;

        SelectableScene(SceneItem item, boolean hasApps, boolean selectable) {
            this.item = item;
            this.hasApps = hasApps;
            this.selectable = selectable;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (obj instanceof SelectableScene) {
                SelectableScene another = (SelectableScene) obj;
                // Equal only when the scene items are equal and both flags match.
                return item.equals(another.item) && hasApps == another.hasApps && selectable == another.selectable;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Hashes by scene key. It falls back to the identity hash when the item is null or the
            // key is empty.
            if (item == null || TextUtils.isEmpty(item.key)) {
                return super.hashCode();
            }
            return item.key.hashCode();
        }
    }
}
