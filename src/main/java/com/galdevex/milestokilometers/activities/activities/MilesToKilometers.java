/*
 * Converts between miles and kilometres on one Android screen. Two fields are edited through an
 * on-screen digit pad, and a text watcher on whichever field has focus recomputes the other. Flags
 * kept in TinyDB decide, at launch and on back press, which one-off dialogs appear: a welcome
 * dialog that waits on a native ad, announcement, feedback and rating dialogs, and an exit
 * notification that reopens the screen. A banner ad loads at startup. Each intent the activity
 * starts directly goes through startActivitySafely, so a missing handler does not crash it.
 */
package com.galdevex.milestokilometers.activities.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.galdevex.milestokilometers.R;
import com.galdevex.milestokilometers.activities.utils.Constants;
import com.galdevex.milestokilometers.activities.utils.TinyDB;
import com.safedk.android.utils.Logger;

import java.text.DecimalFormat;

public class MilesToKilometers extends AppCompatActivity implements View.OnClickListener {
    private EditText etMiles;
    private EditText etKilometers;
    /**
     * Exact kilometres in one international mile, used by Converter_m2km, so 10 miles becomes
     * 16.09344 km.
     */
    private double kilometersPerMile = 1.609344;
    /**
     * Miles per kilometre, rounded to six decimals; Converter_km2m multiplies by it, so 5 km
     * becomes 3.106855 miles.
     */
    private double milesPerKilometer = 0.621371;
    private Button calc_button, button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, btnPoint, btnReset, btnDel, btnMoreApps;
    private float etInput;
    private TinyDB tinyDB;
    /**
     * These two are preference keys for the exit sequence in onBackPressed, not display text.
     */
    private String firstTime = "First";
    private String secondTime = "Second";
    /**
     * Shared by WelcomeMsg and both rating dialogs. Button and rating handlers close whatever
     * dialog this field holds when they run, so each builder assigns it before showing.
     */
    public AlertDialog rateDialog;
    private MaxAdView maxAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_event_point);
        tinyDB = new TinyDB(this);
        etMiles = findViewById(R.id.etFirst);
        etKilometers = findViewById(R.id.etSecond);
        // Each field gets its own watcher. A watcher acts only while its field has focus, so the
        // converter's setText on the other field does not start a conversion back.
        etMiles.addTextChangedListener(new GenericTextWatcher(etMiles));
        etKilometers.addTextChangedListener(new GenericTextWatcher(etKilometers));

          /*Disable default keyboard*/
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etMiles.setShowSoftInputOnFocus(false);
            etKilometers.setShowSoftInputOnFocus(false);
        } else {
            etMiles.setTextIsSelectable(true);
            etKilometers.setTextIsSelectable(true);
        }


        button0 = findViewById(R.id.btnZero);
        button1 = findViewById(R.id.btnOne);
        button2 = findViewById(R.id.btnTwo);
        button3 = findViewById(R.id.btnThree);
        button4 = findViewById(R.id.btnFour);
        button5 = findViewById(R.id.btnFive);
        button6 = findViewById(R.id.btnSix);
        button7 = findViewById(R.id.btnSeven);
        button8 = findViewById(R.id.btnEight);
        button9 = findViewById(R.id.btnNine);
        btnPoint = findViewById(R.id.btnPoint);
        btnReset = findViewById(R.id.btnReset);
        btnDel = findViewById(R.id.btnDel);
        btnMoreApps = findViewById(R.id.btnMoreApps);
        adContainer = findViewById(R.id.rlAds);
        // All pad buttons share this activity as listener, and onClick tells them apart by
        // reference.
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        btnPoint.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);

        // Banner loading starts before any dialog is built; its exceptions are caught inside
        // loadBannerAds.
        loadBannerAds();
        // The welcome dialog appears on first launch only: the key defaults to true and is cleared
        // right after the dialog is shown.
        if (tinyDB.getBoolean(Constants.WelcomeMsg, true)) {
            WelcomeMsg();
            tinyDB.putBoolean(Constants.WelcomeMsg, false);
        }
        // At most one of these four prompts runs per launch, in this priority order. Each flag is
        // cleared once its dialog is shown, so a prompt fires once each time its flag is set.
        if (tinyDB.getBoolean(Constants.NewAppAlertMessage, false)) {
            newAppAlert();
            tinyDB.putBoolean(Constants.NewAppAlertMessage, false);
        } else if (tinyDB.getBoolean(Constants.NewVersoinForThisApp, false)) {
            newVersion();
            tinyDB.putBoolean(Constants.NewVersoinForThisApp, false);
        } else if (tinyDB.getBoolean(Constants.FeedBack, false)) {
            FeedBack();
            tinyDB.putBoolean(Constants.FeedBack, false);
        } else if (tinyDB.getBoolean(Constants.RatingAlert, false)) {
            Log.e("values", tinyDB.getBoolean(Constants.NewCheck, false) + " ");
            // Once a rating in showRateDialogOnly sets NewCheck, this prompt is skipped, and
            // RatingAlert is then left set because it is cleared only inside this branch.
            // doNotShowRatingsAlert hides the dialog but still lets RatingAlert be cleared.
            if (!tinyDB.getBoolean(Constants.NewCheck, false)) {
                if (!tinyDB.getBoolean(Constants.doNotShowRatingsAlert, false)) {
                    showRateDialogOnly();
                }
                tinyDB.putBoolean(Constants.RatingAlert, false);
            }
        }
    }

    /**
     * Attaches a listener that makes the layout's banner visible once an ad arrives, then requests
     * an ad. The other callbacks do nothing, and any exception is printed so onCreate continues.
     */
    private void loadBannerAds() {
        try {
            maxAdView = findViewById(R.id.applovin_banner);
            maxAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    maxAdView.setVisibility(android.view.View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
            maxAdView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the menu whose items are handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the super call after acting, so the return value is
        // whatever the base class gives for the item.
        switch (item.getItemId()) {
            case (R.id.feedback):
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@developer.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Miles to Kilometers FeedBack");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Write Your ValueAble FeedBack.");
                startActivitySafely(this, Intent.createChooser(emailIntent, "Send Email"));
                break;
            case (R.id.formula):
                startActivitySafely(this, new Intent(getApplicationContext(), Formula.class));
                break;
            case (R.id.rateUs):
                // The rating entry in the menu honours the opt-out flag but ignores NewCheck,
                // unlike the launch-time prompt.
                if (!tinyDB.getBoolean(Constants.doNotShowRatingsAlert, false)) {
                    showRateDialogOnly();
                }
                break;

            case (R.id.shareApp):
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                // The shared text is an intro line followed by the store link for this package.
                String sAux = "\nUsing Awesome for Calculating Kilometers \n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.galdevex.milestokilometers" + "\n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivitySafely(this, Intent.createChooser(i, "choose one"));

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Digits and the point are inserted at the cursor of the focused field, and the watcher
        // then converts.
        if (v == button0) {
            add_string_break("0");
        } else if (v == button1) {
            add_string_break("1");
        } else if (v == button2) {
            add_string_break("2");
        } else if (v == button3) {
            add_string_break("3");
        } else if (v == button4) {
            add_string_break("4");
        } else if (v == button5) {
            add_string_break("5");
        } else if (v == button6) {
            add_string_break("6");
        } else if (v == button7) {
            add_string_break("7");
        } else if (v == button8) {
            add_string_break("8");
        } else if (v == button9) {
            add_string_break("9");
        } else if (v == btnPoint) {
            add_string_break(".");
        } else if (v == btnReset) {
            // The watcher clears a partner only from the focused field. Clearing both here leaves
            // no stale value whichever field has focus.
            etMiles.setText("");
            etKilometers.setText("");
        } else if (v == btnDel) {
            // add_string_break treats this marker as a backspace and does not insert it.
            add_string_break("del");
        } else if (v == btnMoreApps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivitySafely(this, intent);
        }
    }

    /**
     * Forwards edits of one field to the matching converter. The field is fixed at construction
     * and identified by its id in onTextChanged.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.etFirst:
                    // The focus check keeps conversion one-way: setText from the converter fires
                    // the other field's watcher, which finds no focus and does nothing. When the
                    // focused field becomes empty, its partner is cleared.
                    if (etMiles.hasFocus() && !etMiles.getText().toString().isEmpty()) {
                        Converter_m2km(true);
                    }
                    if (etMiles.hasFocus() && etMiles.getText().toString().isEmpty()) {
                        etKilometers.setText("");
                    }
                    break;
                case R.id.etSecond:
                    if (etKilometers.hasFocus() && !etKilometers.getText().toString().isEmpty()) {
                        Converter_km2m(true);
                    }
                    if (etKilometers.hasFocus() && etKilometers.getText().toString().isEmpty()) {
                        etMiles.setText("");
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Reads the kilometre field, accepting a comma as decimal mark, and writes miles into the
     * other field. A whole result uses the no-fraction pattern and any other keeps up to six
     * decimals: 5 km gives 3.106855 and 0 km gives 0. Text that Double.valueOf rejects, such as a
     * lone point, puts the badformat error on this field and blanks the miles field.
     */
    private void Converter_km2m(boolean multiply) {
        try {
            // Any earlier error is cleared before parsing, so it shows only while the text is
            // invalid.
            etKilometers.setError(null);
            if (!TextUtils.isEmpty(etKilometers.getText().toString())) {
                Double tmp_d;
                if (multiply) {
                    tmp_d = Double.valueOf(etKilometers.getText().toString().replace(',', '.')) * milesPerKilometer;
                } else {
                    tmp_d = Double.valueOf(etKilometers.getText().toString().replace(',', '.')) / milesPerKilometer;
                }

                // Both patterns use the default locale's symbols, so the result may carry a comma,
                // which the replace above accepts if the value is edited later.
                DecimalFormat df = new DecimalFormat("##.######");
                DecimalFormat df2 = new DecimalFormat("##");
                // A zero fraction selects the integer pattern, so 16.0 prints as 16.
                if (tmp_d - Math.floor(tmp_d) == 0) {
                    etMiles.setText(df2.format(tmp_d));
                } else {
                    etMiles.setText(df.format(tmp_d));
                }
            } else {
                etMiles.setText("");
            }
        } catch (Exception ex) {
            etKilometers.setError(getString(R.string.badformat));
            etMiles.setText("");
        }
    }

    /**
     * Mirrors Converter_km2m for the miles field: 10 miles becomes 16.09344 km and 0 stays 0.
     * Unparsable input puts the error on the miles field and clears the kilometres field.
     */
    private void Converter_m2km(boolean multiply) {
        try {
            etMiles.setError(null);
            if (!TextUtils.isEmpty(etMiles.getText().toString())) {
                Double tmp_d;
                if (multiply) {
                    tmp_d = Double.valueOf(etMiles.getText().toString().replace(',', '.')) * kilometersPerMile;
                } else {
                    tmp_d = Double.valueOf(etMiles.getText().toString().replace(',', '.')) / kilometersPerMile;
                }
                DecimalFormat df = new DecimalFormat("##.######");
                DecimalFormat df2 = new DecimalFormat("##");
                if (tmp_d - Math.floor(tmp_d) == 0) {
                    etKilometers.setText(df2.format(tmp_d));
                } else {
                    etKilometers.setText(df.format(tmp_d));
                }
            } else {
                etKilometers.setText("");
            }
        } catch (Exception ex) {
            etMiles.setError(getString(R.string.badformat));
            etKilometers.setText("");
        }
    }

    /**
     * Edits the focused field as if typed: a character goes in at the selection start and the
     * cursor moves one right, or for del the character before the cursor is removed. Example: text
     * 12, cursor at 1, key 5 gives 152 with the cursor at 2. Del at cursor 0 leaves the text
     * unchanged. A selected range is not replaced; only its start is used.
     */
    public void add_string_break(String s) {

        // Falls back to the miles field when neither field has focus.
        EditText editText = findViewById(R.id.etFirst);

        if (findViewById(R.id.etFirst).hasFocus()) {
            editText = findViewById(R.id.etFirst);
        } else if (findViewById(R.id.etSecond).hasFocus()) {
            editText = findViewById(R.id.etSecond);
        }

        int cursorPos = editText.getSelectionStart();
        // A negative start means there is no selection, so the edit goes at the end of the text.
        if (cursorPos < 0) {
            cursorPos = editText.getText().toString().length();
        }

        // The del marker passed by onClick selects the backspace branch; every other value is
        // inserted.
        if (s != "del") {
            String text = editText.getText().toString();
            String newText = text.substring(0, cursorPos) + s + text.substring(cursorPos, text.length());
            // setText resets the cursor and fires the field's watcher, which updates the other
            // field. The cursor is then put back one past the inserted character.
            editText.setText(newText);
            editText.setSelection(cursorPos + 1);
        } else {
            String text = editText.getText().toString();
            // Math.max keeps both the cut and the new cursor at 0 or above when the cursor is
            // already at the start.
            String newText = text.substring(0, Math.max(cursorPos - 1, 0)) + text.substring(cursorPos, text.length());
            editText.setText(newText);
            editText.setSelection(Math.max(cursorPos - 1, 0));
        }
    }


    /**
     * Runs an exit sequence kept in TinyDB. The first back press ever posts the reopen
     * notification and closes. The next press shows the rating dialog and keeps the screen open.
     * Every later press notifies and closes again.
     */
    @Override
    public void onBackPressed() {
        if (tinyDB.getBoolean(firstTime, true)) {
            tinyDB.putBoolean(firstTime, false);
            tinyDB.putBoolean(secondTime, true);
            showNotification();
            finish();
        } else if (tinyDB.getBoolean(secondTime, true)) {
            showRateDialog();
            tinyDB.putBoolean(secondTime, false);
        } else {
            showNotification();
            finish();
        }
    }

    /**
     * Posts a notification whose tap relaunches this activity. Using id 0 means each call replaces
     * the previous notification rather than adding another.
     */
    private void showNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ic_small_transparent);
        } else {
            mBuilder.setSmallIcon(R.drawable.logo);
        }

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_small));
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText("Push to Start Again");
        mBuilder.setAutoCancel(true);
        Intent myIntent = new Intent(this, MilesToKilometers.class);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability, so the immutable flag is used
        // there; older versions use a one-shot intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel. The channel is created, which leaves an
        // existing one with the same id in place, and attached before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default", "Miles to Kilometers Notification", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("default");
        }
        nm.notify(0, mBuilder.build());

    }

    /**
     * Rating dialog used at launch and from the menu, closed on the first rating change. A rating
     * of 4 or more opens the store page. A lower rating sets doNotShowRatingsAlert so the dialog
     * is not offered again. Any rating sets NewCheck, which stops the launch prompt.
     */
    private void showRateDialogOnly() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
        builder.setView(dialogView);
        RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
        TextView tvLater = dialogView.findViewById(R.id.tvLater);
        TextView tvMoreApps = dialogView.findViewById(R.id.tvMoreApps);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= 4) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.galdevex.milestokilometers"));
                    startActivitySafely(MilesToKilometers.this, intent);
                } else {
                    tinyDB.putBoolean(Constants.doNotShowRatingsAlert, true);
                }
                tinyDB.putBoolean(Constants.NewCheck, true);

                rateDialog.cancel();
            }
        });

        tvMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivitySafely(MilesToKilometers.this, intent);
            }
        });

        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog = builder.create();
        rateDialog.show();
    }

    private RelativeLayout adContainer;
    private AdView adView;


    /**
     * Same layout as showRateDialogOnly but stores nothing: a rating of 4 or more opens the store
     * page, and any rating closes the dialog. onBackPressed calls it on the second back press.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
        builder.setView(dialogView);
        RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
        TextView tvLater = dialogView.findViewById(R.id.tvLater);
        TextView tvMoreApps = dialogView.findViewById(R.id.tvMoreApps);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= 4) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.galdevex.milestokilometers"));
                    startActivitySafely(MilesToKilometers.this, intent);
                }
                rateDialog.cancel();
            }
        });
        tvMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivitySafely(MilesToKilometers.this, intent);

            }
        });

        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog = builder.create();
        rateDialog.show();
    }

    /**
     * Announcement dialog. It shows the message stored under NewAppMessage; its action button
     * opens the store entry whose id is stored under NewVersionUrl, then closes.
     */
    public void newAppAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_app_alert);
        // Stretches the untitled dialog to full width, with height fitting its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvRemLater = dialog.findViewById(R.id.tvRemLater);
        TextView tvRateNow = dialog.findViewById(R.id.tvRateNow);
        TextView tvNewApp = dialog.findViewById(R.id.tvAppMsg);
        tvNewApp.setText(tinyDB.getString(Constants.NewAppMessage));
        tvRemLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + tinyDB.getString(Constants.NewVersionUrl)));
                startActivitySafely(MilesToKilometers.this, intent);
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Same flow as newAppAlert with the new-version layout, reading the same message and store-id
     * keys.
     */
    public void newVersion() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_version);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvRemLater = dialog.findViewById(R.id.tvRemLater);
        TextView tvRateNow = dialog.findViewById(R.id.tvRateNow);
        TextView tvVersionMsg = dialog.findViewById(R.id.tvMsg);
        tvVersionMsg.setText(tinyDB.getString(Constants.NewAppMessage));
        tvRemLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + tinyDB.getString(Constants.NewVersionUrl)));
                startActivitySafely(MilesToKilometers.this, intent);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * One button opens an email chooser to a fixed address with subject and body filled in, then
     * closes; the other just dismisses.
     */
    public void FeedBack() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feedback);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvRemLater = dialog.findViewById(R.id.tvRemLater);
        TextView tvRateNow = dialog.findViewById(R.id.tvRateNow);

        tvRemLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@developer.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "English for Kids FeedBack");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Write Your ValueAble FeedBack.");
                startActivitySafely(MilesToKilometers.this, Intent.createChooser(emailIntent, "Send Email"));
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Builds the first-launch dialog around a native ad slot and shows it non-cancelable in a
     * waiting state. loadAd runs last, so rateDialog already holds this dialog when a callback
     * arrives. Whether the ad loads or fails, the callback hides the waiting views, shows the
     * welcome image and start button, and makes the dialog cancelable. On success the ad view also
     * goes into the container.
     */
    public void WelcomeMsg() {
        try {
            // A one-element array lets the anonymous listener replace the held ad. It keeps the
            // last ad so the next load can destroy it.
            final MaxAd[] nativeAd = {null};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = getLayoutInflater().inflate(R.layout.welcome_dialog_new, null);
            TextView tvWait = v.findViewById(R.id.tvWait);
            TextView tvSettingsMsg = v.findViewById(R.id.tvSettingsMsg);
            ImageView ivStartBtn = v.findViewById(R.id.ivStartBtn);
            ImageView ivSettings = v.findViewById(R.id.ivSettings);
            ImageView ivWelcome = v.findViewById(R.id.ivWelcome);
            LinearLayout llBtn = v.findViewById(R.id.llBtn);
            // Images are looked up by name through getImage.
            Glide.with(this).load(getImage("settings_screen_image")).into(ivSettings);
            Glide.with(this).load(getImage("welcome_msg")).into(ivWelcome);

            ivStartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                }
            });


            LinearLayout llProgressBar = v.findViewById(R.id.llProgressBar);
            FrameLayout nativeAdContainer = v.findViewById(R.id.new_native_ad_container);
            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {

                    try {
                        rateDialog.setCancelable(true);
                        llProgressBar.setVisibility(View.GONE);
                        tvWait.setVisibility(View.GONE);
                        tvSettingsMsg.setVisibility(View.GONE);
                        ivSettings.setVisibility(View.GONE);
                        ivWelcome.setVisibility(View.VISIBLE);
                        llBtn.setVisibility(View.VISIBLE);



                        // Destroy any previous ads to ensure no memory leaks.
                        if (nativeAd[0] != null) nativeAdLoader.destroy(nativeAd[0]);


                        nativeAd[0] = ad;

                        // Add ad view to view.
                        nativeAdContainer.removeAllViews();
                        // Existing children are removed first, so only the newest ad view is
                        // shown.
                        nativeAdContainer.addView(nativeAdView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    // Called when a Native ad fails to load

                    rateDialog.setCancelable(true);
                    // The failure path shows the same ready state, so a failed ad still leads to
                    // the start button.
                    llProgressBar.setVisibility(View.GONE);
                    tvWait.setVisibility(View.GONE);
                    tvSettingsMsg.setVisibility(View.GONE);
                    ivSettings.setVisibility(View.GONE);
                    ivWelcome.setVisibility(View.VISIBLE);
                    llBtn.setVisibility(View.VISIBLE);

                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // Called when a Native ad is clicked
                }
            });

            // Show dialog and load ad
            builder.setView(v);
            rateDialog = builder.create();
            rateDialog.show();
            // Set after show, so back presses and outside touches do nothing until an ad callback
            // makes the dialog cancelable again.
            rateDialog.setCancelable(false);
            nativeAdLoader.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a drawable id by name in this package at run time; getIdentifier returns 0 when no
     * resource matches.
     */
    public int getImage(String imageName) {

        return this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());
    }

    // Logs the call and starts the activity, ignoring a null intent or one that no app handles
    public static void startActivitySafely(MilesToKilometers activity, Intent intent) {
        // This log line runs before the null check, so a null intent is logged too.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galdevex/milestokilometers/activities/activities/MilesToKilometers;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
