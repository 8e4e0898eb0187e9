package com.seldarex.darkplaytvhd.opciones;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.darkplaytvhd.MainActivity;
import com.seldarex.darkplaytvhd.R;

/**
 * Stand-in for the sign-in screen: the sign-in service is not named in the app's code, so this
 * screen only takes the user's e-mail, with no password and no server call. It opens MainActivity
 * with CORREO_ENVIADO and every extra that Splash passed.
 */
public class login extends AppCompatActivity {

    EditText Correo;
    Button btn_ingresar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Correo = findViewById(R.id.Correo);
        btn_ingresar = findViewById(R.id.btn_ingresar);
        btn_ingresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String correo = Correo.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
                    Correo.setError("Escribe un correo válido");
                    return;
                }
                Intent intent = new Intent(login.this, MainActivity.class);
                // Splash's extras are copied before CORREO_ENVIADO is put, so the typed e-mail
                // wins over any extra of that name.
                intent.putExtras(getIntent());
                intent.putExtra("CORREO_ENVIADO", correo);
                startActivity(intent);
                // Finished so that Back from MainActivity does not come back here.
                finish();
            }
        });
    }
}
