package com.galdevex.milestokilometers.activities.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdevex.milestokilometers.R;

/**
 * Shows the conversion formulas with the factors that MilesToKilometers uses.
 */
public class Formula extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formula);
    }
}
