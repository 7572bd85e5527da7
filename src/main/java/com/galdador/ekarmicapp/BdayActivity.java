/*
 * Shows the text passed in the launching intent's "message" extra and opens the employee list
 * screen when the second text view is tapped.
 */
package com.galdador.ekarmicapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BdayActivity extends AppCompatActivity {

    TextView tv,tvclicke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bday);

        Bundle extras = getIntent().getExtras();

        tv = findViewById(R.id.mywidget);

        tvclicke = findViewById(R.id.tvclicked);

        // Without extras the view keeps its layout text; with extras but no "message" key,
        // getString returns null.
        if (extras != null) {
            tv.setText(extras.getString("message"));
        }

        tvclicke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BdayActivity.this,EmpListActivity.class);
                startActivity(intent);
            }
        });
    }
}
