/*
 * Hosts the app's main screen: a custom action bar, a left-side reside menu, a tabbed view pager
 * and a pulsing donate button. onCreate builds these in a fixed order because later steps read
 * fields set by earlier ones. The action bar view, the activity reference, fonts and billing
 * objects must all exist before the listeners are wired. Both the menu's Donate item and the bar's
 * donate icon go to the same BillingManager purchase call, and its results come back through the
 * Payment callbacks onSuccess and onFail. Back presses and the Exit item send the task to the
 * background instead of finishing the activity.
 */
package cyralia.com.vna.oppowallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import cyralia.com.vna.adapter.FragmentAdapter;
import cyralia.com.vna.common.BillingManager;
import cyralia.com.vna.common.BillingProvider;
import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.Payment;

/**
 * Acts as the click listener for the menu items, the payment callback target, and the
 * BillingProvider that hands out its BillingManager.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Payment.OnCallback, BillingProvider {

    private ViewPager mViewPagerMain;
    private PagerTabStrip mPagerTab;
    private FragmentAdapter mFrgAdapter;

    private ImageView mImgBarMenu;
    private ImageView mImgBarDonate;
    private TextView mTxtBarApp;

    private Typeface mTypeFontBase;
    private Typeface mTypeRoboto;
    private View mView;
    private Activity mActivity;

    private ResideMenu mResideMenu;
    private ResideMenuItem mItemHome;
    private ResideMenuItem mItemRate;
    private ResideMenuItem mItemDonate;
    private ResideMenuItem mItemMore;
    private ResideMenuItem mItemSpace;
    private ResideMenuItem mItemExit;

    private FunctionCommon mFunctionCommon;

    private Animation mZoomIn;
    private Animation mZoomOut;
    /**
     * Set once the donate icon is tapped; it stops the zoom-in/zoom-out loop and is never reset,
     * so the pulse does not resume.
     */
    private boolean chkClick;

    private Payment mPayment;
    private BillingManager mBillingManager;

    ///////////////////////////////////////////////////////////////////////////
    //                      OVERRIDE METHOD
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters here: onActionBarCustom sets mView and onSetupResideMenu sets mActivity,
        // and onGetForWidget reads both. onGetForWidget creates the animations and views that
        // onEventForWidget then attaches listeners to.
        onCheckPermission();
        onActionBarCustom();
        onSetupResideMenu();
        onLoadTab();
        onGetForWidget();
        onEventForWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mBillingManager is created in onCreate, so it is set by the first resume. Purchases are
        // re-queried only while the manager reports OK.
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
            mBillingManager.queryPurchases();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection if onCreate got far enough to create the manager.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never finishes the activity directly; it
        // only opens the rate dialog.
        onShowRate();
    }

    ///////////////////////////////////////////////////////////////////////////
    //                      ACTION METHOD
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Items are matched by identity against the fields created in onSetupResideMenu. The
        // spacer item has no listener, so it never reaches this method.
        if (v == mItemHome) {
            mResideMenu.closeMenu();
        } else if (v == mItemRate) {
            onRateForApp();
        } else if (v == mItemMore) {
            onMoreApp();
        } else if (v == mItemDonate) {
            mBillingManager.buyItem(0);
        } else if (v == mItemExit) {
            // Sends the whole task to the background rather than calling finish, so the activity
            // and its billing connection stay alive.
            MainActivity.this.moveTaskToBack(true);
        }
    }

    private void onActionBarCustom() {
        // Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default title
        // and home icon are hidden and only the custom layout shows.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        // Kept so onGetForWidget can find the bar's menu icon, donate icon and title inside the
        // custom layout.
        mView = getSupportActionBar().getCustomView();
    }

    private void onSetupResideMenu() {
        // Stored here because onGetForWidget uses mActivity for assets and FunctionCommon, so this
        // method must run first.
        mActivity = this;

        // Init Reside Menu
        mResideMenu = new ResideMenu(this);
        mResideMenu.setBackground(R.drawable.menu_background);
        mResideMenu.attachToActivity(this);
        mResideMenu.setMenuListener(onMenuListener);
        // The activity content shrinks to 0.6 of its size while the menu is open.
        mResideMenu.setScaleValue(0.6f);

        // Init Item Menu
        mItemHome = new ResideMenuItem(mActivity, R.drawable.img_home, "Home");
        mItemRate = new ResideMenuItem(mActivity, R.drawable.img_rate, "Rate");
        mItemMore = new ResideMenuItem(mActivity, R.drawable.img_more, "More");
        // Built with no icon or title and never given a listener, so it only adds a gap between
        // More and Donate.
        mItemSpace = new ResideMenuItem(mActivity);
        mItemDonate = new ResideMenuItem(mActivity, R.drawable.img_donate_fab, "Donate");
        mItemExit = new ResideMenuItem(mActivity, R.drawable.img_exit, "Exit");

        mItemHome.setOnClickListener(this);
        mItemRate.setOnClickListener(this);
        mItemMore.setOnClickListener(this);
        mItemDonate.setOnClickListener(this);
        mItemExit.setOnClickListener(this);

        mResideMenu.addMenuItem(mItemHome, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemRate, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemMore, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemSpace, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemDonate, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemExit, ResideMenu.DIRECTION_LEFT);

        // Disable Swipe Direction
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        // With swiping off in both directions, the menu opens only through the bar's menu icon.
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
    }

    private void onGetForWidget() {
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");
        mTypeRoboto = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto.ttf");

        mImgBarMenu = mView.findViewById(R.id.img_bar_menu);
        mImgBarDonate = mView.findViewById(R.id.img_bar_donate);
        mTxtBarApp = mView.findViewById(R.id.txt_bar_app);
        mTxtBarApp.setTypeface(mTypeFontBase);

        mFunctionCommon = new FunctionCommon(mActivity);
        mZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        mZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        // Starting the first zoom-in kicks off the ping-pong loop whose listeners are attached in
        // onEventForWidget.
        chkClick = false;
        mImgBarDonate.startAnimation(mZoomIn);

        // Payment and BillingManager both report back to this activity, and BillingManager is
        // built on top of mPayment.
        mPayment = new Payment(this, this);
        mPayment.setmCallback(this);
        mBillingManager = new BillingManager(this, mPayment);
        mBillingManager.setmCallback(this);
    }

    private void onEventForWidget() {
        mZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each animation starts the other when it ends, giving a continuous pulse until
                // chkClick turns true.
                if (!chkClick) {
                    mImgBarDonate.startAnimation(mZoomOut);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!chkClick) {
                    mImgBarDonate.startAnimation(mZoomIn);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mImgBarDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the running animation and sets the flag before buying, so any end
                // callback that still fires does not restart the loop.
                mImgBarDonate.clearAnimation();
                chkClick = true;
                mBillingManager.buyItem(0);
            }
        });

        mImgBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mResideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                // Opening the menu from the bar icon also asks FunctionCommon to show an
                // interstitial.
                mFunctionCommon.onShowInterstitial();
            }
        });
    }

    private void onCheckPermission() {
        // Requests read and write storage together whenever either one is missing, on API 21 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasReadPermissions() || !hasWritePermissions()) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2021);
            }
        }
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void onShowRate() {
        final Dialog dialog = new Dialog(this);
        // The transparent window background lets the dialog layout's own background define the
        // visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to run before setContentView, or the platform throws because the
        // window content already exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        dialog.getWindow().getAttributes().windowAnimations = R.style.my_dialog_anim;

        TextView mTxtRateTitle = dialog.findViewById(R.id.txt_rate_title);
        TextView mTxtRateContent = dialog.findViewById(R.id.txt_rate_content);
        Button mBtnRateOk = dialog.findViewById(R.id.btn_rate_ok);
        Button mBtnRateLater = dialog.findViewById(R.id.btn_rate_later);

        mTxtRateTitle.setTypeface(mTypeFontBase);
        mTxtRateContent.setTypeface(mTypeRoboto);
        mBtnRateOk.setTypeface(mTypeRoboto);
        mBtnRateLater.setTypeface(mTypeRoboto);

        mTxtRateContent.setMovementMethod(new ScrollingMovementMethod());
        mTxtRateContent.setText("If you feel this app interesting and well-experienced, please rate us 5 stars for supporting us!\nFrom dev team with love :)");

        mBtnRateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateForApp();
                dialog.dismiss();
                // Both buttons dismiss the dialog and then background the task, which is how a
                // back press ends up leaving the app.
                MainActivity.this.moveTaskToBack(true);
            }
        });
        mBtnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.this.moveTaskToBack(true);
            }
        });

        dialog.show();
    }

    private void onRateForApp() {
        // Tries the store app's market: scheme first. If nothing can handle it, the catch opens
        // the same package page over http in whatever handles web links.
        Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack. MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it as its own task, separate from this app.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
        }
    }

    private void onMoreApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio")));
    }

    ///////////////////////////////////////////////////////////////////////////
    //                      IMPLEMENT DONATE
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onSuccess(int requestID) {
        // Posts the toast to the UI thread so the callback can arrive on any thread. onFail shows
        // its toast directly on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "Donate Success", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFail(int requestID) {
        Toast.makeText(this, "Donate Fail", Toast.LENGTH_LONG).show();
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                      MENU LISTENER
    ///////////////////////////////////////////////////////////////////////////
    private ResideMenu.OnMenuListener onMenuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            // Toggles the bar icon image to reflect the menu state. Because this listener is a
            // field initializer, it exists before onCreate but only fires after the menu icon has
            // been found.
            mImgBarMenu.setImageResource(R.drawable.img_menu_off);
        }

        @Override
        public void closeMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_on);
        }
    };

    private void onLoadTab() {
        mViewPagerMain = findViewById(R.id.viewpager_main);
        mPagerTab = findViewById(R.id.tab_main_layout);

        // Sets a white tab title and orange indicator, 10 px of bottom padding, and titles sized
        // 21 in density-independent units.
        mPagerTab.setTextColor(Color.parseColor("#FFFFFF"));
        mPagerTab.setTabIndicatorColor(Color.parseColor("#f26624"));
        mPagerTab.setPadding(0, 0, 0, 10);
        mPagerTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);

        mFrgAdapter = new FragmentAdapter(getSupportFragmentManager(), 3);
        mViewPagerMain.setAdapter(mFrgAdapter);
        // Keeps up to three pages on each side of the current one alive, so pages are not
        // recreated while swiping between them.
        mViewPagerMain.setOffscreenPageLimit(3);
    }
}
