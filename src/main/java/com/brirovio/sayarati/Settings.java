package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.ConfigEntry;

import java.sql.SQLException;

/**
 * Settings activity.
 * <p/>
 * This activity is for the settings that can be configured by the user.
 */
public class Settings extends Activity
{

    private EditText intervalInput;
    private ImageButton searchBtn;
    private ImageButton favoritesBtn;
    private TextView headerTitle;

    /**
     * Current settings of the application.
     */
    private ConfigEntry setting;

    /**
     * Current context.
     */
    private Context context;

    /**
     * Database access object to update the settings.
     */
    private CarDao database;

    /**
     * Boolean variable that indicates if the config has changed or not.
     */
    boolean changed;

    /**
     * Text of the request interval entered by the user.
     */
    String intervalText;

    /**
     * Prepares the settings layout.
     */
    private void initViews()
    {
        searchBtn = (ImageButton) findViewById(R.id.search_btn);
        searchBtn.setVisibility(View.GONE);
        searchBtn.setOnClickListener(new SettingsSearchClickListener(this));

        favoritesBtn = (ImageButton) findViewById(R.id.favorites_btn);
        favoritesBtn.setVisibility(View.GONE);
        favoritesBtn.setOnClickListener(new SettingsFavoriteClickListener(this));

        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(getString(R.string.setting_title));
        headerTitle.setOnClickListener(new SettingsBackClickListener(this));

        intervalInput = (EditText) findViewById(R.id.setting_request_interval);
        intervalInput.addTextChangedListener(new IntervalTextWatcher(this));
    }

    /**
     * Initialises the DAO and loads the settings.
     */
    private void loadSettings()
    {
        database = new CarDao(this);

        try
        {
            database.open();

            // If no configuration is stored, or opening fails, the interval field stays empty.
            setting = database.getConfiguration();
            if (setting != null)
                intervalInput.setText(setting.carReqInterval + "");
        }
        catch (SQLException e)
        {
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onBackPressed()
    {
        // Only writes when the text was edited. Empty or non-numeric text throws, is caught, and
        // nothing is saved.
        if (changed)
        {
            try
            {
                setting.carReqInterval = Integer.valueOf(intervalText);

                // Zero or negative intervals become 24, e.g. "0" or "-3" are stored as 24.
                if (setting.carReqInterval <= 0)
                    setting.carReqInterval = 24;

                database.updateConfiguration(setting);
            }
            catch (Exception e)
            {
            }

            // The flag is reset before leaving. Both branches end in finish().
            changed = false;



            finish();
        }
        else
            finish();
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy()
    {
        database.close();
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        context = this;

        initViews();
        loadSettings();
    }
}
