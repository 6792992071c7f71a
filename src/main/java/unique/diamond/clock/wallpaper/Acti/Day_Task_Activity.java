/*
 * Shows a grid of daily task cells and, when the cell at index totalLimit is tapped, decides
 * whether the day's counts are within their limits. On resume it either fetches fresh counts,
 * targets and limits from the server and writes them to SettingsStore, or rebuilds the grid
 * adapter from what SettingsStore already holds; both paths end in setupTaskAdapter. A tap may
 * first show an interstitial ad, whose close handler defers checkTaskCompletion to the next
 * onResume through showOperationOnResume. checkTaskCompletion either shows a toast or sets one of
 * the static pending flags and starts Operation_Activity.
 */
package unique.diamond.clock.wallpaper.Acti;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import unique.diamond.clock.wallpaper.R;
import unique.diamond.clock.wallpaper.adapter.TaskGridAdapter;
import unique.diamond.clock.wallpaper.api.ApiClient;
import unique.diamond.clock.wallpaper.api.ResponseCallback;
import unique.diamond.clock.wallpaper.model.TaskResponse;
import unique.diamond.clock.wallpaper.utils.NetworkChecker;
import unique.diamond.clock.wallpaper.utils.ProgressHelper;
import unique.diamond.clock.wallpaper.utils.RequestParamsBuilder;
import unique.diamond.clock.wallpaper.utils.SettingsStore;
import unique.diamond.clock.wallpaper.utils.TaskConstants;

public class Day_Task_Activity extends AppCompatActivity {
    /**
     * Public static flags shared across instances. Each pending flag is set just before
     * Operation_Activity starts, so it marks which comparison in checkTaskCompletion launched it.
     * isFirstLaunch, together with needsRefresh, gates the server fetch in onResume.
     */
    public static boolean isFirstLaunch = true;
    public static boolean pendingTimeOperation;
    public static boolean pendingDayOperation;
    public static boolean pendingTaskOperation;
    private String baseUrl;
    private InterstitialAd interstitialAd;
    private int doneCountThree;
    private int doneCountTwo;
    private int doneCountOne;
    private int doneThree;
    private int doneTwo;
    private int doneOne;
    private int limitTwo;
    private int limitThree;
    private int limitFour;
    private int limitOne;
    private int dayTargetThree;
    private int dayTargetOne;
    private int dayTargetTwo;
    private String taskParam;
    private int totalLimit;
    private int doneTotal;
    private String taskIdsB = "";
    private String taskIdsA = "";
    private String[] taskIdArrayA;
    private String[] taskIdArrayB;
    private TaskGridAdapter taskAdapter;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private GridView taskGrid;
    private Context context;
    private RequestParamsBuilder paramsBuilder;
    private NetworkChecker network;
    private AdView bottomAdView;
    private ProgressHelper progressHelper;
    private SettingsStore settings;
    private AdView topAdView;
    private ApiClient apiClient;
    /**
     * Set when the interstitial closes, so that onResume runs the completion check after the ad is
     * dismissed.
     */
    private boolean showOperationOnResume = false;
    /**
     * True lets the next onResume fetch from the server. It is cleared after that fetch and by
     * onAdClosed, and set again at the end of checkTaskCompletion.
     */
    private boolean needsRefresh = true;
    /**
     * Records the last load result, so a tap after a failed load builds a new ad instead of
     * relying on the failed one.
     */
    private boolean adLoadFailed = false;

    private void loadTaskData() {
        try {
            // With no connection nothing happens, so neither the progress dialog nor the adapter
            // is set up on this pass; fetchTaskConfig's callback dismisses the dialog and builds
            // the adapter.
            if (network.isConnected())
            {
                progressHelper.show();
                fetchTaskConfig();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(settings.getInterstitialAdId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Clearing needsRefresh makes the coming onResume rebuild the adapter from stored
                // values instead of fetching again, and showOperationOnResume makes it run
                // checkTaskCompletion.
                needsRefresh = false;
                // A fresh ad is created and requested so that a later tap has one ready.
                reloadInterstitial();
                showOperationOnResume = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLoadFailed = true;
            }

            @Override
            public void onAdLoaded() {
                adLoadFailed = false;
            }
        });
        return ad;
    }

    private void loadInterstitialAd() {
        if (!settings.getInterstitialAdId().equalsIgnoreCase(""))
        {
            try{
                // Skips the request while one is pending or an ad is already waiting, so repeated
                // calls don't stack requests.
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
     * If an ad is ready, it is shown and the completion check waits for onAdClosed and onResume.
     * Otherwise the check runs at once, after starting a new ad if the last load failed. Does
     * nothing when no interstitial id is configured.
     */
    private void showOrLoadAd() {
        if (!settings.getInterstitialAdId().equalsIgnoreCase(""))
        {
            try{
                if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                }
                else {
                    if (adLoadFailed) reloadInterstitial();
                    checkTaskCompletion();
                }

            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void reloadInterstitial() {
        if (!settings.getInterstitialAdId().equalsIgnoreCase(""))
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
    /**
     * Sends taskParam under TaskConstants.TASK_PARAM_KEY to the task endpoint; the keys and values
     * lists are paired by index.
     */
    private void fetchTaskConfig() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(TaskConstants.TASK_PARAM_KEY);
        values.add(taskParam);
        apiClient.request(baseUrl + TaskConstants.TASK_PATH, keys, values, paramsBuilder.build(context), settings.getApiToken(), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Runs on every callback, including a null response, so the dialog shown in
                // loadTaskData is closed either way.
                progressHelper.dismiss();
                if (response != null) {
                    try {
                        if (!response.equalsIgnoreCase("")) {
                            Gson gson = new Gson();
                            TaskResponse taskResponse = gson.fromJson(response, TaskResponse.class);
                            // Only a status of True, in any letter case, updates the stored
                            // values. A null, empty or failed response, or a parse error, leaves
                            // the previous values in SettingsStore.
                            if (taskResponse.getStatus().equalsIgnoreCase("True")) {
                                settings.setDoneCountOne(taskResponse.getDoneCountOne());
                                settings.setDayTargetOne(taskResponse.getDayTargetOne());
                                settings.setLimitOne(taskResponse.getLimitOne());
                                settings.setDoneCountThree(taskResponse.getDoneCountThree());
                                settings.setDayTargetThree(taskResponse.getDayTargetThree());
                                settings.setLimitThree(taskResponse.getLimitThree());
                                settings.setLimitFour(taskResponse.getLimitFour());
                                settings.setDoneCountTwo(taskResponse.getDoneCountTwo());
                                settings.setDayTargetTwo(taskResponse.getDayTargetTwo());
                                settings.setLimitTwo(taskResponse.getLimitTwo());

                            }
                        }
                    }
                    catch (Exception ex)
                    {

                    }
                }
                // Reached whatever the response, so the grid is built from the new values or,
                // failing that, from the last stored ones.
                setupTaskAdapter();

            }
        });
    }
    /**
     * Rebuilds the grid from stored values. Each value must parse as a decimal integer, since
     * parseInt throws NumberFormatException and nothing here catches it. Example: limits 5, 3, 2
     * and 1 give totalLimit 11, and done counts 4, 2 and 1 give doneTotal 7; the adapter gets both
     * values plus the two id arrays.
     */
    private void setupTaskAdapter() {
        limitOne = Integer.parseInt(settings.getLimitOne());
        limitThree = Integer.parseInt(settings.getLimitThree());
        limitTwo = Integer.parseInt(settings.getLimitTwo());
        limitFour = Integer.parseInt(settings.getLimitFour());
        totalLimit = limitOne + limitThree + limitTwo + limitFour;
        doneOne = Integer.parseInt(settings.getDoneCountOne());
        doneTwo = Integer.parseInt(settings.getDoneCountTwo());
        doneThree = Integer.parseInt(settings.getDoneCountThree());
        doneTotal =  doneOne + doneTwo + doneThree;
        taskAdapter = new TaskGridAdapter(this, doneTotal, taskIdArrayA, taskIdArrayB, totalLimit);
        taskGrid.setAdapter(taskAdapter);
    }
    /**
     * Reloads targets, done counts and limits from SettingsStore and stores the sum of the limits
     * as the total limit. The third count is measured against limitThree plus limitFour. If every
     * count is at or below its bound, a toast is shown; otherwise the first matching branch sets
     * one pending flag and opens Operation_Activity. A parse error ends the method without
     * resetting needsRefresh.
     */
    public void checkTaskCompletion() {
        try {
            dayTargetOne = Integer.parseInt(settings.getDayTargetOne());
            dayTargetThree = Integer.parseInt(settings.getDayTargetThree());
            dayTargetTwo = Integer.parseInt(settings.getDayTargetTwo());
            doneCountOne = Integer.parseInt(settings.getDoneCountOne());
            doneCountThree = Integer.parseInt(settings.getDoneCountThree());
            doneCountTwo = Integer.parseInt(settings.getDoneCountTwo());
            limitOne = Integer.parseInt(settings.getLimitOne());
            limitThree = Integer.parseInt(settings.getLimitThree());
            limitTwo = Integer.parseInt(settings.getLimitTwo());
            limitFour = Integer.parseInt(settings.getLimitFour());
            totalLimit = limitOne + limitThree + limitTwo + limitFour;
            settings.setTotalLimit(String.valueOf(totalLimit));
            // Example: with limitOne 5, limitTwo 2, limitThree 3 and limitFour 1, done counts of
            // 5, 2 and 4 pass all three tests (5<=5, 2<=2, 4<=3+1), so only the toast appears.
            if (doneCountOne <= limitOne && doneCountThree <= (limitThree + limitFour) && doneCountTwo <= limitTwo) {
                Toast.makeText(context, "Your Today Task is Complete", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent;
                // The id-list checks come first. If the total limit appears in taskIdArrayB and
                // the second count exceeds limitTwo, the day flag is chosen ahead of the generic
                // checks below. Example: taskIdsB "11,20", totalLimit 11 and doneCountTwo 3 over
                // limitTwo 2 set pendingDayOperation.
                if(Arrays.asList(taskIdArrayB).contains(String.valueOf(totalLimit)) && (doneCountTwo > limitTwo)){
                    pendingDayOperation = true;
                    intent = new Intent(this, Operation_Activity.class);
                    startActivity(intent);
                } else if (Arrays.asList(taskIdArrayA).contains(String.valueOf(totalLimit)) && (doneCountThree > (limitThree + limitFour))) {
                    pendingTaskOperation = true;
                    intent = new Intent(this, Operation_Activity.class);
                    startActivity(intent);
                } else if ((doneCountOne != limitOne) && (doneCountOne > limitOne)) {
                    pendingTimeOperation = true;
                    intent = new Intent(this, Operation_Activity.class);
                    startActivity(intent);
                } else if ((doneCountTwo != limitTwo) && (doneCountTwo > limitTwo)) {
                    pendingDayOperation = true;
                    intent = new Intent(this, Operation_Activity.class);
                    startActivity(intent);
                } else if ((doneCountThree != limitThree) && (doneCountThree > (limitThree + limitFour))) {
                    pendingTaskOperation = true;
                    intent = new Intent(this, Operation_Activity.class);
                    startActivity(intent);
                } else if ((doneCountOne != limitOne) && (doneCountOne > limitOne)) {
                    pendingTimeOperation = true;
                    intent = new Intent(this, Operation_Activity.class);
                    startActivity(intent);
                }
            }
            // Reached after either outcome, so a later onResume can fetch again while
            // isFirstLaunch holds.
            needsRefresh = true;
        }
        catch (Exception ex)
        {

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_task);
        getSupportActionBar().setTitle("Today Task");
        context = this;
        settings = new SettingsStore(this);
        network = new NetworkChecker(this);
        apiClient = new ApiClient(this);
        paramsBuilder = new RequestParamsBuilder();
        progressHelper = new ProgressHelper(this);
        topLayout = findViewById(R.id.tasktop);
        bottomLayout = findViewById(R.id.taskbottom);
        taskGrid = findViewById(R.id.task_grid);

        // Banners load only with a connection and a configured banner id. A flag of "0" enables
        // the top or bottom banner, and both use the same id.
        if (network.isConnected() && !settings.getBannerAdId().equalsIgnoreCase(""))
        {
            if (settings.getTopBannerFlag().equalsIgnoreCase("0"))
            {
                topAdView = new AdView(context);
                topAdView.setAdSize(AdSize.BANNER);
                topAdView.setAdUnitId(settings.getBannerAdId());
                topLayout.addView(topAdView);
                final AdRequest request = new AdRequest.Builder().build();
                topAdView.loadAd(request);
            }
            if (settings.getBottomBannerFlag().equalsIgnoreCase("0"))
            {
                bottomAdView = new AdView(context);
                bottomAdView.setAdSize(AdSize.BANNER);
                bottomAdView.setAdUnitId(settings.getBannerAdId());
                bottomLayout.addView(bottomAdView);
                final AdRequest request = new AdRequest.Builder().build();
                bottomAdView.loadAd(request);
            }
        }
        taskParam = settings.getTaskParam();
        baseUrl = settings.getBaseUrl();
        taskIdsA = settings.getTaskIdsA();
        taskIdsB = settings.getTaskIdsB();
        int i;
        // Comma-separated id lists become arrays used by checkTaskCompletion's contains tests and
        // by the adapter. "10,20" gives {"10","20"}, and an empty stored string gives a
        // one-element array holding an empty string.
        String[] task_idA = taskIdsA.split(",");
        for(i = 0; i < task_idA.length; i++) {
            taskIdArrayA = task_idA;
        }
        String[] task_idB = taskIdsB.split(",");
        for(i = 0; i < task_idB.length; i++) {
            taskIdArrayB = task_idB;
        }

        needsRefresh = true;


        // The interstitial is created only when an id is configured, so otherwise interstitialAd
        // stays null; showOrLoadAd checks for null before using it.
        if (!settings.getInterstitialAdId().equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitialAd();
                loadInterstitialAd();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }

        taskGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the grid item at position totalLimit reacts to clicks
                if(i == totalLimit){
                    // The tap needs a connection even when no ad is involved. With an interstitial
                    // id set, a task ad flag of "0" routes through the ad, and any other value
                    // goes straight to the check.
                    if (network.isConnected()) {
                        if (!settings.getInterstitialAdId().equalsIgnoreCase(""))
                        {
                            if (settings.getTaskAdFlag().equalsIgnoreCase("0"))
                            {
                                showOrLoadAd();
                            } else {
                                checkTaskCompletion();
                            }
                        }
                        else {
                            checkTaskCompletion();
                        }
                    } else {
                        Toast.makeText(context, "Network is not available..!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }
    @Override
    public void onResume(){
        super.onResume();
        // Fetches from the server while both flags hold. Otherwise the grid is rebuilt from stored
        // values, which is the path taken after the ad closes.
        if(needsRefresh && isFirstLaunch){
            loadTaskData();
            needsRefresh = false;
        } else {
            setupTaskAdapter();
        }
        // Runs after the adapter setup above and is then cleared, so only one check follows each
        // ad close.
        if(showOperationOnResume){
            checkTaskCompletion();
            showOperationOnResume = false;
        }
    }
}
