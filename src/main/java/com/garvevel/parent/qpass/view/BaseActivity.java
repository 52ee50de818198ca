/*
 * Base screen for the app's activities, with shared helpers that subclasses call rather than
 * repeat. It fills the common header from the static profile state in AppController, shows
 * progress and alert dialogs, and writes a picked date into whichever TextView opened the picker.
 * It also starts other screens with paired extras and opens attachments, web pages, meeting links
 * and other installed apps. Server calls are built as query URLs and passed to DefaultService, and
 * the progress dialog opened for a call with a listener is closed by that listener's callbacks.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;
import com.garvevel.parent.qpass.util.DefaultService;
import com.garvevel.parent.qpass.util.StringUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the date-set listener so every subclass can attach onSelectDateAction from layout
 * XML, and the result is routed back through onDateSet.
 */
public class BaseActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    final String BASE_URL = Constants.BASE_URL;
    /**
     * Holds only the latest dialog, so a second showProgress before hideProgress replaces the
     * reference and the first dialog can no longer be dismissed from here.
     */
    private ProgressDialog progDailog;
    /**
     * Target of the next onDateSet; it stays set between picker openings.
     */
    private TextView currentDateField;

    /**
     * Fills the shared header views that exist in the current layout; with no profileList loaded
     * it leaves them untouched.
     */
    public void loadAdd() {
        if (AppController.profileList == null) {
            return;
        } else {

            // Separate try blocks keep a failure in the school header from stopping the banner and
            // student-name updates below.
            try {
                if (findViewById(R.id.sclname) != null) {
                    ((TextView) findViewById(R.id.sclname)).setText(AppController.profileList.schoolName);
                }
                if (findViewById(R.id.scllogo) != null) {
                    ((CircularNetworkImageView) findViewById(R.id.scllogo)).
                            setImageUrl(AppController.profileList.schoolLogo, AppController.getInstance().getImageLoader());
                }
            } catch (Exception e) {

            }
            try {
                // When showLogo is set, the ad banner is hidden and the school logo banner shown
                // in its place.
                if (AppController.showLogo) {
                    if (findViewById(R.id.addBanner) != null) {
                        findViewById(R.id.addBanner).setVisibility(View.GONE);
                    }
                    try {
                        if (findViewById(R.id.logoBanner) != null) {
                            findViewById(R.id.logoBanner).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }
                // Shows "name | class" of the selected student; a null profile throws and is
                // swallowed by the surrounding catch.
                if (findViewById(R.id.name) != null) {
                    ((TextView) findViewById(R.id.name)).setText(AppController.profile.name + " | " + AppController.profile.clss);
                }

            } catch (Exception e) {


            }
        }
    }

    /**
     * An overload taking String, not the framework setTitle(CharSequence): it writes into the
     * header TextView and reloads the school logo, so profileList must be loaded when a logo view
     * exists.
     */
    public void setTitle(String title) {
        if (findViewById(R.id.sclname) != null) {
            ((TextView) findViewById(R.id.sclname)).setText(title);
        }
        if (findViewById(R.id.scllogo) != null) {
            ((CircularNetworkImageView) findViewById(R.id.scllogo)).
                    setImageUrl(AppController.profileList.schoolLogo, AppController.getInstance().getImageLoader());
        }

    }

    /**
     * Reads an extra from the launching Intent with an unchecked cast; clazz only fixes T, so a
     * wrongly typed extra fails at the caller's use. Missing extras, or no extras bundle at all,
     * yield null.
     */
    public <T> T  getProperty(String property, Class<T> clazz){
        try{

            return  (T) getIntent().getExtras().get(property);
        } catch (Exception e) {
            Log.d("Base Activity", "prop " +property+ "not found");
        }
        return null;
    }

    public void showProgress(String msg) {
        // Indeterminate dialog with an empty title; loadData and putData call this only when a
        // listener is given.
        progDailog = ProgressDialog.show(this, "", msg, true);

    }

    public void hideProgress() {
        if (progDailog != null) {
            // Dismissal errors are swallowed, and the field is kept, so calling this twice is
            // harmless.
            try {
                progDailog.dismiss();
            } catch (Exception e) {

            }
        }
    }



    /**
     * XML onClick handler: the picker cannot go past today.
     */
    public void onSelectDateAction(View view) {
        showDateDialog(true, view);
    }

    /**
     * XML onClick handler: the same picker with no upper limit, despite the name.
     */
    public void onSelectDateTodayLastAction(View view) {
        showDateDialog(false, view);
    }

    public String todayDate(){
        return  DateUtil.todayDate();
    }

    private void showDateDialog(boolean isOnlyForUpToToday, View view) {
        // A view that is not a TextView leaves the earlier target in place, so the picked date
        // goes to the last TextView that opened a picker.
        if (view != null && view instanceof TextView) {
            currentDateField = (TextView) view;
        }
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dateDialog = new DatePickerDialog(this, this, year, month, day);
        if (isOnlyForUpToToday) {
            // Caps the picker at the current moment, taken from the same Calendar that set the
            // initial date.
            dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
        dateDialog.show();

    }


    public void showInfoMessage(String title, String msg) {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Empty handler; the dialog closes itself on the button press.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public void showInfoMessageAndClose(String title, String msg) {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the current screen only after the user acknowledges the message.
                        finish();
                    }
                })
                .show();
    }

    /**
     * Finishes the screen on the accept button; the reject button only dismisses the dialog.
     */
    public void confirmAndClose(String msg, String acceptButton, String rejectButton) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(msg)
                .setPositiveButton(acceptButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(rejectButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .show();
    }

    public void onShowMessage(String message, String msg) {
        String[] properties = {"title", "message"};
        // Passes the first argument as the "title" extra and the second as "message" to
        // ShowMessageActivity.
        openApp(ShowMessageActivity.class, properties, new Serializable[]{message, msg});
    }

    public void onDateSet(DatePicker view, int year,
                          int month, int day) {
        // DatePicker months are 0-based, so January arrives as 0 and is passed on as 1.
        if (currentDateField != null) {
            currentDateField.setText(DateUtil.getDateString(year, month + 1, day));
        }

    }

    public void openApp(Class activity) {
        openApp(activity, new String[]{}, new Serializable[]{});

    }

    /**
     * Pairs properties and values by index; a property without a value is skipped and extra values
     * are ignored. For example {"a","b"} with {x} sends only a=x. CLEAR_TOP removes any activities
     * above an existing instance of the target in the task.
     */
    public void openApp(Class activity, String[] properties, Serializable[] values) {
        Intent intent = new Intent(getApplicationContext(), activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int count = 0;
        for (String property : properties) {
            if (count < values.length) {
                intent.putExtra(property, values[count]);
                count++;
            }
        }
        startActivity(intent);
    }

    protected void openAttachment(KnowledgeItem item) {
        // Attachments that are not images or PDFs open externally inside a hosted web document
        // viewer; images and PDFs go to the in-app viewer under the "url" extra.
        if(!item.isImageOrPdf()){
            startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/gview?embedded=true&url="+item.attachmentUrl)));
        } else {
            String[] properties = {"url"};
            openApp(AttachmentViewerActivity.class, properties, new Serializable[]{item.attachmentUrl});
        }

    }

    /**
     * Launches an installed app by package name, or opens its store listing when it is not
     * installed. All failures are swallowed.
     */
    protected void openApp(String packageName){
        PackageInfo info = null;
        try {
            // A lookup failure leaves info null, which is treated as not installed.
            info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {

        }
        try {
            if (info != null) {

                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                if(LaunchIntent!=null) {
                    // Starting another app's launcher activity needs its own task.
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(LaunchIntent);
                }
            } else {
                try {
                    // Tries the market: scheme first, and falls back to the web store page when no
                    // store app can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        } catch (Exception e) {

        }
    }

    protected void onOpenLive(final KnowledgeItem live)
    {
        // Integrated meetings, and the plain meeting type when it has both a number and a
        // password, are joined through the server. Every other meeting opens its meetingUrl
        // directly.
        if (Constants.MEETING_TYPE__ZOOM_INTEGRATED.equalsIgnoreCase(live.meetingType)
                || (Constants.MEETING_TYPE__ZOOM.equalsIgnoreCase(live.meetingType) && !TextUtils.isEmpty(live.meetingNo) && !TextUtils.isEmpty(live.meetingPassword))) {

            Map<String, String> parameters = new HashMap<String,String>();
            parameters.put("entityId", live.id);
            parameters.put("entityType", AppController.profileList.schoolName);
           // The "joinLive" call returns a URL as a String; the access is recorded before that URL
           // is opened. Because a listener is given, a progress dialog shows and each callback
           // closes it.
           loadData("joinLive", new DataHandler<String>() {
                @Override
                public void dataUpdated(String model, boolean viaNetwork) {
                    entityAccessed(live.entityId, live.itemType);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model)));
                    hideProgress();
                }

                @Override
                public void dataUpdateError() {
                    hideProgress();
                }

                @Override
                public Class getModelClass() {
                    return String.class;
                }
            }, null, parameters);

        } else {
            // The direct path does not touch the server before launching, and records the access
            // after startActivity.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(live.meetingUrl)));
            entityAccessed(live.entityId, live.itemType);

        }



    }


    /**
     * Opens a live session through native meeting apps, with the in-app player as the last
     * fallback. Every error is swallowed by the outer catch.
     */
    protected void onOpenLiveOld(KnowledgeItem live) {
        try {
            // Switches the globally selected student to the one the session belongs to, when it
            // names a different student.
            if (!TextUtils.isEmpty(live.sid) && (AppController.profile == null || !live.sid.equals(AppController.profile.sid))) {
                for (StudentProfile profile : AppController.profileList.students) {
                    if (live.sid.equals(profile.sid)) {
                        AppController.profile = profile;
                        break;
                    }
                }

            }  if (AppController.profileList.meetingApps == null || AppController.profileList.meetingApps.isEmpty()) {
                AppController.profileList.meetingApps = new HashMap<String, String>();
                AppController.profileList.meetingApps.put("MEETS", "com.google.android.apps.meetings");
                AppController.profileList.meetingApps.put(Constants.MEETING_TYPE__ZOOM, "us.zoom.videomeetings");
                AppController.profileList.meetingApps.put(Constants.MEETING_TYPE__ZOOM_INTEGRATED, "com.garvevel.parent.qpass.meetings");

            }

            // Integrated and credentialed meetings are stamped with the current student's name and
            // class and sid, then handed to the integrated meetings app as the "schedule" extra.
            if (Constants.MEETING_TYPE__ZOOM_INTEGRATED.equalsIgnoreCase(live.meetingType) || (Constants.MEETING_TYPE__ZOOM.equalsIgnoreCase(live.meetingType) && !TextUtils.isEmpty(live.meetingNo) && !TextUtils.isEmpty(live.meetingPassword))) {
                live.name = AppController.profile.name + " [" + AppController.profile.clss + "]";
                live.sid = AppController.profile.sid;
                PackageInfo info = null;
                try {
                    info = getPackageManager().getPackageInfo(AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED), PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {

                }
                if (info == null) {
                    try {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED))));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED))));
                        }
                        // After sending the user to the store, it returns without joining, so the
                        // user has to tap again once the app is installed.
                        return;
                    } catch (Exception e) {

                    }
                }
                try {
                    // Looks up the package again; the earlier lookup result is not reused.
                    info = getPackageManager().getPackageInfo(AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED), PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {
                    info = null;
                }
                if (info != null) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED));
                        launchIntent.putExtra("schedule", live);
                        startActivity(launchIntent);
                        entityAccessed(live.entityId, live.itemType);
                        return;
                    } catch (Exception e) {

                    }
                }
            }

            // Any meeting type with a mapped package opens meetingUrl inside that app, or opens
            // the store when the package is missing. A failure here falls through to the in-app
            // player.
            if(AppController.profileList.meetingApps.containsKey(live.meetingType)) {
                String appName = AppController.profileList.meetingApps.get(live.meetingType);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(live.meetingUrl));
                intent.setPackage(appName);
                PackageInfo info = null;
                try {
                    info = getPackageManager().getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {

                }
                try {
                    if (info != null) {

                        startActivity(intent);
                    } else {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                        }
                    }
                    entityAccessed(live.entityId, live.itemType);
                    return;
                } catch (Exception e) {

                }

            }

            // No meeting app could handle it: fall back to the in-app player
            entityAccessed(live.entityId, live.itemType);
            String[] properties = {"url"};
            openApp(MeetingPlayerActivity.class, properties, new Serializable[]{live.meetingUrl});
        } catch (Exception e){

        }

    }

    /**
     * Reports an item view to the server as "entityaccessed". With a null listener no progress is
     * shown and the result is not handled.
     */
    public void entityAccessed(String entityId, String entityTye) {
        Map<String, String> parameters = new HashMap<String,String>();
        parameters.put("entityId", entityId);
        parameters.put("entityType", entityTye);
        loadData("entityaccessed", null, null, parameters);

    }

    public  void loadData(final String service, final DataHandler  listener, String date) {
        loadData(service, listener, date, null);
    }

    /**
     * Sends only serviceName on the URL; the body and listener go to DefaultService, which does
     * the PUT.
     */
    public  void putData(final String service, final DataHandler  listener, final Object body) {
        if(listener != null) {
            showProgress("Please wait");
        }
        String serviceUrl = BASE_URL + "?serviceName=" + service;
        DefaultService.getInstance().put(serviceUrl, body, listener);
    }

    public  void loadData(final String service, final DataHandler  listener, String date,  Map<String, String> parameters) {
        loadData(service, listener, date, parameters, false);

    }

    /**
     * URL form: BASE_URL?serviceName=<service>[&date=<date>][&key=value...]. Spaces in values
     * become underscores, so "Green Valley" is sent as "Green_Valley"; other reserved characters
     * are percent-encoded. Null values are skipped, and parameter order follows HashMap iteration.
     * Progress shows only for non-background calls that have a listener.
     */
    public  void loadData(final String service, final DataHandler  listener, String date,  Map<String, String> parameters, boolean isBackground) {
        // Background calls never show progress, so their listeners need not call hideProgress.
        if(!isBackground && listener != null) {
            showProgress("Please wait");
        }
        String serviceUrl = BASE_URL + "?serviceName=" + service;
        if (date != null) {
            serviceUrl +="&date=" +date;
        }
        if (parameters != null && !parameters.isEmpty()) {
            for(String key :parameters.keySet()) {
                String parameter = parameters.get(key);
                if (parameter != null) {
                    // For example, date "2024-01-05" with key "school" and value "Green Valley"
                    // gives the URL suffix "&date=2024-01-05&school=Green_Valley"; the date itself
                    // is appended unencoded.
                    serviceUrl += "&" + key + "=" + Uri.encode(parameter.replace(" ", "_"));
                }
            }
        }
        DefaultService.getInstance().getObjectData(serviceUrl, listener, this);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void serviceError(String service, String fileName) {

    }

    public void setClipboard(String link) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the link as plain text under the label "Copied Text"; failures are ignored.
            ClipData clip = ClipData.newPlainText("Copied Text", link);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {

        }

    }

    /**
     * XML onClick handler that drops any progress dialog before closing the screen.
     */
    public void onCloseDialog(View view) {
        hideProgress();
        finish();
    }

    /**
     * A non-empty URL opens either in WebViewActivity or externally. With an empty URL, non-empty
     * content is rendered in WebViewActivity. When both are empty, nothing happens.
     */
    public void showWebPage(String locationUrl, boolean isInApp, String content) {
        if(!StringUtil.isEmpty(locationUrl)) {
            if(isInApp) {
                // The extra key is spelled "loctionUrl", and WebViewActivity must read it under
                // this exact key.
                String[] properties = {"loctionUrl"};
                openApp(WebViewActivity.class, properties, new Serializable[]{locationUrl});
            } else {
                try {

                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri
                            .parse(locationUrl));

                    // The "http" prefix also covers https; any other scheme, such as a payment
                    // link, is offered through a chooser titled "Pay with...".
                    if (!locationUrl.startsWith("http"))
                        viewIntent = Intent.createChooser(viewIntent, "Pay with...");

                    startActivity(viewIntent);
                } catch (Exception e) {
                    // Failures to start an external viewer are reported in a dialog rather than
                    // thrown.
                    showInfoMessage("Error", "not able to load content");
                }
            }
        } else {
            if(!StringUtil.isEmpty(content)) {
                String[] properties = {"content"};
                openApp(WebViewActivity.class, properties, new Serializable[]{content});

            }
        }
    }
}
