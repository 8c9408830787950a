/*
 * Shows an about screen: an app name and creation date followed by a fixed company text, the site
 * URL styled as underlined bold italic text, and a change-log string. onCreate first runs
 * checklogin, which loads the menu and closes the screen unless static login state on
 * Act_TAVL_Login shows a logged-in admin filter; the views are filled only if the activity is not
 * finishing. The site and change-log views open a browser and the change-log activity through
 * their click handlers. Every handled options-menu item hands navigation to MenuController with
 * this screen's name and then finishes this activity.
 */
package com.solraRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_AboutUs extends Activity {

    /**
     * Bound in Initialization; they stay null if checklogin ends the activity first.
     */
    TextView tv, tvSiteLink, tvChangeLog;
    /**
     * Identifies this screen to every MenuController call.
     */
    private String ActivityName = "TAVLAboutUs";
    private final Logger LOG =
            LoggerFactory.getLogger(" ABOUT_SCREEN ");

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The try also covers super.onCreate and setContentView, so any exception thrown during
        // creation is passed to MenuController.LogExpection together with the user details from
        // UserInfo.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_tavl_aboutus);
            checklogin();
            // checklogin may call finish(); skipping Initialization then avoids filling views on a
            // screen that is closing.
            if (isFinishing()) return;
            LOG.info("Authorization Verified..");
            Initialization();
            LOG.info("Initialized..");

        } catch (Exception ex) {

            new MenuController(getApplicationContext()).LogExpection(LOG,ex,"UserName : "+UserInfo.get_name()+", ClientID : "
                    +UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+ UserInfo.getRoleId());

        }
    }

    public void Initialization() {

        // Must run after setContentView, or findViewById cannot find these views.
        tv = (TextView) findViewById(R.id.tvUserName);
        tvSiteLink = (TextView) findViewById(R.id.tvSiteLink);
        tvChangeLog = (TextView) findViewById(R.id.tvChangeLog);

        tv.setText(getResources().getString(R.string.app_name)
                + ", Created : "
                + getResources().getString(R.string.app_creation_date)
                + "\nMade By: NORTHWIND DEVICES PVT LTD\nAll Copyrights Reserved By Northwind Devices\n\nOur vision is to provide added value for people and companies by creating electronical devices and solutions, which are based on the latest achievements of science and technology.\n\nWe aim to help people to integrate the latest technologies in real life, what would bring more cosiness, comfort, freedom of mobility and security to their everyday life.\n\nWe seek to make all our solutions an important part of people live");

        // The three spans cover the whole URL string; the two StyleSpans combine into bold italic,
        // and flag 0 sets no span inclusion behaviour.
        SpannableString content =new SpannableString(getResources().getString(R.string.teltonika_website_url));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
        content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);

        tvSiteLink.setText(content);
        tvChangeLog.setText(getResources().getString(R.string.TAVL_SCREEN_Change_Log));
    }

    public void checklogin() {

        // The menu is loaded before the login test, so it runs even for a session that is about to
        // be logged out.
        new MenuController(getApplicationContext()).load_menuItems(ActivityName,this);
        // A valid session needs loginstatus to equal exactly 1 and filterAdminUser to be non-null
        // and non-empty; anything else leads to logout and finish.
        if(Act_TAVL_Login.loginstatus !=1 || Act_TAVL_Login.filterAdminUser==null || "".equals(Act_TAVL_Login.filterAdminUser) )
        {
            new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
            finish();
            LOG.info("Unauthorized Logout..");
        }
    }


    public void SiteLink_onClick(View view) {
        LOG.info("Site Link Clicked..");

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.teltonika_website_url)));
        // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task rather than this app's task.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
    }


    public void ChangeLog_onClick(View view) {
        LOG.info("Moving to Change Log  ....");
        Intent in = new Intent();
        in.setClass(this, Act_TAVL_ChangeLog.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started with request code 0, and the change-log activity runs in a new task.
        startActivityForResult(in, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item delegates to MenuController, finishes this screen and returns true to
        // consume the event. Both the Up/Home icon and action_visit_site pass the site URL to
        // Menu_Home_Icon. Unknown ids go to the superclass.
        switch (item.getItemId()) {
// Respond to the action bar's Up/Home button
            case android.R.id.home:
                new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                finish();
                return true;

            case R.id.action_home:
                // Passes the same static login fields that checklogin tests.
                new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus,Act_TAVL_Login.filterAdminUser);
                finish();
                return true;

            case R.id.action_visit_site:
                new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.teltonika_website_url));
                finish();
                return true;

            case R.id.action_refresh:
                new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
                finish();
                return true;

            case R.id.action_about:
                new MenuController(getApplicationContext()).Menu_About(ActivityName);
                finish();
                return true;

            case R.id.action_setting:
                new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
                finish();
                return true;

            case R.id.action_logout:
                new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
                finish();
                return true;
            case R.id.action_search:
                new MenuController(getApplicationContext()).Menu_Search(ActivityName);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
