/*
 * Builds the screen where a user creates or edits an alert on a cotation's value: a min and max
 * value plus a periodicity of every day, one weekday or one day of the month. onCreateView binds
 * the views and, from the arguments, preloads either a cotation or an existing alert, decoding its
 * periodicity back into the selectors. Clicks, number dialogs and pickers fill currentValMin,
 * currentValMax, dayWeek and dayMonth, which createAlert reads later to build the request. A
 * cotation must be set before saving; otherwise the save button asks the host activity to pick
 * one.
 */
package com.symemex.cotation.fragment.cotation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.activity.cotation.AlertActivity;
import com.symemex.cotation.activity.cotation.AlertCreateSelected;
import com.symemex.cotation.fragment.BaseExtendFragment;
import com.symemex.cotation.model.cotation.Alert;
import com.symemex.cotation.model.cotation.AlertGet;
import com.symemex.cotation.model.cotation.AlertPost;
import com.symemex.cotation.model.cotation.AlertRequest;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.utils.CurrencyHelper;
import com.symemex.cotation.utils.NumberDayWeekFragment;
import com.symemex.cotation.utils.NumberPickerFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself as the one click listener for all its tappable views and tells them apart by
 * identity in onClick.
 */
public class AlertesFragmentCreate extends BaseExtendFragment implements View.OnClickListener {



    /**
     * Argument keys: ALERT holds an AlertGet to edit and COTATION a Cotation to preselect;
     * ALL_DAYS is the periodicity string both sent and recognised for every day.
     */
    public static final String ALERT = "ALERT";
    public static final String ALL_DAYS = "*";
    public static final String COTATION = "COTATION";

    /**
     * Empty arguments: the screen starts blank in every-day mode. Each factory here sets a Bundle,
     * so getArguments in onCreateView is not null for fragments made through them.
     */
    public static AlertesFragmentCreate newInstance() {
        AlertesFragmentCreate fragment = new AlertesFragmentCreate();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode: the stored alert later makes the save button update instead of create.
     */
    public static AlertesFragmentCreate newInstance(AlertGet alert) {
        AlertesFragmentCreate fragment = new AlertesFragmentCreate();
        Bundle args = new Bundle();
        args.putSerializable(ALERT, alert);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create mode with the cotation already chosen, so the summary is filled at once.
     */
    public static AlertesFragmentCreate newInstance(Cotation selectedCotation) {
        AlertesFragmentCreate fragment = new AlertesFragmentCreate();
        Bundle args = new Bundle();
        args.putSerializable(COTATION, selectedCotation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Selection markers for the three periodicity modes; after any call to selectAllDay, selectDay
     * or selectMonth exactly one of them is selected.
     */
    @BindView(R.id.button_all_day)
    protected ImageView buttonAllDay;
    @BindView(R.id.button_day)
    protected ImageView buttonDay;
    @BindView(R.id.button_month)
    protected ImageView buttonMonth;

    /**
     * Tappable rows for the periodicity modes, dispatched in onClick.
     */
    @BindView(R.id.layout_all_day)
    protected RelativeLayout layoutAllDay;
    @BindView(R.id.layout_day)
    protected RelativeLayout layoutDay;
    @BindView(R.id.layout_month)
    protected RelativeLayout layoutMonth;

    @BindView(R.id.layout_cotation)
    protected RelativeLayout layoutCotation;

    /**
     * Labels for the chosen weekday and month day, written by setDayWeek and setDayMonth.
     */
    @BindView(R.id.text_date_day)
    protected TextView textViewDateDay;
    @BindView(R.id.text_date_month)
    protected TextView textViewDateMonth;

    /**
     * Rows that open the number dialog for min and max; the text views below show the formatted
     * values.
     */
    @BindView(R.id.layout_val_min)
    protected RelativeLayout valMin;
    @BindView(R.id.layout_val_max)
    protected RelativeLayout valMax;
    @BindView(R.id.text_val_min)
    protected TextView textValMin;
    @BindView(R.id.text_val_max)
    protected TextView textValMax;

    @BindView(R.id.fab)
    protected FloatingActionButton floatingActionButton;

    /**
     * Summary of the selected cotation, filled by setCurrentCotation.
     */
    @BindView(R.id.value)
    protected TextView value;
    @BindView(R.id.trend)
    protected ImageView trend;
    @BindView(R.id.title_cotation)
    protected TextView title_cotation;
    @BindView(R.id.weight)
    protected TextView weight;

    /**
     * Host activity cast in onAttach; null after onDetach.
     */
    private AlertCreateSelected mCallback;
    /**
     * Must be set before saving, since createAlert reads its product id.
     */
    private Cotation currentCotation;
    private Produit currentProduct;
    private int currentValMin;
    private int currentValMax;
    /**
     * -1 means no month day chosen; otherwise the day number, 1 to 31 in the month picker.
     */
    private int dayMonth;
    /**
     * API value of the chosen weekday, null outside weekday mode; dayWeekDisplay holds the
     * matching label from the display array.
     */
    private String dayWeek;
    private String dayWeekDisplay;
    /**
     * Alert being edited, read from the arguments; null in create mode, and this is what decides
     * between create and update on save.
     */
    private AlertGet alert;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before any listener or setter below touches them.
        View view = inflater.inflate(R.layout.fragment_alert_create, container, false);
        ButterKnife.bind(this, view);
        buttonAllDay.setSelected(true);

        layoutAllDay.setOnClickListener(this);
        layoutDay.setOnClickListener(this);
        layoutMonth.setOnClickListener(this);
        layoutCotation.setOnClickListener(this);
        valMax.setOnClickListener(this);
        valMin.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);

        // Resets the periodicity state to every day; an edited alert may override it below.
        selectAllDay();

        // A passed cotation fills the summary; if an alert is also passed, its cotation replaces
        // this one below.
        Cotation cotation = (Cotation) getArguments().getSerializable(COTATION);
        if (null != cotation)
            setCurrentCotation(cotation);

        alert = (AlertGet) getArguments().getSerializable(ALERT);
        if (null != alert) {
            MyApplication myApplication = (MyApplication) getActivity().getApplication();
            // The alert carries only its product, so the full cotation is looked up through the
            // application by product id; setCurrentCotation then dereferences it.
            Cotation foundCotation = myApplication.getCotationById(alert.getProduct().getId());
            setCurrentCotation(foundCotation);
            // Min and max are truncated to int for display and state, e.g. 1234.9 becomes 1234, so
            // a later save sends whole numbers.
            textValMin.setText(getString(R.string.alert_val_min_val, CurrencyHelper.format(alert.getMin().intValue())));
            currentValMin = alert.getMin().intValue();
            textValMax.setText(getString(R.string.alert_val_max_val, CurrencyHelper.format(alert.getMax().intValue())));
            currentValMax = alert.getMax().intValue();

            // Replaces the title set by setCurrentCotation with the alert's own product title.
            title_cotation.setText(alert.getProduct().getTitle());
            currentProduct = alert.getProduct();
            String[] daysApi = getResources().getStringArray(R.array.day_array_api);
            String[] days = getResources().getStringArray(R.array.day_array);

            // Periodicity decoding: "*" is every day, a string longer than two characters is a
            // weekday API value, anything else is parsed as a month day, e.g. "15" selects day 15.
            if (alert.getPeriodicity().equals(ALL_DAYS))
                selectAllDay();
            else if (alert.getPeriodicity().length() > 2) {
                selectDay();
                // A weekday with no match keeps index 0, so the first entry of the arrays is shown
                // and kept.
                int index = 0;
                for (int i = 0; i < daysApi.length; i++) {
                    if (daysApi[i].equals(alert.getPeriodicity())) {
                        index = i;
                    }
                }
                setDayWeek(index);
            } else {
                selectMonth();
                // A non-numeric value of one or two characters throws NumberFormatException here.
                setDayMonth(Integer.parseInt(alert.getPeriodicity()));
            }
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        // Views are compared by reference, since every listener above is this fragment.
        if (v == layoutAllDay) {
            selectAllDay();
        } else if (v == layoutDay) {
            // Weekday mode is set first, then the picker is shown; its result is not handled in
            // this method.
            selectDay();
            showDialogDay();

        } else if (v == layoutMonth) {
            // Month mode clears dayWeek before the picker for days 1 to 31 opens.
            selectMonth();
            showDialogMonth();

        } else if (v == layoutCotation) {
            // Choosing the cotation is handed to the host through the callback set in onAttach.
            mCallback.onAlertSelected();

        } else if (v == valMin) {
            showDialogNumber("MIN_VALUE");
        } else if (v == valMax) {
            showDialogNumber("MAX_VALUE");
        } else if (v == floatingActionButton) {
            // Without a cotation the save does not run and the host, which must be an
            // AlertActivity, asks for one.
            if (null == currentCotation)
                ((AlertActivity) getActivity()).showSelectCotation();
            else {
                // An alert from the arguments means edit mode, so the save updates it instead of
                // creating a new one.
                if (null != alert) {
                    createAlert(true);
                } else {
                    createAlert(false);
                }
            }
        }
    }

    /**
     * Every-day mode clears both day fields, which createAlert encodes as ALL_DAYS.
     */
    public void selectAllDay() {
        buttonAllDay.setSelected(true);
        buttonDay.setSelected(false);
        buttonMonth.setSelected(false);
        dayMonth = -1;
        dayWeek = null;
    }

    /**
     * Clears only dayMonth; dayWeek keeps any earlier choice until setDayWeek replaces it.
     */
    public void selectDay() {
        buttonAllDay.setSelected(false);
        buttonDay.setSelected(true);
        buttonMonth.setSelected(false);
        dayMonth = -1;

    }

    /**
     * Clears only dayWeek; dayMonth keeps its value until setDayMonth replaces it.
     */
    public void selectMonth() {
        buttonAllDay.setSelected(false);
        buttonDay.setSelected(false);
        buttonMonth.setSelected(true);
        dayWeek = null;
    }

    public void showDialogDay() {
        NumberDayWeekFragment numberPickerFragment = NumberDayWeekFragment.newInstance();
        numberPickerFragment.show(getActivity().getSupportFragmentManager(), "NumberDayWeekFragment");
    }

    public void showDialogMonth() {
        // Picker typed MONTH_DAY, starting at 1 within the range 1 to 31.
        NumberPickerFragment numberPickerFragment = NumberPickerFragment.newInstance("MONTH_DAY", 1, 1, 31);
        numberPickerFragment.show(getActivity().getSupportFragmentManager(), "NoticeDialogFragment");
    }

    /**
     * Offers a picker centred on the cotation's value with 500 either side, floored at 0: a value
     * of 1200.7 gives 1200 within 700 to 1700, a value of 300 gives 300 within 0 to 800. Without a
     * cotation it shows an information dialog instead.
     */
    public void showNumberPicker(String numberType) {
        if (null != currentCotation) {
            // The int cast drops the fraction.
            int currentNumber = (int) Float.parseFloat(currentCotation.getValue());
            int minVal = currentNumber - 500;
            if (minVal < 0)
                minVal = 0;
            NumberPickerFragment numberPickerFragment = NumberPickerFragment.newInstance(numberType, currentNumber, minVal, currentNumber + 500);
            numberPickerFragment.show(getActivity().getSupportFragmentManager(), "NoticeDialogFragment");
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(R.string.cotation_dialog_message)
                    .setTitle(R.string.cotation_dialog_title);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Asks for a whole number in a text dialog; numberType "MAX_VALUE" sets the max, any other
     * value sets the min.
     */
    public void showDialogNumber(String numberType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.cotation_dialog_title);
        builder.setMessage(R.string.cotation_dialog_message_number);

        final EditText input = new EditText(getActivity());
        // Digits only, so a negative value cannot be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        builder.setView(input);
        input.requestFocus();


        // Show the keyboard once the dialog is displayed
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager=
                        (InputMethodManager)  input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isAcceptingText()) {
                    inputMethodManager.toggleSoftInputFromWindow(
                            input.getApplicationWindowToken(),
                            InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }, 200);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Hides the keyboard again once the value is confirmed.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                int number = 0;
                // Empty text or a number too large for int throws here, and the dialog closes
                // without changing either value.
                try {
                    number = Integer.parseInt(input.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (numberType.equals("MAX_VALUE"))
                    setCurrentValMax(number);
                else
                    setCurrentValMin(number);
            }
        });
        builder.show();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (AlertCreateSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet AlertCreateSelected");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null; // => avoid leaking
    }


    public Cotation getCurrentCotation() {
        return currentCotation;
    }

    /**
     * The cotation must be non-null and its value and trend strings must parse as numbers, or this
     * throws.
     */
    public void setCurrentCotation(Cotation currentCotation) {
        this.currentCotation = currentCotation;
        value.setText(CurrencyHelper.format(Double.parseDouble(currentCotation.getValue())));
        float fTrend = Float.parseFloat(currentCotation.getTrend());
        // The sign of the trend picks the arrow: positive, negative and zero each get their own
        // drawable.
        if (fTrend > 0)
            trend.setImageResource(R.drawable.ic_fleche_verte);
        else if (fTrend < 0)
            trend.setImageResource(R.drawable.ic_fleche_rouge);
        else trend.setImageResource(R.drawable.ic_fleche_bleu);
        trend.setVisibility(View.VISIBLE);
        title_cotation.setText(currentCotation.getProduit().getTitle());
        // Gross weight wins when present, e.g. a gross weight of 12 shows "12 g"; otherwise the
        // plain weight is shown.
        if (null == currentCotation.getProduit().getGross_weight())
            weight.setText(currentCotation.getProduit().getWeight() + " g");
        else
            weight.setText(currentCotation.getProduit().getGross_weight() + " g");



    }

    public int getCurrentValMin() {
        return currentValMin;
    }

    /**
     * Stores the value sent on save and shows it formatted by CurrencyHelper.
     */
    public void setCurrentValMin(int currentValMin) {
        this.currentValMin = currentValMin;
        textValMin.setText(getString(R.string.alert_val_min_val, CurrencyHelper.format(currentValMin)));
    }

    public int getCurrentValMax() {
        return currentValMax;
    }

    /**
     * Stores the value sent on save and shows it formatted by CurrencyHelper.
     */
    public void setCurrentValMax(int currentValMax) {
        this.currentValMax = currentValMax;
        textValMax.setText(getString(R.string.alert_val_max_val, CurrencyHelper.format(currentValMax)));
    }

    public int getDayMonth() {
        return dayMonth;
    }

    /**
     * No range check here; the value is stored and shown as given.
     */
    public void setDayMonth(int dayMonth) {
        this.dayMonth = dayMonth;
        textViewDateMonth.setText(getString(R.string.alert_niveau3_date, dayMonth));
    }

    public String getDayWeek() {
        return dayWeek;
    }

    /**
     * nbr indexes two parallel resource arrays, the label shown to the user and the value sent to
     * the API, so both arrays need the same order and length.
     */
    public void setDayWeek(int nbr) {
        String[] daysApi = getResources().getStringArray(R.array.day_array_api);
        String[] days = getResources().getStringArray(R.array.day_array);
        dayWeekDisplay = days[nbr];
        dayWeek = daysApi[nbr];
        textViewDateDay.setText(getString(R.string.alert_niveau2_date, dayWeekDisplay));
    }



    /**
     * Scans the products from last to first and returns the title of the first id match, or an
     * empty string when none matches.
     */
    public String findProductName(int idProduct) {
        for (int x = getProducts().size() - 1; x >= 0; x--) {

            currentProduct = getProducts().get(x);
            if (currentProduct.getId().intValue() == idProduct) {

                return currentProduct.getTitle();

            }
        }
        return "";
    }


    @Override
    public List<Produit> getProducts() {

        return ((BaseActivity) getActivity()).getProduct();
    }

    /**
     * The flag picks the call: true updates the alert being edited by its id, false creates a new
     * one. The activity closes only on success; on a failure the screen stays open and says so.
     */
    public void createAlert(boolean update){
        // The push token is read from preferences; if none was stored, an empty string is sent.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String fcmToken = sharedPrefs.getString("tokenFcm", "");
        Alert alert = new Alert();
        alert.setRegistration_id(fcmToken);
        // Registration type and locale are fixed values.
        alert.setRegistration_type("android");
        alert.setLocale("fr");
        // The int bounds are widened to Float for the request body.
        alert.setMax(new Float(currentValMax));

        alert.setMin(new Float(currentValMin));

        // Mirrors the decoding in onCreateView: both day fields unset gives ALL_DAYS, a month day
        // is sent as its number, e.g. 15 as "15", and a weekday as its API value.
        if (dayMonth == -1 && dayWeek == null)
            alert.setPeriodicity(ALL_DAYS);
        else if (dayWeek == null)//  MONTH
            alert.setPeriodicity(String.valueOf(dayMonth));
        else
            alert.setPeriodicity(dayWeek);

        // onClick only calls this with a cotation set, so this read has a value.
        alert.setProduct_id(currentCotation.getProduct());
        AlertPost alertPost = new AlertPost();
        alertPost.setAlert(alert);
        // The local alert is the request body; this.alert is the edited AlertGet whose id the
        // update call targets.
        if(!update)
            getServiceCotation().alerts(alertPost, new Callback<AlertRequest>() {
                @Override
                public void success(AlertRequest alertRequest, Response response) {
                    Log.d("DEBUG","Create Alert Success");
                    // The screen may have been left while the request ran.
                    if (getActivity() != null)
                        getActivity().finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("DEBUG","Create Alert Error");
                    if (getActivity() != null)
                        ((BaseActivity) getActivity()).showSnackBar(getString(R.string.error_unknow));
                }
            });
        else
            getServiceCotation().alerts(this.alert.getId().intValue(),alertPost, new Callback<AlertRequest>() {
                @Override
                public void success(AlertRequest alertRequest, Response response) {
                    Log.d("DEBUG","Create Alert Success");
                    // The screen may have been left while the request ran.
                    if (getActivity() != null)
                        getActivity().finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("DEBUG","Create Alert Error");
                    if (getActivity() != null)
                        ((BaseActivity) getActivity()).showSnackBar(getString(R.string.error_unknow));
                }
            });
    }
}
