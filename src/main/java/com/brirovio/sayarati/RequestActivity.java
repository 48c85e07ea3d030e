package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.animation.RangeSeekBar;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.CarRequest;

import java.sql.SQLException;

/**
 * Activity for creating and editing car requests.
 */
public class RequestActivity extends Activity
{

    private ImageButton logoBtn;
    private ImageButton searchBtn;
    private ImageButton favoritesBtn;
    private ImageButton okBtn;
    Button requestBtn;
    private TextView headerTitle;
    FrameLayout progressLayout;

    /**
     * Represents the input text that is used to enter car model.
     */
    private AutoCompleteTextView modelInput;

    /**
     * Input containing from which car year the user want to see car ads.
     */
    private EditText yearFromInput;

    /**
     * Input containing to which car year the user want to see car ads.
     */
    private EditText yearToInput;

    /**
     * Text displaying the selected minimum price.
     */
    TextView minPriceText;

    /**
     * Text displaying the selected maximum price.
     */
    TextView maxPriceText;

    /**
     * Custom control that allows choosing a range value.
     */
    private RangeSeekBar<Integer> priceRange;

    /**
     * Represents the checkbox that indicates if the user wants to see ads without prices.
     */
    private CheckBox acceptNullCheckBox;

    /**
     * Context for the current activity so that it can be used with asynchronous tasks.
     */
    Context context;

    /**
     * Car database.
     */
    CarDao database;

    /**
     * Represents the request being edited.
     */
    private CarRequest request;

    /**
     * The request id passed to the activity; a request is edited only if it is > 0.
     */
    private int requestId;

    /**
     * Minimum price picked by the user.
     */
    int minPrice;

    /**
     * Maximum price picked by the user.
     */
    int maxPrice;

    /**
     * Flag that indicates if a request is being edited.
     */
    boolean isEditing = false;

    /**
     * Flag that indicates if some togglable data was changed by the user.
     */
    boolean dataChanged;

    /**
     * Checked state of the accept-null-price checkbox, written by CheckedChangeListener.
     */
    boolean acceptNullPrice;

    /**
     * Stores the request locally once the server has accepted it.
     */
    RequestSaveListener listener;

    /**
     * Initialises the views.
     */
    private void initViews()
    {
        logoBtn = (ImageButton) findViewById(R.id.logo);

        searchBtn = (ImageButton) findViewById(R.id.search_btn);
        // The header search and favorites buttons are hidden here. The OK button is shown and
        // submits the request.
        searchBtn.setVisibility(View.GONE);

        favoritesBtn = (ImageButton) findViewById(R.id.favorites_btn);
        favoritesBtn.setVisibility(View.GONE);

        okBtn = (ImageButton) findViewById(R.id.header_ok_btn);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setOnClickListener(new SubmitClickListener(this));

        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(getString(R.string.request_title));
        headerTitle.setOnClickListener(new RequestBackListener(this));

        logoBtn.setOnClickListener(new RequestCancelListener(this));

        // The request button confirms the form through ConfirmClickListener.
        requestBtn = (Button) findViewById(R.id.request_btn);
        requestBtn.setOnClickListener(new ConfirmClickListener(this));

        progressLayout = (FrameLayout) findViewById(R.id.request_progress_layout);

        // Autocompletion
        modelInput = (AutoCompleteTextView) findViewById(R.id.request_model_txt);
        minPriceText = (TextView) findViewById(R.id.request_min_price);
        maxPriceText = (TextView) findViewById(R.id.request_max_price);
        yearFromInput = (EditText) findViewById(R.id.request_yeart_from);
        yearToInput = (EditText) findViewById(R.id.request_year_to);

        @SuppressWarnings({"unchecked", "rawtypes"})
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, AppUtils.carModels);

        modelInput.setAdapter(adapter);

        // These defaults must match the seek bar bounds built below, 0 to 5,000,000.
        minPriceText.setText("0,00 DA");
        maxPriceText.setText("5 000 000,00 DA");
        minPrice = 0;
        maxPrice = 5000000;

        // Price range
        priceRange = new RangeSeekBar<Integer>(0, 5000000, this);
        priceRange.setOnRangeSeekBarChangeListener(new RequestRangeListener(this));

        ViewGroup layout = (ViewGroup) findViewById(R.id.request_range_seek_holder);
        layout.addView(priceRange);

        // Accept null prices ?
        acceptNullCheckBox = (CheckBox) findViewById(R.id.request_accept_null_price_checkbox);
        acceptNullCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    /**
     * Initialises the database.
     */
    private void initDatabase()
    {
        database = new CarDao(this);

        try
        {
            database.open();
        }
        catch (SQLException e)
        {
            if (e != null)
                Log.e(getPackageName(), this.getClass().getName(), e);
        }
    }

    /**
     * Loads editing request if one was passed.
     */
    private void loadRequest()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getBundleExtra("BUNDLE");
            // requestId is -1 when no BUNDLE extra is present, and stays 0 when there is no
            // intent. Either value means a new request.
            requestId = (bundle != null) ? bundle.getInt("ID") : -1;
        }

        if (requestId > 0)
        {
            // Needs the DAO opened by initDatabase() and the views from initViews(), so both must
            // run first.
            request = database.getRequest(requestId);
            if (request != null)
            {
                // From here on, submit updates this loaded request instead of building a new one.
                isEditing = true;
                modelInput.setText(request.getCarModel());
                minPriceText.setText(request.getMinPrice() + " DA");
                maxPriceText.setText(request.getMaxPrice() + " DA");
                yearFromInput.setText(request.getMinYear() + "");
                yearToInput.setText(request.getMaxYear() + "");
                priceRange.setSelectedMinValue(request.getMinPrice().intValue());
                priceRange.setSelectedMaxValue(request.getMaxPrice().intValue());
                minPrice = request.getMinPrice().intValue();
                maxPrice = request.getMaxPrice().intValue();
                acceptNullCheckBox.setChecked(request.isAcceptNullPrice());

                requestBtn.setText(getString(R.string.edit_request));
            }
        }
    }

    /**
     * Sends user request to server.
     */
    final void submitRequest()
    {
        // The network is checked before validation, so offline input is neither validated nor
        // written into the request.
        if (AppUtils.isNetworkAvailable(this))
        {
            if (!validateInput())
            {
                Toast.makeText(context, getString(R.string.empty_fields), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Only reached when validateInput() returned true, which guarantees request is
                // non-null and filled in.
                new SendRequestTask(this).execute(request);
            }
        }
        else
            Toast.makeText(this, getString(R.string.please_connect), Toast.LENGTH_SHORT).show();
    }

    /**
     * Processes the current user input and transforms it to request.
     *
     * @return True if the input is valid and well formatted, false otherwise.
     */
    private boolean validateInput()
    {
        boolean isValid = false;
        String carModel = modelInput.getText().toString();
        String fromYear = yearFromInput.getText().toString();
        String toYear = yearToInput.getText().toString();

        // Model, start year and end year must all be non-empty. Prices always have a value from
        // the seek bar fields.
        if ((carModel != null && carModel.length() > 0) && (fromYear != null && fromYear.length() > 0) && (toYear != null && toYear.length() > 0))
        {
            // A new request is built only on the first valid submit. A loaded or earlier request
            // is reused, and only the fields set below are overwritten.
            if (request == null)
            {

                request = new CarRequest();

                // The cached AppUtils.deviceId is preferred, and getDeviceId() is the fallback
                // when it is null or empty.
                if (AppUtils.deviceId != null && AppUtils.deviceId.length() > 0)
                {
                    request.setDeviceId(AppUtils.deviceId);
                }
                else
                    request.setDeviceId(AppUtils.getDeviceId(this));
            }

            // A null device id makes validation fail, so nothing is sent.
            if (request.getDeviceId() == null)
            {
                Toast.makeText(context, "device id is null", Toast.LENGTH_SHORT).show();
            }
            else
            {
                request.setCarModel(carModel);
                request.setMinYear(Integer.parseInt(fromYear));
                request.setMaxYear(Integer.parseInt(toYear));
                // Prices come from the int fields kept by the range listener, not from the
                // displayed text.
                request.setMinPrice((double) minPrice);
                request.setMaxPrice((double) maxPrice);
                request.setAcceptNullPrice(acceptNullCheckBox.isChecked());

                isValid = true;
            }

        }

        return isValid;
    }

    /**
     * Called by SendRequestTask after every outcome; the form stays open.
     */
    final void onRequestDone()
    {
    }

    /**
     * Goes back to the previous screen.
     */
    final void goBack()
    {
        onBackPressed();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_activity);

        // Kept for toasts and asynchronous tasks that need this activity as a context.
        context = this;

        // Order matters: loadRequest() writes into the views and reads through the opened DAO.
        initViews();
        initDatabase();
        listener = new RequestStoreListener(this);

        loadRequest();
    }
}
