package com.seldarex.darkplaytvhd.opciones;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.darkplaytvhd.R;

/**
 * Settings screen opened from the drawer; no code reads a setting, so it holds none.
 */
public class Configuraciones extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is shown; no view in it is looked up or given a listener.
        setContentView(R.layout.activity_configuraciones);
    }
}
