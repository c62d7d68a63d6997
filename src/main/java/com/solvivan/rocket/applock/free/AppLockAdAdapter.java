/*
 * A ViewPager adapter for the app-lock page turns a list of page items into views. The list starts
 * with a single placeholder. On devices that support express ads, the constructor also builds a
 * pair of express ad views (main and backup) and wraps them in an ExpressAdPanel kept in adPanel.
 * Both express listeners log view events, notify pageListener and stamp lastAdViewTime.
 * instantiateItem picks a view by item type. getItemPosition marks every page as gone, so each
 * notifyDataSetChanged, such as the one in removeAdItems, rebuilds all pages.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AppLockAdAdapter extends PagerAdapter {
  /**
   * Picks the "Format" value logged when an express ad is shown: "Activity" when true,
   * "FloatWindow" otherwise.
   */
  public boolean fromActivity;
  public AdPageListener pageListener;
  public List<PageItem> items;
  /**
   * Stays -1 until an express ad is shown, then holds the wall-clock millis of the latest show
   * from either placement.
   */
  public long lastAdViewTime;
  /**
   * A no-argument Handler binds to the constructing thread's Looper, so the adapter must be built
   * on a thread that has one.
   */
  public Handler handler;
  private Context context;
  public AdPanel adPanel;

  public AppLockAdAdapter(final Context context) {
    items = new LinkedList<>();
    lastAdViewTime = -1L;
    handler = new Handler();
    
    this.context = context;
    // The placeholder at index 0 keeps getCount at least 1 before any ad page is added.
    items.add(0, new PlaceholderItem((byte) 0));
    if (DeviceUtils.isExpressAdSupported()) {
      ExpressAdWrapperView adEasyRecycle =
          new ExpressAdWrapperView(HSApplication.xv(), "AppLockerExpress");
      adEasyRecycle.setAutoSwitchAd(0);
      adEasyRecycle.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdListener() {
        @Override
        public final void onExpressAdShown() {
          AnalyticsTracker.logEventWithPairs("AppLock_PageUnlock_Ads_Viewed",
              new String[]{
                  "Format", fromActivity ? "Activity" : "FloatWindow",
                  "Source", "ExpressAds", "AdPlacement", "FreezeExpress"});

          AnalyticsTracker.logEventWithPairs("Ad_Viewed", new String[] {
              "From", "AppLock"
          });

          AnalyticsEvents.logEvent("applock_pageunlock_ad_viewed");

          // The listener is optional; a null pageListener only skips the callback, while logging
          // and the timestamp still happen.
          if (pageListener != null) {
            pageListener.onAdViewed();
          }

          lastAdViewTime = System.currentTimeMillis();
        }

        @Override
        public final void onExpressAdClicked() {
          // The clicked express view is recycled before the click is logged.
          adEasyRecycle.recycle();
          AnalyticsTracker.logEventWithPairs("AppLock_PageUnlock_Ads_Clicked",
              new String[] { "Source", "ExpressAds", "AdPlacement", "FreezeExpress" });
        }
      });
      ExpressAdWrapperView adEasyRecycle2 =
          new ExpressAdWrapperView(HSApplication.xv(), "AppLockerBackup");
      adEasyRecycle2.setAutoSwitchAd(0);
      adEasyRecycle2.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdListener() {
        @Override
        public final void onExpressAdShown() {
          AnalyticsTracker.logEventWithPairs("AppLock_PageUnlock_Ads_Viewed",
              new String[] {
                  "Format", fromActivity ? "Activity" : "FloatWindow",
                  "Source", "ExpressAds", "AdPlacement", "FreezeBackup"});

          AnalyticsTracker.logEventWithPairs("Ad_Viewed", new String[] {
              "From", "AppLock"
          });

          AnalyticsEvents.logEvent("applock_pageunlock_ad_viewed");

          if (pageListener != null) {
            pageListener.onAdViewed();
          }

          lastAdViewTime = System.currentTimeMillis();
        }

        @Override
        public final void onExpressAdClicked() {
          adEasyRecycle2.recycle();
          AnalyticsTracker.logEventWithPairs("AppLock_PageUnlock_Ads_Clicked",
              new String[] { "Source", "ExpressAds", "AdPlacement", "FreezeBackup" });
        }
      });
      // adPanel stays null when express ads are unsupported, and the constructor does not add it
      // to items.
      adPanel = new ExpressAdPanel(adEasyRecycle, adEasyRecycle2);
    }
  }

  /**
   * Removes every non-placeholder page; native ad pages release their ad first.
   * Iterator.remove avoids a ConcurrentModificationException.
   */
  public final void removeAdItems() {
    Iterator<PageItem> iterator = items.iterator();
    while (iterator.hasNext()) {
      final PageItem item = iterator.next();
      if (!(item instanceof PlaceholderItem)) {
        // Native ad pages release their ad before they leave the list; placeholders are kept.
        if (item instanceof NativeAdItem) {
          ((NativeAdItem) item).nativeAd.ad.release();
        }
        iterator.remove();
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    // Clears the view's tag before the view is detached from the pager.
    view.setTag(null);
    container.removeView(view);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final int getItemPosition(Object object) {
    // -2 is PagerAdapter.POSITION_NONE, so every existing page is destroyed and re-instantiated on
    // each data change, including the one in removeAdItems.
    return -2;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    View newView;
    final PageItem item = items.get(position);
    if (item instanceof NativeAdItem) {
      NativeAdWrapper nativeAd = ((NativeAdItem) item).nativeAd;
      // The ad layout is inflated without a parent; the NativeAdContainerView built below wraps it
      // and is what gets added to the pager.
      View inflate = View.inflate(context, R.layout.fj, null);
      nativeAd.setListener(new NativeAdWrapper.NativeAdWrapperListener() {
        @Override
        public final void onAdClicked() {
          AnalyticsTracker.logEventWithPairs("AppLock_PageUnlock_Ads_Clicked",
              new String[] { "Source", "NativeAds" });
          AnalyticsTracker.logEventWithPairs("Ad_Clicked", new String[] {
              "From", "AppLock"
          });
        }
      });
      NativeAdContainerView adView = new NativeAdContainerView(context);
      adView.setAdView(inflate);
      adView.setAdActionView(inflate.findViewById(R.id.a9));
      adView.setAdBodyView((TextView) inflate.findViewById(R.id.ad));
      AcbNativeAdPrimaryView imageView = (AcbNativeAdPrimaryView) inflate.findViewById(R.id.az);
      // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 600x300 image takes
      // 360,000 bytes instead of 720,000.
      imageView.setBitmapConfig(Bitmap.Config.RGB_565);
      imageView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
      adView.setAdPrimaryView(imageView);
      adView.setAdTitleView((TextView) inflate.findViewById(R.id.b7));
      adView.setAdChoiceView((ViewGroup) inflate.findViewById(R.id.ai));
      adView.setNativeAd(nativeAd);
      container.addView(adView);
      newView = adView;
    } else if (item instanceof AdPanel) {
      newView = ((AdPanel) item).getView();
      container.addView(newView);
    } else if (item instanceof ViewItem) {
      // In addView(View, int, int), -1 is MATCH_PARENT for both width and height.
      container.addView(((ViewItem) item).view, -1, -1);
      newView = ((ViewItem) item).view;
    } else {
      // Placeholders and any other item type get a bare View that is returned but not added to the
      // container.
      newView = new View(context);
    }
    return newView;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as the key, so identity comparison is enough.
    return view == object;
  }

  public interface AdPageListener {
    void onAdViewed();
  }

  /**
   * Switches between the main and backup express views; current starts on the main one.
   */
  final class ExpressAdPanel implements AdPanel {
    private ExpressAdWrapperView current;
    private ExpressAdWrapperView express;
    private ExpressAdWrapperView backup;

    ExpressAdPanel(ExpressAdWrapperView adEasyRecycle, ExpressAdWrapperView adEasyRecycle2) {
      express = adEasyRecycle;
      backup = adEasyRecycle2;
      current = express;
    }

    @Override
    public final View getView() {
      return current;
    }

    @Override
    public final boolean showNextAd() {
      boolean switched = false;
      if (ExpressAdManager.isAdAvailableForAppPlacement("AppLockerExpress")) {
        if (current != express) {
          current = express;
          switched = true;
        }
        AnalyticsTracker.logEventWithPairs("showPresentationPanelAd", new String[] { "withBackUpAd", "False" });
      } else if (ExpressAdManager.isAdAvailableForAppPlacement("AppLockerBackup")) {
        if (current != backup) {
          current = backup;
          switched = true;
        }
        AnalyticsTracker.logEventWithPairs("showPresentationPanelAd", new String[] { "withBackUpAd", "True" });
      }
      if (current == express) {
        ExpressAdManager.recordAdChance("AppLockerExpress");
      } else {
        ExpressAdManager.recordAdChance("AppLockerBackup");
      }
      current.reset();
      return switched;
    }

    @Override
    public final void destroy() {
      // Both views are destroyed, whichever one is current.
      express.destroy();
      backup.destroy();
    }
  }

  public final class NativeAdItem implements PageItem {
    public NativeAdWrapper nativeAd;

    public NativeAdItem(NativeAdWrapper nativeAd) {
      this.nativeAd = nativeAd;
    }
  }

  public final class PlaceholderItem implements PageItem {
    private PlaceholderItem() {}

    PlaceholderItem(byte b) {
      this();
    }
  }

  public interface AdPanel extends PageItem {
    View getView();

    boolean showNextAd();

    void destroy();
  }

  public interface PageItem {}

  public final class ViewItem implements PageItem {
    View view;

    public ViewItem(View view) {
      this.view = view;
    }
  }

  /**
   * Releases the ad of each wrapper in the list; every element must be a NativeAdWrapper, or the
   * loop throws ClassCastException.
   */
  public static final class NativeAdsReleaser implements Runnable {
    final AppLockAdAdapter adapter;
    final List ads;

    public NativeAdsReleaser(AppLockAdAdapter adapter, List list) {
      this.adapter = adapter;
      this.ads = list;
    }

    @Override
    public final void run() {
      for (NativeAdWrapper nativeAd : (List<NativeAdWrapper>) this.ads) {
        nativeAd.ad.release();
      }
    }
  }
}
