package com.brirovio.sayarati;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class PubActivity extends Activity
{

    /**
     * Goes back when the user presses the corresponding back button on the screen.
     *
     * @param v The view that was clicked.
     */
    public void goBack(View v)
    {
        // Behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity);
    }
}
