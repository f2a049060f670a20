/*
 * Lets the user pick one of eight body types for the gender chosen earlier, then records the pick
 * and opens the camera screen. onCreate loads a banner ad and an interstitial, reads the static
 * MainActivity.boolForGenderSelection flag to pick which row of eight frames to show, and
 * registers this activity as the click listener of each frame. onClick turns the tapped frame's id
 * into a number from 1 to 8, stores it in the static MainActivity.position and hands off to
 * CamaraActivity, while back returns to MainActivity. Both exits clear admobshown_type_select
 * first, so the interstitial only pops up while the user is still choosing.
 */
package com.zenratia.xray.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SelectBodyTypeActivity extends Activity implements View.OnClickListener {

    /**
     * Created and loaded in onCreate; it is shown from its own listener once loading finishes, not
     * at a fixed point in the flow.
     */
    private InterstitialAd interstitialAd;

    ImageView imgBodySelection, imgHeader;
    Context context;
    /**
     * The eight frames of whichever gender row is shown; each gets this activity as its click
     * listener, and onClick tells them apart by view id.
     */
    FrameLayout[] selectBodyTypeArray;

    LinearLayout liner_male, liner_female, bannerLayout;

    // Cleared once a body type is picked, or on back, so a late-loading interstitial is not shown
    boolean admobshown_type_select = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.try_new_select_body_type_activity);




        // The banner loads on its own and needs no callback; only the interstitial is tied to the
        // selection flag.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));

        Toast.makeText(this, "Please wait ad loading...", 100).show();
        // The listener is set before loadAd below, so the load result is delivered to it.
        interstitialAd.setAdListener(new AdListener()
        {
            public void onAdLoaded()
            {
                // The ad may finish loading after the user has already picked or gone back; the
                // flag keeps it from showing then.
                if(admobshown_type_select) interstitialAd.show();

            }

            // A failed load is ignored, so the screen simply works without an interstitial.
            public void onAdFailedToLoad(int paramAnonymousInt)
            {

            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Keeps the display on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_new);


        context = this;

        liner_male = (LinearLayout) findViewById(R.id.lin_male);
        liner_female = (LinearLayout) findViewById(R.id.lin_female);


        imgBodySelection = (ImageView) findViewById(R.id.foto_cuerpos_xray);
        imgHeader = (ImageView) findViewById(R.id.ima_titu_body_xray);


        // True shows the female row and wires its frames; false shows the male row and hides the
        // female one. The layout must hold all eight ids of the chosen set, since findViewById
        // returns null for a missing id and setOnClickListener would then throw.
        if (MainActivity.boolForGenderSelection) {

            liner_female.setVisibility(View.VISIBLE);
            selectBodyTypeArray = new FrameLayout[8];

            selectBodyTypeArray[0] = (FrameLayout) findViewById(R.id.fr_cuerpo1_xray);
            selectBodyTypeArray[1] = (FrameLayout) findViewById(R.id.fr_cuerpo2_xray);
            selectBodyTypeArray[2] = (FrameLayout) findViewById(R.id.fr_cuerpo3_xray);
            selectBodyTypeArray[3] = (FrameLayout) findViewById(R.id.fr_cuerpo4_xray);
            selectBodyTypeArray[4] = (FrameLayout) findViewById(R.id.fr_cuerpo1_xray1);
            selectBodyTypeArray[5] = (FrameLayout) findViewById(R.id.fr_cuerpo2_xray1);
            selectBodyTypeArray[6] = (FrameLayout) findViewById(R.id.fr_cuerpo3_xray1);
            selectBodyTypeArray[7] = (FrameLayout) findViewById(R.id.fr_cuerpo4_xray1);

            for (int i = 0; i < selectBodyTypeArray.length; i++) {
                selectBodyTypeArray[i].setOnClickListener(this);
            }

        } else {
            liner_male.setVisibility(View.VISIBLE);
            liner_female.setVisibility(View.GONE);
            selectBodyTypeArray = new FrameLayout[8];

            selectBodyTypeArray[0] = (FrameLayout) findViewById(R.id.fr_cuerpo1_xray_male);
            selectBodyTypeArray[1] = (FrameLayout) findViewById(R.id.fr_cuerpo2_xray_male);
            selectBodyTypeArray[2] = (FrameLayout) findViewById(R.id.fr_cuerpo3_xray_male);
            selectBodyTypeArray[3] = (FrameLayout) findViewById(R.id.fr_cuerpo4_xray_male);

            selectBodyTypeArray[4] = (FrameLayout) findViewById(R.id.fr_cuerpo1_xray_male1);
            selectBodyTypeArray[5] = (FrameLayout) findViewById(R.id.fr_cuerpo2_xray_male1);
            selectBodyTypeArray[6] = (FrameLayout) findViewById(R.id.fr_cuerpo3_xray_male1);
            selectBodyTypeArray[7] = (FrameLayout) findViewById(R.id.fr_cuerpo4_xray_male1);

            for (int i = 0; i < selectBodyTypeArray.length; i++) {
                selectBodyTypeArray[i].setOnClickListener(this);
            }

        }


    }

    /**
     * Finishing here removes this screen from the back stack, so back from the camera screen does
     * not land on the selection again.
     */
    private void goToCameraActivity() {
        Intent cameraIntent = new Intent(getApplicationContext(), CamaraActivity.class);
        startActivity(cameraIntent);
        finish();
    }

    private void goToMainActivity() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Does not call super; instead of just closing, it starts MainActivity afresh and finishes
     * this screen.
     */
    public void onBackPressed() {
        admobshown_type_select = false;
        goToMainActivity();

    }

    @Override
    public void onClick(View v) {

        // Both gender sets share one numbering: cuerpo1 to cuerpo4 give 1 to 4, and the ids ending
        // in 1 give 5 to 8. For example fr_cuerpo3_xray1 and fr_cuerpo3_xray_male1 both store 7.
        switch (v.getId()) {
            case R.id.fr_cuerpo1_xray:
                admobshown_type_select = false;
                // Set before the camera screen starts, since that screen is left to read the
                // choice from this static field.
                MainActivity.position = 1;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo3_xray:
                admobshown_type_select = false;
                MainActivity.position = 3;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo1_xray1:
                admobshown_type_select = false;
                MainActivity.position = 5;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo3_xray1:
                admobshown_type_select = false;
                MainActivity.position = 7;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo2_xray:
                admobshown_type_select = false;
                MainActivity.position = 2;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo4_xray:
                admobshown_type_select = false;
                MainActivity.position = 4;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo2_xray1:
                admobshown_type_select = false;
                MainActivity.position = 6;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo4_xray1:
                admobshown_type_select = false;
                MainActivity.position = 8;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo1_xray_male:
                admobshown_type_select = false;
                MainActivity.position = 1;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo3_xray_male:
                admobshown_type_select = false;
                MainActivity.position = 3;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo1_xray_male1:
                admobshown_type_select = false;
                MainActivity.position = 5;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo3_xray_male1:
                admobshown_type_select = false;
                MainActivity.position = 7;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo2_xray_male:
                admobshown_type_select = false;
                MainActivity.position = 2;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo4_xray_male:
                admobshown_type_select = false;
                MainActivity.position = 4;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo2_xray_male1:
                admobshown_type_select = false;
                MainActivity.position = 6;
                goToCameraActivity();

                break;

            case R.id.fr_cuerpo4_xray_male1:
                admobshown_type_select = false;
                MainActivity.position = 8;
                goToCameraActivity();

                break;

            // Taps on any other view with this listener change nothing and stay on this screen.
            default:
                break;
        }
    }

}
