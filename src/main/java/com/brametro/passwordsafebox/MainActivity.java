/*
 * Shows three lists of fixed service names and guards each entry behind two stored security
 * questions before opening the password screen for it. A tap first checks that setup has stored a
 * "Question" key in the "Passwords" preferences. It then records the tapped label in the static
 * name field and chains SafetyDialog into SafetyDialog2, which starts PasswordInfo with that label
 * as the "name" extra. The options menu runs setup, and once a question exists it asks for both
 * current answers first. Back opens a rating dialog, and each of its exits calls finishAffinity.
 */
package com.brametro.passwordsafebox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    /**
     * Label of the service last tapped. It is set here before the question dialogs and passed on
     * as the "name" extra, then overwritten by PasswordInfo from that extra, so both activities
     * read and write it.
     */
    public static String name;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        final ListView lv = findViewById(R.id.list_social);
        final ListView lv2 = findViewById(R.id.list_shopping);
        final ListView lv3 = findViewById(R.id.list_misc);
        // Clearing the divider and zeroing its height removes the separator lines from all three
        // lists.
        lv.setDivider(null);
        lv.setDividerHeight(0);
        lv2.setDivider(null);
        lv2.setDividerHeight(0);
        lv3.setDivider(null);
        lv3.setDividerHeight(0);

        // Each list gets its own controller instance loaded from the same animation resource, so
        // each one animates its own rows on layout.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
        lv.setLayoutAnimation(controller);

        LayoutAnimationController controller2 = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
        lv2.setLayoutAnimation(controller2);

        LayoutAnimationController controller3 = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
        lv3.setLayoutAnimation(controller3);


        // These labels double as SharedPreferences keys in PasswordInfo, which loads and saves
        // entries only for exactly these 14 strings. Renaming or adding one here needs a matching
        // branch there. None may equal Question, Answer, Question2 or Answer2, because those keys
        // share the same file.
        String[] social = {"Facebook", "Twitter", "Linkedin", "Google", "Instagram", "Skype", "Snapchat"};
        String[] shopping = {"Amazon", "Flipkart", "Snapdeal", "Paytm"};
        String[] misc = {"Github", "App Lock", "Your Choice"};


        ListAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, social);
        ListAdapter adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shopping);
        ListAdapter adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, misc);


        lv.setAdapter(adapter);
        lv2.setAdapter(adapter2);
        lv3.setAdapter(adapter3);



        // The three click listeners are identical except for the list each one serves.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Setup writes all four question and answer keys together, so the presence of
                // "Question" stands for a finished setup. Without it the user is told to run setup
                // and no name is recorded.
                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                if (!sp.contains("Question")){
                    ErrorDialog();
                } else {

                    // The label must be stored before the dialogs open, because SafetyDialog2
                    // reads the static field, not this position, when it starts PasswordInfo.
                    name = String.valueOf(parent.getItemAtPosition(position));

                    SafetyDialog();
                }
            }
        });

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                if (!sp.contains("Question")){
                    ErrorDialog();
                } else {

                    name = String.valueOf(parent.getItemAtPosition(position));

                    SafetyDialog();
                }
            }
        });

        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                if (!sp.contains("Question")){
                    ErrorDialog();
                } else {

                    name = String.valueOf(parent.getItemAtPosition(position));

                    SafetyDialog();
                }
            }
        });



    }



    /**
     * First of two gates. It shows the stored first question as the hint and, on Submit, compares
     * the typed text exactly (case and spaces included) with "Answer". A match opens
     * SafetyDialog2. Anything else only shows a toast while the dialog closes, so the user must
     * tap the service again. A missing "Answer" gives null from getString, and equals never
     * matches it.
     */
    public void SafetyDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter The Answer For Your Question 1");
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_questions, null);
        alert.setView(view);
        final EditText et =view.findViewById(R.id.pass_question);

        SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
        String question = sp.getString("Question", null);

        et.setHint("Question is:- " + question);

        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                String answer = sp.getString("Answer", null);
                if (et.getText().toString().equals(answer)){
                    SafetyDialog2();
                } else {
                    Toast.makeText(MainActivity.this,"Wrong Password. Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alert.show();
    }

    /**
     * Second gate, following the same pattern with "Question2" and "Answer2". On success it
     * launches PasswordInfo with the static name as the "name" extra, and this activity stays
     * beneath it.
     */
    public void SafetyDialog2(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter The Answer For Your Question 2");
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_questions2, null);
        alert.setView(view);
        final EditText et2 =view.findViewById(R.id.pass_question2);

        SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
        String question2 = sp.getString("Question2", null);

        et2.setHint("Question is:- " + question2);

        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                String answer2 = sp.getString("Answer2", null);
                if (et2.getText().toString().equals(answer2)){
                    startActivity(new Intent(MainActivity.this, PasswordInfo.class).putExtra("name", name));
                } else {
                    Toast.makeText(MainActivity.this,"Wrong Password. Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alert.show();
    }

    /**
     * Shown when a list item is tapped before setup; OK only dismisses it.
     */
    public void ErrorDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("No Setup For Safety");
        alert.setMessage("Click The 3 Dots Above And Select Setup, then Setup Safety To Access These Options");
        alert.setPositiveButton("OK", null);
        alert.show();

    }

    /**
     * Stores both question and answer pairs only when all four fields are non-empty. If any field
     * is empty, a toast appears, nothing is written and the dialog still closes, so earlier values
     * are kept. apply writes all four keys to memory at once and finishes the disk write in the
     * background.
     */
    public void SetupDialog(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_setup, null);
        alert.setTitle("Setup Safety");
        alert.setView(view);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fields are looked up at click time from the inflated layout held in the
                // final view variable.
                EditText q =  view.findViewById(R.id.question);
                EditText ans =  view.findViewById(R.id.answer);
                EditText q2 =  view.findViewById(R.id.question2);
                EditText ans2 =  view.findViewById(R.id.answer2);
                if(q.getText().toString().isEmpty() || ans.getText().toString().isEmpty() || q2.getText().toString().isEmpty() || ans2.getText().toString().isEmpty()){
                    Toast.makeText(MainActivity.this, "Please Enter 2 Questions And Answers", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();

                    editor.putString("Question", q.getText().toString());
                    editor.putString("Answer", ans.getText().toString());
                    editor.putString("Question2", q2.getText().toString());
                    editor.putString("Answer2", ans2.getText().toString());

                    editor.apply();
                    Toast.makeText(MainActivity.this,"Setup Configured Successfully", Toast.LENGTH_SHORT).show();
                }



            }
        });

        alert.setNegativeButton("Cancel", null);
        alert.show();
    }

    /**
     * Runs the same two-step check as SafetyDialog and SafetyDialog2, but passing both steps leads
     * to SetupDialog instead of PasswordInfo. Existing questions can therefore be replaced only by
     * someone who answers them.
     */
    public void SetupChecker(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter The Answer For Your Question 1");
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_questions, null);
        alert.setView(view);
        final EditText et =view.findViewById(R.id.pass_question);

        SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
        String question = sp.getString("Question", null);

        et.setHint("Question is:- " + question);

        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                String answer = sp.getString("Answer", null);
                if (et.getText().toString().equals(answer)){
                    SetupChecker2();
                } else {
                    Toast.makeText(MainActivity.this,"Wrong Password. Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alert.show();
    }

    /**
     * Second step of the setup check; a correct "Answer2" opens SetupDialog.
     */
    public void SetupChecker2(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter The Answer For Your Question 2");
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_questions2, null);
        alert.setView(view);
        final EditText et2 =view.findViewById(R.id.pass_question2);

        SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
        String question2 = sp.getString("Question2", null);

        et2.setHint("Question is:- " + question2);

        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp = getSharedPreferences("Passwords", Context.MODE_PRIVATE);
                String answer2 = sp.getString("Answer2", null);
                if (et2.getText().toString().equals(answer2)){
                    SetupDialog();
                } else {
                    Toast.makeText(MainActivity.this,"Wrong Password. Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alert.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();
        // When a question is already stored, setup is reached only through SetupChecker and
        // SetupChecker2. On a first run the setup dialog opens directly.
        if(id == R.id.setup){
            if (getSharedPreferences("Passwords", Context.MODE_PRIVATE).contains("Question")){
                SetupChecker();
            }else {
                SetupDialog();
            }
        } else if(id == R.id.about){
            startActivity(new Intent(this, About.class));
        }

        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);

    }


    /**
     * Shown on every back press from this screen. The dialog is not cancelable, so outside touches
     * do not dismiss it. The key listener calls finishAffinity on back, and Exit does the same.
     * Any rating change also calls finishAffinity and opens this package's store page through the
     * market scheme.
     */
    public void showRateDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Rate this app!");
        alert.setMessage("Please spare a minute to rate this app if you feel that my hard work helped you in some way!");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_rate, null);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                finishAffinity();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
        alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
            }
        });
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    finishAffinity();
                }
                // Returning false leaves the key event unconsumed, but because the dialog is not
                // cancelable, back cannot dismiss it.
                return false;
            }
        });
        alert.setCancelable(false);
        alert.setView(view);
        alert.show();
    }

    /**
     * Replaces the default finish, so back from this screen always goes through showRateDialog.
     */
    @Override
    public void onBackPressed(){
        showRateDialog();
    }




}
