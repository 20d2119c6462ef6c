/*
 * Sets up the home screen's navigation drawer. drawerSetup links the drawer toggle to the toolbar.
 * It loads the saved user name, picture URI and email from default SharedPreferences into
 * GlobalsVariables and shows the login state. It then gives each menu row a click handler that
 * opens a FragHelper screen, a share or rate action, or a web page, and then closes the drawer.
 * Closing goes through drawerClse, which first hides the host's two loaders. That path and the
 * logout dialog cast the Activity or Context to HomeActivity, so any other host fails with
 * ClassCastException.
 */
package maan.babbu.com.babbumaan.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.activities.LoginActivity;

public class DrawerHelper {

    /**
     * Expects the activity layout to contain nav_view with every row and text view looked up
     * below; a missing id yields null and the later setOnClickListener call throws. Each call adds
     * another toggle listener to the drawer.
     */
    public static void drawerSetup(final Activity context, Toolbar toolbar, final DrawerLayout drawer) {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                context, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();
        final NavigationView navigationView = (NavigationView) context.findViewById(R.id.nav_view);
        LinearLayout row1 = (LinearLayout) navigationView.findViewById(R.id.row1);
        LinearLayout row2 = (LinearLayout) navigationView.findViewById(R.id.row2);
        LinearLayout row3 = (LinearLayout) navigationView.findViewById(R.id.row3);
        LinearLayout row4 = (LinearLayout) navigationView.findViewById(R.id.row4);
        LinearLayout row5 = (LinearLayout) navigationView.findViewById(R.id.row5);
        LinearLayout row6 = (LinearLayout) navigationView.findViewById(R.id.row6);
        LinearLayout row7 = (LinearLayout) navigationView.findViewById(R.id.row7);
        LinearLayout row_exclusive = (LinearLayout) navigationView.findViewById(R.id.row_exclusive);
        LinearLayout row_playlist = (LinearLayout) navigationView.findViewById(R.id.row_playlist);
        LinearLayout row8 = (LinearLayout) navigationView.findViewById(R.id.row8);
        LinearLayout row9 = (LinearLayout) navigationView.findViewById(R.id.row9);
        LinearLayout row10 = (LinearLayout) navigationView.findViewById(R.id.row10);
        LinearLayout row11 = (LinearLayout) navigationView.findViewById(R.id.row11);
        LinearLayout rowStore = (LinearLayout) navigationView.findViewById(R.id.rowStore);
        LinearLayout rowOneHope = (LinearLayout) navigationView.findViewById(R.id.rowOneHope);
        LinearLayout loginBtn = (LinearLayout) navigationView.findViewById(R.id.loginBtn);
        final TextView loginBtnText = (TextView) navigationView.findViewById(R.id.loginBtnText);
        final TextView usernametext = (TextView) navigationView.findViewById(R.id.usernametext);
        CircleImageView profile_image = (CircleImageView) navigationView.findViewById(R.id.profile_image);

        // A key that was never saved reads as null, and each read overwrites the shared static
        // values in GlobalsVariables.
        final SharedPreferences aSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        GlobalsVariables.SAVE_USERNAME_VALUE = aSharedPreferences.getString(GlobalsVariables.SAVE_USERNAME_KEY, null);
        GlobalsVariables.SAVE_USERURI_VALUE = aSharedPreferences.getString(GlobalsVariables.SAVE_USERURI_KEY, null);
        GlobalsVariables.SAVE_USEREMAIL_VALUE = aSharedPreferences.getString(GlobalsVariables.SAVE_USEREMAIL_KEY, null);

        // A null URI leaves the layout's default picture. An empty string sets the placeholder
        // drawable. Any other value is loaded through ImageHelper.
        if (GlobalsVariables.SAVE_USERURI_VALUE != null) {
            if (GlobalsVariables.SAVE_USERURI_VALUE.length() != 0) {
                ImageHelper.LoadAudioImage_grid(context, GlobalsVariables.SAVE_USERURI_VALUE, profile_image);
            } else {
                profile_image.setImageResource(R.drawable.ic_user_drewer);
            }
        }

        // Must run after the preferences are read, since it takes the name from GlobalsVariables.
        idLoggedIn(usernametext, loginBtnText);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is judged from the name text that idLoggedIn just set. If a name is
                // shown, the logout dialog opens and the drawer stays open until Yes. Otherwise
                // LoginActivity starts and the drawer closes.
                if (usernametext.getText().toString().length() != 0) {
                    logoutDialog(context, usernametext, drawer);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    drawerClse(drawer, context);
                }

            }
        });

        // The row handlers each open their destination first and only then close the drawer and
        // hide the loaders.
        row1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_Home(context);
                drawerClse(drawer, context);
            }
        });
        row2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_Awards(context);
                drawerClse(drawer, context);
            }
        });
        row3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_MusicList(context);
                drawerClse(drawer, context);
            }
        });
        row4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_Movies(context);
                drawerClse(drawer, context);
            }
        });
        row5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_Videos(context);
                drawerClse(drawer, context);
            }
        });
        row10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_Fans(context);
                drawerClse(drawer, context);
            }
        });

        row_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_RecentPlaylist(context);
                drawerClse(drawer, context);
            }
        });

        // Share and rate hand off to ShareIntentHelper instead of opening a fragment.
        row6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareIntentHelper.appShare(context);
                drawerClse(drawer, context);
            }
        });
        row_exclusive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_Exclusive_List(context);
                drawerClse(drawer, context);
            }
        });
        row7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragHelper.Frag_Aboutus(context);
                drawerClse(drawer, context);
            }
        });
        // Only closes the drawer; it opens no screen.
        row8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerClse(drawer, context);
            }
        });
        row9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragHelper.Frag_Privacy(context);
                drawerClse(drawer, context);
            }
        });
        row11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareIntentHelper.rateApp(context);
                drawerClse(drawer, context);
            }
        });
        // Store and One Hope open the configured web addresses in the in-app web view fragment,
        // each with its own title.
        rowStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragHelper.Frag_WebVIew(context, ApiHelper.linkStore, "Store");
                drawerClse(drawer, context);
            }
        });
        rowOneHope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragHelper.Frag_WebVIew(context, ApiHelper.linkOnewhope, "One hope one chance");
                drawerClse(drawer, context);
            }
        });
    }


    /**
     * TextView treats a null text as empty, so a null or empty saved name both count as logged
     * out. The button then reads "LOGIN" and the name is GONE, taking no layout space.
     */
    private static void idLoggedIn(TextView usernametext, TextView loginBtnText) {

        usernametext.setText(GlobalsVariables.SAVE_USERNAME_VALUE);
        if (usernametext.getText().toString().length() != 0) {
            loginBtnText.setText("LOGOUT");
            usernametext.setVisibility(View.VISIBLE);
        } else {
            loginBtnText.setText("LOGIN");
            usernametext.setVisibility(View.GONE);
        }

    }


    /**
     * The context must be a HomeActivity, because the Yes handler casts it.
     */
    static void logoutDialog(final Context context, TextView usernametext, final DrawerLayout drawer) {
        final Dialog dialog = new Dialog(context);
        // Drops the default title bar so the dialog_logout layout fills the whole dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);


        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Armata-Regular.ttf");
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fonts/ARLRDBD.TTF");

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes and the loaders hide, then the stored user details are
                // cleared. The home screen rebuild is queued for 500 ms later.
                drawerClse(drawer, (HomeActivity) context);
                GlobalFunctions.clearUserDetail((HomeActivity) context);
                // A Handler built inside a click handler binds to the main thread's looper, so the
                // rebuild runs on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        FragHelper.recreate_HOME((HomeActivity) context);
                    }
                }, 500);
                // Runs at once, before the delayed rebuild, so the dialog is gone when home is
                // recreated.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Hides both loaders before closing, so a screen opened from the menu never shows a leftover
     * spinner. START is the left edge in left-to-right layouts.
     */
    private static void drawerClse(DrawerLayout drawer, Activity context) {
        hideLoaders(context);
        drawer.closeDrawer(Gravity.START);
    }

    private static void hideLoaders(Activity context) {
        // Throws ClassCastException when the drawer is hosted by any activity other than
        // HomeActivity.
        HomeActivity activity = (HomeActivity) context;
        activity.secondary_loader_Hide();
        activity.primaryloader_Hide();
    }

}
