/*
 * Builds the student's main dashboard. onCreate quits early when profile data is missing, then
 * fills the header with the message, class, name, school and photo. For an inactive profile it
 * shows the inactive reason in a dialog and stops without wiring the menu. For an active profile
 * it binds the menu grid, routes taps by item id through openView, and consumes a pending
 * navigateTo by opening the notifications page. The back button and the logout button share one
 * confirm dialog, and the profile and live actions, like openView, first check profile.active.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.AppMenuAdapter;
import com.garvevel.parent.qpass.dto.AppMenuItem;
import com.garvevel.parent.qpass.util.AppMenuHelper;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.StringUtil;

public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMenuHelper appMenuHelper = AppMenuHelper.getInstance();
        // The layout comes from AppMenuHelper, so the set of views present varies; later null
        // checks on findViewById results depend on this.
        setContentView(appMenuHelper.getMenuLayout());
        // If any of these three is null the activity closes, and the return stops the code below
        // from dereferencing them.
        if(AppController.profile == null || AppController.profileList == null || AppController.profileList.menuItems == null){
            finish();
            return;
        }

        loadAdd();
        // The message line changes only when msg is non-empty; otherwise the layout's own text
        // stays.
        if(AppController.profileList != null &&  AppController.profileList.msg != null && !AppController.profileList.msg.isEmpty()) {
                TextView textView = (TextView) findViewById(R.id.msg);
                textView.setText(AppController.profileList.msg);
        }
        String classText = AppController.profile.clss;
        // Worked example: stdSeq "12" and clss "5A" give "[12] Class & Sec.5A", with no space
        // after "Sec."; an empty stdSeq leaves just "5A".
        if(AppController.profile.stdSeq != null && !AppController.profile.stdSeq.isEmpty()){
            classText = "["+ AppController.profile.stdSeq + "] Class & Sec." + classText;
        }
        TextView textView = (TextView) findViewById(R.id.studentClss);
        textView.setText(classText);

        textView = (TextView) findViewById(R.id.studentName);
        textView.setText(AppController.profile.name);
        textView = (TextView) findViewById(R.id.sclname);
        // findViewById returns null when the chosen menu layout lacks this view, so the school
        // name and photo are skipped in that case.
        if(textView != null){
            textView.setText(AppController.profileList.schoolName);
        }
        CircularNetworkImageView cimg = (CircularNetworkImageView) findViewById(R.id.sudentimg);
        if(cimg != null){
            cimg.setImageUrl(AppController.profile.imageUrl,AppController.getInstance().getImageLoader());
        }

        final GridView gridView = (GridView) findViewById(R.id.menu);
        // For an inactive profile the button reads "Pay Now" only when paymentUrl is non-empty,
        // and tapping it then opens FinanceActivity. The URL's content is not otherwise used here.
        if(!AppController.profile.active) {
            TextView msg = (TextView) findViewById(R.id.msg);
            msg.setText(AppController.profile.inactiveReason);

            try {
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage(AppController.profile.inactiveReason)
                        .setPositiveButton(TextUtils.isEmpty(AppController.profile.paymentUrl) ? "OK" : "Pay Now", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                                if (!TextUtils.isEmpty(AppController.profile.paymentUrl)) {
                                    openApp(FinanceActivity.class);

                                }
                            }

                        })
                        .show();
            }catch (Exception e){
            }
            // Returning here leaves the grid without an adapter and leaves any pending navigateTo
            // unconsumed.
            return;
        }

        // A null view means only a real appMessage is shown; the "..." placeholder appears only
        // for button taps.
        onShowMessage(null);
        final AppMenuAdapter adapter = new AppMenuAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter's item id, not the grid position, chooses the screen.
                openView(l, (AppMenuItem) adapter.getItem(position));
            }
        });

        // Any non-empty navigateTo opens the "notifications" app page once, whatever its value.
        if(!StringUtil.isEmpty(AppController.navigateTo)){
            // Cleared before opening, so a later onCreate does not repeat the navigation.
            AppController.navigateTo = null;
            AppMenuItem item = new AppMenuItem();
            item.appPage = "notifications";
            openMenuView(item);
        }

    }

    /**
     * Logout goes through the same confirm dialog as the back button rather than leaving directly.
     */
    public void onLogout(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // "Leave" clears the session and closes this screen, "Go Home" opens HomeScreeenActivity
        // and closes this one, and "Cancel" only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Are you sure you want to leave?")
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        AppController.getInstance().clearSession();
                        finish();
                    }

                })
                .setNeutralButton("Go Home", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                       onHome(null);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                })
                .show();
    }


    private void openView(long id, AppMenuItem menuItem) {
        // Checks the current active flag at tap time, not the value seen when onCreate ran.
        if(!AppController.profile.active) {
            onShowMessage("Note", AppController.profile.inactiveReason);
            return ;
        }
        // The id is cast to int. Ids 1 to 19 and 23 open fixed screens, 21 and 22 open the
        // external app ids from menuItems, and any other id, including 20, falls through to
        // openMenuView.
        switch ((int) id) {
            case 1:
                openApp(CalanderActivity.class);
                break;
            case 2:
                openApp(DiaryActivity.class);
                break;
            case 3:
                openApp(RemarksActivity.class);
                break;
            case 4:
                openApp(ExamActivity.class);
                break;

            case 5:
                openApp(ResultActivity.class);
                break;

            case 6:
                openApp(AssessmentsActivity.class);
                break;

            case 7:
                openApp(AttendanceActivity.class);
                break;

            case 8:
                openApp(TransportActivity.class);
                break;

            case 9:
                openApp(FinanceActivity.class);
                break;

            case 10:
                openApp(HostelActivity.class);
                break;

            case 11:
                openApp(TimetableActivity.class);
                break;

            case 12:
                openApp(NotificationsActivity.class);
                break;

            case 13:
                openApp(OpenQuizeActivity.class);
                break;

            case 14:
                openApp(DailyWorkActivity.class);
                break;

            case 15:
                openApp(KnowledgeBaseHomeActivity.class);
                break;

            case 16:
                openApp(FeedbackActivity.class);
                break;

            case 17:
                openApp(AssignmentsActivity.class);
                break;

            case 18:
                openApp(ClassRoomActivity.class);
                break;

            case 19:
                openApp(OpenQuizeTestsActivity.class);
                break;

            case 21:
                openApp(AppController.profileList.menuItems.externalApp1Id);
                break;

            case 22:
                openApp(AppController.profileList.menuItems.externalApp2Id);
                break;

            case 23:
                openApp(TodayScheduleActivity.class);
                break;



            default:
                openMenuView(menuItem);
                break;

        }
    }

    /**
     * A non-empty url takes precedence over appPage, and an item with neither does nothing. The
     * app-page URL is built with no separator before "r=", so appPagesBaseUrl must already end
     * with one. For example, page "notifications" gives base + "r=notifications&at=" + token +
     * "&st=" + sessionToken.
     */
    private void openMenuView(AppMenuItem menuItem) {
        if(!StringUtil.isEmpty(menuItem.url)) {
            showWebPage(menuItem.url, menuItem.embaded, null);
        }else if(!StringUtil.isEmpty(menuItem.appPage)) {
            String appUrl = AppController.profileList.appPagesBaseUrl + "r=" + menuItem.appPage
                    + "&at=" + AppController.profileList.token + "&st=" + AppController.profile.sessionToken;
            showWebPage(appUrl, true, null);
        }
    }

    public void onHome(View view){
        // Opens the home screen and finishes this activity, so this screen does not stay beneath
        // it.
        openApp(HomeScreeenActivity.class);
        finish();
    }

    public void onProfile(View view){
        // onProfile and onLive both stop with the inactive reason instead of opening anything
        // while the profile is inactive.
        if(!AppController.profile.active) {
            showInfoMessage("", AppController.profile.inactiveReason);
            return ;
        }
        openApp( StudentProfileActivity.class);
    }

    public void onFacebook(View view){
        // First tries the Facebook app URI scheme wrapping the profile link. If starting that
        // throws, for example an ActivityNotFoundException when no app handles the scheme, it
        // opens the raw link instead, and a second failure is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + AppController.profile.facebook));
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppController.profile.facebook));
                startActivity(intent);
            }catch (Exception ex){

            }
        }
    }

    public void onLive(View view){
        if(!AppController.profile.active) {
            showInfoMessage("", AppController.profile.inactiveReason);
            return ;
        }
        onOpenLive(AppController.profile.live);
    }

    public void onShowMessage(View view){
        // The profile null check lets this run even when it is reached without the guard that
        // onCreate performs.
        if(AppController.profile != null && !TextUtils.isEmpty(AppController.profile.appMessage)){
            onShowMessage("Notification", AppController.profile.appMessage);
        }else if(view != null){
            onShowMessage("Notification", "...");
        }
    }
}
