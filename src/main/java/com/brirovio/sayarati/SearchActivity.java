package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.animation.RangeSeekBar;

import java.util.ArrayList;

/**
 * Activity that allows the car search feature.
 * <p/>
 * This activity allows the user to search for car ads based on car model, a year
 * and a price range.
 */
public class SearchActivity extends Activity
{

    /**
     * Year user wants to filter ads by.
     */
    private EditText yearInput;

    /**
     * Text displays the minimum price picked by user.
     */
    TextView minPriceText;

    /**
     * Text displays the maximum price picked by user.
     */
    TextView maxPriceText;
    /**
     * Both start at 0 and 5,000,000, matching the seek bar bounds set in onCreate.
     */
    int minPrice;
    int maxPrice;

    private ImageButton searchBtn;
    private ImageButton favoritesBtn;
    private ImageButton okBtn;
    private TextView headerTitle;

    /**
     * Represents the input text that allows selecting the car model.
     */
    private AutoCompleteTextView modelInput;

    /**
     * Context for the current activity so that it can be used with asynchronous tasks.
     */
    Context context;

    /**
     * Starts the search with the selected model, year and price range.
     *
     * @param view The view that was clicked
     */
    final void onFullSearchClick(View view)
    {

        String model = modelInput.getText().toString();

        // The model is required. The year is optional, and an empty year is sent as 0.
        if (model != null && model.length() > 0)
        {
            String year = yearInput.getText().toString();

            int yearInt = 0;
            if (year != null && year.length() > 0)
                yearInt = Integer.valueOf(year);

            Intent intent = new Intent(view.getContext(), ListFeedActivity.class);

            Bundle bundle = new Bundle();
            // The first letter is upper-cased and the rest lower-cased, e.g. "gOLF" gives "Golf".
            // The length check above guarantees substring(0, 1) has a character.
            bundle.putString("requestName", modelInput.getText().toString().substring(0, 1).toUpperCase() + modelInput.getText().toString().substring(1).toLowerCase());
            bundle.putInt("minPrice", minPrice);
            bundle.putInt("maxPrice", maxPrice);
            bundle.putInt("year", yearInt);

            // All search values travel inside one Bundle under the extra key "bundle".
            intent.putExtra("bundle", bundle);
            // The shared favorites list is replaced by an empty one before the result list opens.
            AppUtils.favorites = new ArrayList<>();
            startActivity(intent);
        }
        else
        {
            Toast.makeText(view.getContext(), getString(R.string.select_car_model), Toast.LENGTH_SHORT).show();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        context = this;

        // Price search
        minPriceText = (TextView) findViewById(R.id.min_price_search);
        maxPriceText = (TextView) findViewById(R.id.max_price_search);

        yearInput = (EditText) findViewById(R.id.date_car_search);
        yearInput.setOnEditorActionListener(new SearchEditorListener(this));

        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(getString(R.string.search_title));
        headerTitle.setOnClickListener(new SearchBackListener(this));

        searchBtn = (ImageButton) findViewById(R.id.search_btn);
        searchBtn.setVisibility(View.GONE);

        favoritesBtn = (ImageButton) findViewById(R.id.favorites_btn);
        favoritesBtn.setVisibility(View.GONE);

        okBtn = (ImageButton) findViewById(R.id.header_ok_btn);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setOnClickListener(new SearchClickListener(this));

        // Autocompletion
        @SuppressWarnings({"unchecked", "rawtypes"})
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, AppUtils.carModels);
        modelInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_view);
        modelInput.setAdapter(adapter);

        // Same defaults as the seek bar range built below.
        minPriceText.setText("0,00 DA");
        maxPriceText.setText("5 000 000,00 DA");
        minPrice = 0;
        maxPrice = 5000000;

        // Price range
        RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<Integer>(0, 5000000, this);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new SearchRangeListener(this));

        ViewGroup layout = (ViewGroup) findViewById(R.id.range_seek_holder);
        layout.addView(rangeSeekBar);

        Button fullSearch = (Button) findViewById(R.id.fullsearch_btn);
        fullSearch.setOnClickListener(new SearchConfirmListener(this));
    }
}
