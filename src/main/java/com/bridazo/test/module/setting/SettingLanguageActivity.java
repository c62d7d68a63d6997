/*
 * Lets the user pick the app language from a list. onCreate maps the saved language code to the
 * display name the list uses. Each row is drawn from a string array resource, and the row whose
 * text equals that name is highlighted. Tapping a row maps its name back to a language code and
 * country, saves them with LanguageUtils.saveLanguage, and closes the screen. Both lookups match
 * exact text, so the names in the string array must equal the literal names in the two switches.
 */
package com.bridazo.test.module.setting;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ThemeAttributes;
import com.bridazo.test.HSAppCompatActivity;

public class SettingLanguageActivity extends HSAppCompatActivity {
    /**
     * Holds the display name of the current choice. getView reads it to highlight a row, and a tap
     * overwrites it.
     */
    private String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selected = null;
        String savedLanguage = LanguageUtils.getSavedLanguage();
        // Maps the saved code to its display name; for example, "fr" becomes "Français".
        switch (savedLanguage) {
            case "en": {
                selected = "English";
                break;
            }
            case "nl": {
                selected = "Dutch";
                break;
            }
            case "es": {
                selected = "Español";
                break;
            }
            case "fr": {
                selected = "Français";
                break;
            }
            // Both "in" (the legacy code Java's Locale has used for Indonesian) and "id" map to
            // Indonesian. The click handler always saves "id".
            case "in":
            case "id": {
                selected = "Indonesia";
                break;
            }
            case "it": {
                selected = "Italiano";
                break;
            }
            case "pt": {
                selected = "Português";
                break;
            }
            case "th": {
                selected = "ไทย";
                break;
            }
            case "tr": {
                selected = "Türkçe";
                break;
            }
            case "ru": {
                selected = "русский";
                break;
            }
            case "ko": {
                selected = "한국어";
                break;
            }
            case "zh": {
                // Chinese is split by saved country: "CN" selects the simplified-script name, and
                // any other country selects the traditional-script name. TextUtils.equals also
                // accepts a null country.
                String country = LanguageUtils.getSavedCountry();
                if (TextUtils.equals(country, "CN")) {
                    selected = "中文";
                } else {
                    selected = "繁體中文";
                }
                break;
            }
            case "ja": {
                selected = "日本語";
                break;
            }
            case "ar": {
                selected = "العربية";
                break;
            }
            case "vi": {
                selected = "Tiếng Việt";
                break;
            }
            case "hi": {
                selected = "हिंदी";
                break;
            }
            case "de": {
                selected = "Deutsch";
                break;
            }
            // An unlisted code is shown as English, so the English row gets the highlight.
            default: {
                selected = "English";
                break;
            }
        }
        selectedLanguage = selected;
        setContentView(R.layout.ci);

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        toolbar.setTitle(getString(R.string.a2t));
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.eh, null);
        // Tints the back arrow with the title colour; SRC_ATOP recolours only the drawable's
        // opaque pixels.
        drawable.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.aj9);
        // Row texts come straight from this resource array, in its order.
        final String[] items = getResources().getStringArray(R.array.b);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Inflates and caches the two views only when no recycled row is offered; a
                // recycled row brings its cached ViewHolder back through its tag.
                if (null == convertView) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jw, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.aj_);
                    viewHolder.iconView = (ImageView) convertView.findViewById(R.id.aja);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.titleView.setText(items[position]);
                // A row is highlighted only when its text equals selectedLanguage. For example,
                // with "Deutsch" selected, that row gets the theme colour and a visible icon, and
                // every other row gets a fixed resource colour and a hidden icon.
                if (TextUtils.equals(viewHolder.titleView.getText(), selectedLanguage)) {
                    viewHolder.titleView.setTextColor(ThemeAttributes.getThemeColor());
                } else {
                    viewHolder.titleView.setTextColor(getResources().getColor(R.color.co));
                }
                // INVISIBLE rather than GONE keeps the icon's space in every row.
                viewHolder.iconView.setVisibility(TextUtils.equals(viewHolder.titleView.getText(), selectedLanguage) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row view comes from getView, which always sets this tag, so the cast finds
                // a ViewHolder.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                // The field is updated before saving; the list is not redrawn, since the screen
                // closes right after.
                selectedLanguage = viewHolder.titleView.getText().toString();
                // Maps the tapped name back to a code. "中文" saves country "CN", "繁體中文" saves "HK",
                // and all other names save an empty country. A name matching no case saves
                // nothing, but the screen still closes.
                switch (selectedLanguage) {
                    case "English": {
                        LanguageUtils.saveLanguage("en", "");
                        break;
                    }
                    case "Dutch": {
                        LanguageUtils.saveLanguage("nl", "");
                        break;
                    }
                    case "Español": {
                        LanguageUtils.saveLanguage("es", "");
                        break;
                    }
                    case "Français": {
                        LanguageUtils.saveLanguage("fr", "");
                        break;
                    }
                    case "Indonesia": {
                        LanguageUtils.saveLanguage("id", "");
                        break;
                    }
                    case "Italiano": {
                        LanguageUtils.saveLanguage("it", "");
                        break;
                    }
                    case "Português": {
                        LanguageUtils.saveLanguage("pt", "");
                        break;
                    }
                    case "ไทย": {
                        LanguageUtils.saveLanguage("th", "");
                        break;
                    }
                    case "Türkçe": {
                        LanguageUtils.saveLanguage("tr", "");
                        break;
                    }
                    case "русский": {
                        LanguageUtils.saveLanguage("ru", "");
                        break;
                    }
                    case "한국어": {
                        LanguageUtils.saveLanguage("ko", "");
                        break;
                    }
                    case "中文": {
                        LanguageUtils.saveLanguage("zh", "CN");
                        break;
                    }
                    case "繁體中文": {
                        LanguageUtils.saveLanguage("zh", "HK");
                        break;
                    }
                    case "日本語": {
                        LanguageUtils.saveLanguage("ja", "");
                        break;
                    }
                    case "العربية": {
                        LanguageUtils.saveLanguage("ar", "");
                        break;
                    }
                    case "Tiếng Việt": {
                        LanguageUtils.saveLanguage("vi", "");
                        break;
                    }
                    case "हिंदी": {
                        LanguageUtils.saveLanguage("hi", "");
                        break;
                    }
                    case "Deutsch": {
                        LanguageUtils.saveLanguage("de", "");
                        break;
                    }
                }
                // Closes right after saving. A caller such as RocketBoxSettingActivity shows the
                // new language when its onStart runs.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches a row's two views and is stored as the row's tag, which both getView and the click
     * handler read back.
     */
    final class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }
}
