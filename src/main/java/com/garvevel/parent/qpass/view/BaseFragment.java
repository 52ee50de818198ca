/*
 * Fragment counterpart of BaseActivity, giving fragments the same progress dialog, header filling
 * and screen-launch helpers. They work against the fragment's host activity, or against the root
 * view passed to loadAdd.
 */
package com.garvevel.parent.qpass.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;

import java.io.Serializable;

public class BaseFragment extends Fragment {
    private ProgressDialog progDailog;

    public void showProgress(String msg) {
        // Needs the fragment to be attached, since getActivity supplies the dialog's context.
        progDailog = ProgressDialog.show(getActivity(), "", msg, true);

    }

    public void hideProgress() {
        if (progDailog != null) {
            // Unlike the activity version, dismiss errors are not caught here.
            progDailog.dismiss();
        }
    }
    /**
     * Fills header views found under the given root view. profileList is read outside any try, so
     * it must be loaded before this is called.
     */
    public void loadAdd(View view) {
        if(view.findViewById(R.id.sclname) != null) {
            ((TextView)view.findViewById(R.id.sclname)).setText(AppController.profileList.schoolName);
        }
        if(view.findViewById(R.id.scllogo) != null) {
            ((CircularNetworkImageView) view.findViewById(R.id.scllogo)).
                    setImageUrl(AppController.profileList.schoolLogo, AppController.getInstance().getImageLoader());
        }
        try {
            // When showLogo is set, the ad banner is swapped for the logo banner, as in the
            // activity version.
            if (AppController.showLogo) {
                if (view.findViewById(R.id.addBanner) != null) {
                    view.findViewById(R.id.addBanner).setVisibility(View.GONE);
                }
                try {
                    if (view.findViewById(R.id.logoBanner) != null) {
                        view.findViewById(R.id.logoBanner).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
            // A null profile throws here and is swallowed by the surrounding catch.
            if(view.findViewById(R.id.name) != null) {
                ((TextView) view.findViewById(R.id.name)).setText(AppController.profile.name + " | " +AppController.profile.clss);
            }

        } catch (Exception e){

        }

    }

    public void openApp(Class activity) {
        openApp(activity, new String[]{}, new Serializable[]{});

    }

    /**
     * Same index pairing as BaseActivity.openApp: a property is sent only while a value exists at
     * its position.
     */
    public void openApp(Class activity, String[] properties, Serializable[] values) {
        Intent intent = new Intent(getContext(), activity);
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
}
