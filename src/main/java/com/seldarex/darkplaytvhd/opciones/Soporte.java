/*
 * Shows the support screen, laid out past the window limits, where tapping the Telegram row opens
 * a fixed support link in whatever installed app handles it.
 */
package com.seldarex.darkplaytvhd.opciones;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.darkplaytvhd.R;

public class Soporte extends AppCompatActivity {

    LinearLayout Telegram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soporte);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen edges, so the layout can
        // draw under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // This view id must exist in activity_soporte, or the setOnClickListener call below
        // throws.
        Telegram = findViewById(R.id.Telegram);

        Telegram.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // ACTION_VIEW leaves the choice to the system; with no installed app that can
                // open the link, nothing opens.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://t.me/canal_soporte_ejemplo"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }
}
