/*
 * Shows one service's stored password for editing and saves the edited value back. The service
 * label arrives as the "name" intent extra and is copied into MainActivity.name. It serves as the
 * SharedPreferences key in the "Passwords" file, which also holds the security questions. On
 * creation the field is filled only if that key already exists. Submit writes the field under the
 * same key when the label is one of the 14 fixed list labels, then shows a toast and starts
 * MainActivity.
 */
package com.brametro.passwordsafebox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordInfo extends AppCompatActivity {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_info);

        // The up arrow is routed to onBackPressed in onOptionsItemSelected below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText name = findViewById(R.id.service_name);
        final EditText pass = findViewById(R.id.service_pass);
        Button submit = findViewById(R.id.submit);

        // The static field is refreshed from the extra so that the submit handler, which reads
        // MainActivity.name at click time, sees the label this screen was opened for. The extra
        // must be non-null, since equals is called on it below.
        MainActivity.name = getIntent().getStringExtra("name");
        name.setText(MainActivity.name);
        // The label is the key. For example, tapping Github reads and writes the entry keyed
        // "Github", which sits beside the question keys in the same file.
        SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);



        // Each check compares the label and also requires the key to exist. At most one check
        // matches, and when none does, the password field is left as inflated, which happens
        // before the first save for that service.
        if (MainActivity.name.equals("Facebook") && sp.contains("Facebook")){
            pass.setText(sp.getString("Facebook", null));       }

        if (MainActivity.name.equals("Twitter") && sp.contains("Twitter")){
            pass.setText(sp.getString("Twitter", null));       }

        if (MainActivity.name.equals("Linkedin") && sp.contains("Linkedin")){
            pass.setText(sp.getString("Linkedin", null));       }

        if (MainActivity.name.equals("Google") && sp.contains("Google")){
            pass.setText(sp.getString("Google", null));       }

        if (MainActivity.name.equals("Instagram") && sp.contains("Instagram")){
            pass.setText(sp.getString("Instagram", null));       }

        if (MainActivity.name.equals("Skype") && sp.contains("Skype")){
            pass.setText(sp.getString("Skype", null));       }

        if (MainActivity.name.equals("Snapchat") && sp.contains("Snapchat")){
            pass.setText(sp.getString("Snapchat", null));       }

        if (MainActivity.name.equals("Amazon") && sp.contains("Amazon")){
            pass.setText(sp.getString("Amazon", null));       }

        if (MainActivity.name.equals("Flipkart") && sp.contains("Flipkart")){
            pass.setText(sp.getString("Flipkart", null));       }

        if (MainActivity.name.equals("Snapdeal") && sp.contains("Snapdeal")){
            pass.setText(sp.getString("Snapdeal", null));       }

        if (MainActivity.name.equals("Paytm") && sp.contains("Paytm")){
            pass.setText(sp.getString("Paytm", null));       }

        if (MainActivity.name.equals("Github") && sp.contains("Github")){
            pass.setText(sp.getString("Github", null));       }

        if (MainActivity.name.equals("App Lock") && sp.contains("App Lock")){
            pass.setText(sp.getString("App Lock", null));       }

        if (MainActivity.name.equals("Your Choice") && sp.contains("Your Choice")){
            pass.setText(sp.getString("Your Choice", null));       }




        assert submit != null;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                // Every branch writes the same way, using the label as key, so the chain only
                // limits saving to the 14 fixed labels. A label outside them writes nothing, yet
                // the toast and navigation below still run. An empty field is stored as an empty
                // string, which counts as an existing key on the next load.
                if (MainActivity.name.equals("Facebook")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Twitter")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Linkedin")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Google")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Instagram")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Skype")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Snapchat")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Amazon")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Flipkart")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Snapdeal")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Paytm")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Github")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("App Lock")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                } else if (MainActivity.name.equals("Your Choice")){
                    edit.putString(MainActivity.name, pass.getText().toString());
                    edit.apply();
                }



                // apply has already updated the in-memory preferences, so the next screen to read
                // this key gets the new value even before the disk write ends.
                Toast.makeText(PasswordInfo.this,"Saved Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(PasswordInfo.this, MainActivity.class));
            }
        });

    }

    /**
     * Only the home (up) item is handled, by delegating to onBackPressed, which this class does
     * not override. The superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();
        if(id == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }
}
