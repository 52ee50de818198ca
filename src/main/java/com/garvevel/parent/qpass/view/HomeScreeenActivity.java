/*
 * Shows the signed-in family's home: a two-tab pager with the student list and the gallery, plus
 * the school name from AppController.profileList. Half a second after creation it checks whether
 * notifications are on, then shows any instant message from the profile list. Picking a student
 * stores that entry in AppController.profile and moves to HomeActivity. Logout sends a "logout"
 * request through loadData, and either DataHandler callback can then clear the session, the stored
 * login and the local database. Leaving with Back clears only the session.
 */
package com.garvevel.parent.qpass.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtetor.garvevel.parent.ac2401qpass.FlashActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.BaseDao;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.StringUtil;

import java.io.Serializable;

public class HomeScreeenActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screeen);

        // With a pending AppController.navigateTo, the first student opens at once. finish only
        // marks this activity to close, so the rest of onCreate still runs.
        if (!StringUtil.isEmpty(AppController.navigateTo))
            onStudent1(null);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        ((TextView) findViewById(R.id.sclname)).setText(AppController.profileList.schoolName);

        loadAdd();
        // After 500 ms, the notification check and the instant message run one after the other on
        // the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNotificationStatus();
                showMessage();
            }
        }, 500);
    }

    /**
     * Does nothing when notifications are enabled for the app. Otherwise, when SDK_INT is TIRAMISU
     * or higher, a dialog offers the app's notification settings screen. Below that,
     * requestPermissions is called for POST_NOTIFICATIONS with request code 1.
     */
    private void checkNotificationStatus() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
        if (!notificationManager.areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                new AlertDialog.Builder(HomeScreeenActivity.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Notification Permission")
                        .setMessage("Notification permission is required, Please allow notification permission from setting")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // EXTRA_APP_PACKAGE points the settings screen at this package,
                                // and FLAG_ACTIVITY_NEW_TASK starts it as its own task.
                                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra(Settings.EXTRA_APP_PACKAGE, HomeScreeenActivity.this.getPackageName())
                                        .putExtra(Settings.EXTRA_CHANNEL_ID, "channel_id");

                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .show();
            } else {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }
    }

    /**
     * Opens ShowMessageActivity only when instantMessage is non-empty. It passes the names "title"
     * and "message" with their values at the same array positions.
     */
    private void showMessage() {
        if (!StringUtil.isEmpty(AppController.profileList.instantMessage)) {
            openApp(ShowMessageActivity.class, new String[]{"title", "message"}, new Serializable[]{"Notification", AppController.profileList.instantMessage});
        }
    }

    @Override
    public void dataUpdated(StudentProfileList data, boolean viaNetwork) {
        hideProgress();
        new android.app.AlertDialog.Builder(HomeScreeenActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(data.msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppController.getInstance().clearSession();
                        // finish does not stop this handler. The saved login is still overwritten
                        // with an empty StudentAuthRequest, and the local database is cleaned,
                        // after it.
                        finish();
                        DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), new StudentAuthRequest(), true);
                        new BaseDao(HomeScreeenActivity.this).cleanDatabase(HomeScreeenActivity.this);
                    }
                }).show();
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        new android.app.AlertDialog.Builder(HomeScreeenActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Could not clear session, do you want logout anyway?")
                .setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppController.getInstance().clearSession();
                        finish();
                        DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), new StudentAuthRequest(), true);
                        new BaseDao(HomeScreeenActivity.this).cleanDatabase(HomeScreeenActivity.this);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }

    /**
     * Needs at least one student in profileList, or get throws IndexOutOfBoundsException. finish
     * takes this screen off the back stack.
     */
    public void onStudent1(View view) {
        AppController.profile = AppController.profileList.students.get(0);
        openApp(HomeActivity.class);
        finish();
    }

    /**
     * Same as onStudent1 for the second entry; a list with fewer than two students throws from
     * get.
     */
    public void onStudent2(View view) {
        AppController.profile = AppController.profileList.students.get(1);
        openApp(HomeActivity.class);
        finish();
    }

    /**
     * Picks the third entry; a list with fewer than three students throws from get.
     */
    public void onStudent3(View view) {
        AppController.profile = AppController.profileList.students.get(2);
        openApp(HomeActivity.class);
        finish();
    }

    /**
     * Picks the fourth entry; a list with fewer than four students throws from get.
     */
    public void onStudent4(View view) {
        AppController.profile = AppController.profileList.students.get(3);
        openApp(HomeActivity.class);
        finish();
    }

    /**
     * This screen stays open, so Back from AddSiblingActivity returns here.
     */
    public void addSibling(View view) {
        openApp(AddSiblingActivity.class);
    }

    /**
     * Reopens FlashActivity and closes this screen.
     */
    public void onReload(View view) {
        openApp(FlashActivity.class);
        finish();
    }

    /**
     * Only asks for confirmation here. The request's result arrives later in dataUpdated or
     * dataUpdateError.
     */
    public void onLogout(View view) {
        new android.app.AlertDialog.Builder(HomeScreeenActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        loadData("logout", HomeScreeenActivity.this, null);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    /**
     * Offers a store update when the server's appVersion is above zero and above the installed
     * versionCode, for example 12 against 10. A value of 0, an equal or lower value, Remind later,
     * or any exception all lead to showMessage. Update Now opens the store without it.
     */
    public void checkForUpdate() {
        try {
            if (AppController.profileList.appVersion > 0) {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                if (AppController.profileList.appVersion > pInfo.versionCode) {
                    new android.app.AlertDialog.Builder(HomeScreeenActivity.this)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle("Confirm")
                            .setMessage("New version of App is available")
                            .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                }
                            })
                            .setNegativeButton("Remind later", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    showMessage();
                                }
                            }).show();
                } else {
                    showMessage();
                }
            } else {
                showMessage();
            }
        } catch (Exception ex) {
            showMessage();
        }
    }

    /**
     * Leaving clears the web session (see AppController.clearSession); every start signs in again.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back closes this screen only through OK.
        new android.app.AlertDialog.Builder(HomeScreeenActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Are you sure you want to leave?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppController.getInstance().clearSession();
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    /**
     * Set each time the adapter builds the page at position 1.
     */
    private GalleryFragment galleryFragment;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Holds two fixed pages. FragmentPagerAdapter calls getItem only when it has no fragment for a
     * position yet, so each page's fragment is built once and then reused.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = StudentListFragment.newInstance(HomeScreeenActivity.this);
                    break;
                case 1:
                    galleryFragment = GalleryFragment.newInstance();
                    fragment = galleryFragment;
                    break;
                default:
                    // Not reached while getCount returns 2; if it were, it would fall back to the
                    // student list.
                    fragment = StudentListFragment.newInstance(HomeScreeenActivity.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond 1 get a null title.
            String title = null;
            switch (position) {
                case 0:
                    title = "Home";
                    break;
                case 1:
                    title = "Gallery & News";
                    break;
            }
            return title;
        }
    }

}
