/*
 * Home screen with four image buttons and their captions, optional banner ads, and an options menu
 * whose entries open links, share text, open a store page or open other screens. Only the
 * notification button needs a connection, and it may show an interstitial first. Noti_Activity
 * then opens either from the ad's close handler or at once when no ad is ready. The interstitial
 * id is read once into adUnitId in onCreate, while banner and menu flags are read from
 * SettingsStore each time they are used.
 */
package unique.diamond.clock.wallpaper.Acti;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unique.diamond.clock.wallpaper.R;
import unique.diamond.clock.wallpaper.utils.NetworkChecker;
import unique.diamond.clock.wallpaper.utils.SettingsStore;

public class MainActivity extends AppCompatActivity {

    public static String appCode = "diaclwa";
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private NetworkChecker network;
    private SettingsStore settings;
    private InterstitialAd interstitialAd;
    private String adUnitId;
    private ImageView notiButton,taskButton,payButton,historyButton;
    private TextView notiText,payText,taskText,historyText;
    private Context context;
    /**
     * Tracks the last interstitial load result, so a tap after a failed load starts a fresh ad.
     */
    private boolean adFailed = false;
    /**
     * getApplicationInfo throws NameNotFoundException when no package by that name is installed,
     * and that case returns false; flags of 0 request no extra info.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    private void openNotiActivity() {
        Intent intent = new Intent(MainActivity.this, Noti_Activity.class);
        startActivity(intent);
    }
    private InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(settings.getInterstitialAdId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The shown ad is replaced by a newly requested one, then Noti_Activity opens, so
                // closing the ad leads to the screen the tap asked for.
                reloadInterstitial();
                openNotiActivity();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailed = true;
            }

            @Override
            public void onAdLoaded() {
                adFailed = false;
            }
        });
        return ad;
    }

    private void loadInterstitialAd() {
        if (!adUnitId.equalsIgnoreCase(""))
        {
            try{
                // Requests only when nothing is loading or loaded, so repeated calls don't stack
                // requests.
                if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
                    final AdRequest request = new AdRequest.Builder().build();
                    this.interstitialAd.loadAd(request);
                }
            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Shows a ready ad and leaves navigation to onAdClosed. Otherwise it opens Noti_Activity at
     * once, first rebuilding the ad if the last load failed. With no cached id nothing happens, so
     * callers handle that case themselves, as the click listener does.
     */
    private void showInterstitialOrOpen() {
        if (!adUnitId.equalsIgnoreCase(""))
        {
            try{
                if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                }
                else {
                    if (adFailed) reloadInterstitial();
                    openNotiActivity();
                }

            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Builds a new InterstitialAd with its listener and requests it; used after a close and after
     * a failed load.
     */
    private void reloadInterstitial() {
        if (!adUnitId.equalsIgnoreCase(""))
        {
            try{
                this.interstitialAd = this.createInterstitialAd();
                this.loadInterstitialAd();
            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        network = new NetworkChecker(this);
        settings = new SettingsStore(this);
        topLayout = findViewById(R.id.maintop);
        bottomLayout = findViewById(R.id.mainbottom);
        notiButton = findViewById(R.id.noti);
        taskButton = findViewById(R.id.task);
        payButton = findViewById(R.id.pay);
        historyButton = findViewById(R.id.his);
        notiText = findViewById(R.id.txtnoti);
        taskText = findViewById(R.id.txttask);
        payText = findViewById(R.id.txtpay);
        historyText = findViewById(R.id.txthis);
        // The font file must exist in assets, since Typeface.createFromAsset throws when it cannot
        // load it.
        Typeface tf_georgi = Typeface.createFromAsset(getAssets(), "georgiai.ttf");
        notiText.setTypeface(tf_georgi, Typeface.BOLD);
        taskText.setTypeface(tf_georgi, Typeface.BOLD);
        payText.setTypeface(tf_georgi, Typeface.BOLD);
        historyText.setTypeface(tf_georgi, Typeface.BOLD);
        // Banners need a connection and a non-empty banner id. Each flag equal to "0" adds that
        // banner to its container before loading it.
        if (network.isConnected() && !settings.getBannerAdId().equalsIgnoreCase(""))
        {
            if (settings.getTopBannerFlag().equalsIgnoreCase("0"))
            {
                final AdView topAdView = new AdView(this);
                topAdView.setAdSize(AdSize.BANNER);
                topAdView.setAdUnitId(settings.getBannerAdId());
                topLayout.addView(topAdView);
                final AdRequest request = new AdRequest.Builder().build();
                topAdView.loadAd(request);
            }
            if (settings.getBottomBannerFlag().equalsIgnoreCase("0"))
            {
                final AdView bottomAdView = new AdView(this);
                bottomAdView.setAdSize(AdSize.BANNER);
                bottomAdView.setAdUnitId(settings.getBannerAdId());
                bottomLayout.addView(bottomAdView);
                final AdRequest request = new AdRequest.Builder().build();
                bottomAdView.loadAd(request);
            }
        }

        // Read once here, so later taps use this value even if the stored id changes while the
        // screen is open.
        adUnitId = settings.getInterstitialAdId();

        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitialAd();
                loadInterstitialAd();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        // Only this button checks the connection; with no interstitial id it opens Noti_Activity
        // directly.
        notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (network.isConnected()) {


                    if (!adUnitId.equalsIgnoreCase(""))
                    {
                        showInterstitialOrOpen();
                    }
                    else {
                        openNotiActivity();
                    }
                }
                else {
                    Toast.makeText(MainActivity.this, "Network is not available..!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The task, history and pay buttons open their screens with no connection or ad checks.
        taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Day_Task_Activity.class);
                startActivity(intent);
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Record_Activity.class);
                startActivity(intent);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Pay_Activity.class);
                startActivity(intent);
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem telegram_item = menu.findItem(R.id.action_tele);
        MenuItem subscribe_item = menu.findItem(R.id.action_subscribe);

        // Html.fromHtml renders the sup tag, so the title shows its suffix as superscript.
        String telegramTitle = "T-join<sup>ads</sup>";
        telegram_item.setTitle(Html.fromHtml(telegramTitle));
        // A flag of "0" shows the item and any other value hides it; the subscribe item follows
        // the same rule.
        if (settings.getTelegramFlag().equalsIgnoreCase("0"))
        {
            telegram_item.setVisible(true);
        } else {
            telegram_item.setVisible(false);
        }
        if (settings.getSubscribeFlag().equalsIgnoreCase("0"))
        {
            subscribe_item.setVisible(true);
        } else {
            subscribe_item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        // Each handled case returns true to mark the selection consumed; other ids go to the
        // superclass.
        switch (id) {

            case R.id.action_tele:
                // The stored URL opens only if the messenger package is installed.
                // ActivityNotFoundException, thrown when nothing handles the URL, becomes a toast.
                if(isAppInstalled(context,"org.telegram.messenger") == true){
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getTelegramUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(this, "No app can open this link", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, "Please install Telegram", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_share:
                // Sends the refer code and a store link built from this app's package name through
                // a chooser dialog.
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String app = "Amazing Diamond Clock Wallpaper share this app using this refer code "+settings.getReferCode()+"\nhttp://play.google.com/store/apps/details?id="+getPackageName();
                intent.putExtra(Intent.EXTRA_TEXT, app);
                intent.setType("text/plain");
                intent = Intent.createChooser(intent, "share");
                startActivity(intent);
                return true;
            case R.id.action_rate:
                try {
                    // Tries the store app's market scheme first and falls back to the web store
                    // page when no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
                return true;
            case R.id.action_more:
                intent = new Intent(MainActivity.this, MoreappActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_team:
                intent = new Intent(MainActivity.this, Team_ListActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_policy:
                try {
                    // The policy and subscribe URLs come from SettingsStore; a URL with no handler
                    // shows the toast instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getPolicyUrl())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(this, "No app can open this link", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_subscribe:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getSubscribeUrl())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(this, "No app can open this link", Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
