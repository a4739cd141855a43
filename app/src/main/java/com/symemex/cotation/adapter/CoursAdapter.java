/*
 * Shows a list of quotations in a RecyclerView built from three card kinds: a header with the
 * latest price and a date picker, plain rows with title, value, weight and trend arrow, and a
 * detail card with a line chart over a chosen time range. Each item's own flags pick its card
 * kind, and binding fills it from that model. Row taps, closing a detail card, bookmarking and
 * picking a header date all go to the OnCotationSelected callback, which owns the list changes.
 * Detail cards fetch their chart data through CotationOrService, and animateTo moves the list to a
 * new list with per-item insert, remove and move events.
 */
package com.symemex.cotation.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.AlertActivity;
import com.symemex.cotation.fragment.cotation.OnCotationSelected;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.CotationRequest;
import com.symemex.cotation.network.CotationOrService;
import com.symemex.cotation.utils.CurrencyHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list itself, not a copy. addItem, removeItem and moveItem change it in place,
     * so the caller sees those changes, and any change made outside them needs a matching notify
     * call.
     */
    private List<Cotation> cotations;
    private Context context;
    private OnCotationSelected mCallback;
    private CotationOrService cotationOrService;
    private DatePickerDialog datePickerDialog;
    /**
     * Date chosen in the header picker. It is created on first use as today and then kept for the
     * adapter's lifetime, so reopening the picker starts from the last date set, even after
     * rebinds.
     */
    private Calendar currentSelectedDate ;
    /**
     * Text put into the header's title string on every header bind.
     */
    private String date ;


    public CoursAdapter(List<Cotation> cotations, Context context, final OnCotationSelected mCallback, final CotationOrService cotationOrService, String date) {
        this.cotations = cotations;
        this.context = context;
        this.mCallback = mCallback;
        this.cotationOrService = cotationOrService;
        this.date = date;
    }


    @Override
    public int getItemCount() {
        return cotations.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {

        // The view holder's class, set by getItemViewType and onCreateViewHolder, decides the
        // branch; the model's isDetails flag then splits detail cards from plain rows.
        final Cotation cotation = cotations.get(position);

        if (viewholder instanceof QuestionViewHolder) {
            final QuestionViewHolder holder = (QuestionViewHolder) viewholder;
            if (!cotation.isDetails()) {

                holder.title.setText(cotation.getProduit().getTitle());
                // Double.parseDouble throws on a value that is not a number, so a row's value must
                // be numeric text.
                holder.value.setText(CurrencyHelper.format( Double.parseDouble(cotation.getValue())));




                // Gross weight wins over weight. A row with neither hides the weight view, so a
                // recycled view never keeps an old row's weight.
                if (cotation.getProduit().getGross_weight() == null ) {
                    if (cotation.getProduit().getWeight() != null ) {
                        // The trimmed weight is written back into the model, so later binds and
                        // other users of the product see it. For example "12,00" becomes "12" and
                        // shows as "12 g".
                        if (cotation.getProduit().getWeight().contains(",00")) {cotation.getProduit().setWeight(cotation.getProduit().getWeight().replace(",00",""));}


                        holder.weight.setText(cotation.getProduit().getWeight() + " g");
                        holder.weight.setVisibility(View.VISIBLE);

                    } else holder.weight.setVisibility(View.GONE);

                } else {
                    if (cotation.getProduit().getGross_weight().contains(",00")) {
                        cotation.getProduit().setGross_weight(cotation.getProduit().getGross_weight().replace(",00",""));
                    }
                    holder.weight.setText(cotation.getProduit().getGross_weight() +" g");
                    holder.weight.setVisibility(View.VISIBLE);

                };


                // The sign alone picks the arrow: "0.4" gives green, "-1.2" red and "0" blue.
                // Float.parseFloat throws if the text is not a number.
                float trendValue = Float.parseFloat(cotation.getTrend());
                if (trendValue > 0) {
                    holder.trend.setImageResource(R.drawable.ic_fleche_verte);
                } else if (trendValue < 0) {
                    holder.trend.setImageResource(R.drawable.ic_fleche_rouge);
                } else {
                    holder.trend.setImageResource(R.drawable.ic_fleche_bleu);

                }


                // Alternates the two backgrounds by adapter position: 1, 3, 5 get grey1 and 0, 2,
                // 4 get grey2. A header at position 0 counts toward this.
                if (position % 2 > 0) {
                    holder.layout.setBackgroundResource(R.drawable.repeat_bg_grey1);

                } else {
                    holder.layout.setBackgroundResource(R.drawable.repeat_bg_grey2);


                }

                // Stores the adapter position on the row at bind time.
                holder.layout.setTag(position);


            } else {
                // A recycled detail card may still show an older range as selected, so all six are
                // cleared and one month is selected to match the first request made below.
                holder.unSelectAll();
                holder.oneMonth.setSelected(true);
                Date  currentDate = new Date();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -1);
                Date oneMonth = cal.getTime();
                updateCotation(holder, cotation.getProduct(), oneMonth, currentDate);

                // setting range
                holder.tenYears.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unSelectRange(holder);
                        view.setSelected(true);
                        Date currentDate = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.YEAR, -10);
                        Date tenYears = cal.getTime();
                        updateCotation(holder, cotation.getProduct(), tenYears, currentDate);
                    }
                });
                holder.fiveYears.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unSelectRange(holder);
                        view.setSelected(true);
                        Date currentDate = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.YEAR, -5);
                        Date fiveYears = cal.getTime();
                        updateCotation(holder, cotation.getProduct(), fiveYears, currentDate);
                    }
                });
                holder.oneYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unSelectRange(holder);
                        view.setSelected(true);
                        Date currentDate = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.YEAR, -1);
                        Date oneYear = cal.getTime();
                        updateCotation(holder, cotation.getProduct(), oneYear, currentDate);
                    }
                });
                holder.sixMonths.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unSelectRange(holder);
                        view.setSelected(true);
                        Date currentDate = new Date();

                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.MONTH, -6);
                        Date sixMonths = cal.getTime();
                        updateCotation(holder, cotation.getProduct(), sixMonths, currentDate);
                    }
                });
                holder.oneMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unSelectRange(holder);
                        view.setSelected(true);
                        Date currentDate = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.MONTH, -1);
                        Date oneMonth = cal.getTime();
                        updateCotation(holder, cotation.getProduct(), oneMonth, currentDate);
                    }
                });
                holder.oneWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unSelectRange(holder);
                        view.setSelected(true);
                        Date currentDate = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.WEEK_OF_YEAR, -1);
                        Date oneWeek = cal.getTime();
                        updateCotation(holder, cotation.getProduct(), oneWeek, currentDate);
                    }
                });

                // setting value selector
                holder.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                        holder.titleCotation.setText(context.getString(R.string.cotation_details, holder.mChart.getXValue(e.getXIndex()), e.getVal()));
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });
                // Shares title, value, date and product link as plain text through the system
                // chooser.
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String shareBodyText = context.getString(R.string.share_cotation, cotation.getProduit().getTitle(), cotation.getValue(), cotation.getDate(), cotation.getProduit().getShareUrl());
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                        context.startActivity(Intent.createChooser(i, context.getString(R.string.share)));
                    }
                });
                holder.alert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // putExtra with a Cotation compiles only because the class is Serializable
                        // or Parcelable, so AlertActivity gets the whole model under the key
                        // "COTATION".
                        Intent i = new Intent(context, AlertActivity.class);

                        i.putExtra("COTATION", cotation);
                        context.startActivity(i);
                    }
                });

                holder.bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The adapter does not toggle the bookmark icon itself; the green icon
                        // below comes from isFavori at bind time, so it shows a change only after
                        // the item is bound again.
                        mCallback.onBookmark(cotation);
                    }
                });
                if(cotation.isFavori()) {
                    holder.bookmarkGreen.setVisibility(View.VISIBLE);

                }
                else

                    holder.bookmarkGreen.setVisibility(View.GONE);

            }
        } else if (viewholder instanceof CoursAdapter.HeaderViewHolder) {
            final HeaderViewHolder header = (HeaderViewHolder) viewholder;
            SimpleDateFormat formatWithHour = new SimpleDateFormat("dd/MM/yy '\u00e0' HH'h'mm");

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
            // Created here as well as in the picker click, so either path may be the first to need
            // it.
            if(currentSelectedDate == null) {
                currentSelectedDate = Calendar.getInstance();

            }

            // Price shows only when a value exists and does not contain "null" in any case, which
            // covers the literal text "null" coming back as a value. Otherwise the price and its
            // label are hidden together.
            if (cotation != null && cotation.getValue() != null && !cotation.getValue().toLowerCase().contains("null")) {
                header.price.setText(cotation.getValue() + "$");
                // The cast needs the app's Application class to be MyApplication; any other class
                // throws ClassCastException here.
                header.price.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());
                header.price.setVisibility(View.VISIBLE);
                header.textOnceDor.setVisibility(View.VISIBLE);
            } else {
                header.price.setVisibility(View.GONE);
                header.textOnceDor.setVisibility(View.GONE);
            }

            // On every bind the advice line is rebuilt from the model's current date, not from
            // currentSelectedDate.
            header.conseil.setText(context.getString(R.string.cotation_advice, format.format(cotation.getCurrentDate()))) ;
            header.textTendance.setText(context.getString(R.string.cotation_title , this.date));

            header.timerPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentSelectedDate == null) {
                        currentSelectedDate = Calendar.getInstance();

                     }

                    // Calendar months are zero-based, as DatePickerDialog expects, so the three
                    // values pass straight through.
                    int mYear = currentSelectedDate.get(Calendar.YEAR); // selected year
                    int mMonth = currentSelectedDate.get(Calendar.MONTH); // selected month
                    int mDay = currentSelectedDate.get(Calendar.DAY_OF_MONTH); // selected day

                    // date picker dialog
                    datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // The picked date is written into the shared calendar before
                                    // the callback reads it, so the next opening of the picker
                                    // starts from this date.
                                    currentSelectedDate.set(Calendar.YEAR, year);
                                    currentSelectedDate.set(Calendar.MONTH, monthOfYear);
                                    currentSelectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
                                    header.conseil.setText(context.getString(R.string.cotation_advice, format.format(currentSelectedDate.getTime()))) ;

                                    // Reloading data for the new date is up to the callback; the
                                    // adapter only updates the advice text.
                                    mCallback.onDateChanged(currentSelectedDate.getTime());
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
            });

        };

    }

    /**
     * Clears all six range buttons before a new one is marked, so only one shows as selected. Same
     * result as the holder's unSelectAll.
     */
    private void unSelectRange( QuestionViewHolder holder) {
        holder.tenYears.setSelected(false);
        holder.fiveYears.setSelected(false);
        holder.oneYear.setSelected(false);
        holder.sixMonths.setSelected(false);
        holder.oneMonth.setSelected(false);
        holder.oneWeek.setSelected(false);

    }

    /**
     * Dates are sent as yyyy-MM-dd strings. On success the chart is redrawn in the holder captured
     * at request time, unless a later request of that holder (another range, or a rebind for
     * another row) was made since: each request tags the chart with its own start date. A failure
     * leaves the chart unchanged.
     */
    public void updateCotation(final QuestionViewHolder holder, int productID, final Date startDate, Date endDate) {

        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = format.format(new Date()) ;
        String startDateString = format.format(startDate) ;
        String endDateString = format.format(endDate) ;


        // Each call gets its own Date object and the check below compares by reference, so even
        // two requests for equal dates are told apart. For example, tapping one year then one
        // week: if the one-year reply comes last, its date is no longer the tag and it is dropped.
        holder.mChart.setTag(startDate);
        cotationOrService.quotationProduct(productID, startDateString, endDateString, new Callback<CotationRequest>() {
            @Override
            public void success(CotationRequest dataResponse, Response response) {

                if (holder.mChart.getTag() == startDate)
                    holder.setData(dataResponse);

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 builds a detail card, type 2 a header, and any other value a plain row. The int
        // after the callback tells QuestionViewHolder which set of views to look up.
        View v = null;
        if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_detail_cotation, viewGroup, false);
            return new QuestionViewHolder(v, mCallback, 1);
        } else if (viewType == 2) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_header_cotation, viewGroup, false);
            return new HeaderViewHolder(v, 1);
        }
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cotation, viewGroup, false);
        return new QuestionViewHolder(v, mCallback, 0);
    }

    @Override
    public int getItemViewType(int position) {

        // isDetails is checked first, so an item flagged as both details and header becomes a
        // detail card (1). Header alone gives 2, neither gives 0.
        Cotation cotation = cotations.get(position);
        int type = 0;
        if (cotation.isDetails() == true) {
            type = 1;
        } else if (cotation.isHeader() == true) {
            type = 2;
        }

        return type;
    }

    /**
     * Highest position animated so far. It only grows, so scrolling back up does not animate rows
     * again.
     */
    private int lastPosition = -1;

    /**
     * Slides a view in from the left only the first time its position is passed while scrolling
     * down; position 0 never animates.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition && position != 0) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Walks from the end so removing index i does not shift the indexes still to be checked.
     * Matching uses Cotation.equals through contains.
     */
    private void applyAndAnimateRemovals(List<Cotation> newList) {
        for (int i = cotations.size() - 1; i >= 0; i--) {
            if (!newList.contains(cotations.get(i))) {
                removeItem(i);
            }
        }
    }

    /**
     * Inserts each missing item at its index in the new list. Going from the front keeps the
     * earlier indexes already correct for later inserts.
     */
    private void applyAndAnimateAdditions(List<Cotation> newList) {
        for (int i = 0, count = newList.size(); i < count; i++) {
            Cotation model = newList.get(i);
            if (!cotations.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Walks target positions from the end and moves each item found elsewhere. indexOf takes the
     * first equal item, so duplicates are matched to their first copy.
     */
    private void applyAndAnimateMovedItems(List<Cotation> newList) {
        for (int toPosition = newList.size() - 1; toPosition >= 0; toPosition--) {
            final Cotation model = newList.get(toPosition);
            final int fromPosition = cotations.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Removals, then additions, then moves; this order keeps indexes valid. Example: old [A,B,C],
     * new [C,A,D]. Removing B gives [A,C], adding D at 2 gives [A,C,D], then moving A from 0 to 1
     * gives [C,A,D].
     */
    public void animateTo(List<Cotation> newList) {
        applyAndAnimateRemovals(newList);
        applyAndAnimateAdditions(newList);
        applyAndAnimateMovedItems(newList);
    }

    public Cotation removeItem(int position) {
        // The model is removed from the list before notifying, so the list and the reported change
        // agree.
        final Cotation model = cotations.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Cotation model) {
        cotations.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing first then inserting at toPosition gives the same final index the
        // notifyItemMoved event reports.
        final Cotation model = cotations.remove(fromPosition);
        cotations.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


    /**
     * Holds either a plain row or a detail card, picked by the constructor's type. Fields of the
     * other kind stay null, so range and chart members are valid only on a detail holder, and row
     * members only on a plain row.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnChartGestureListener {
        protected TextView title;
        protected TextView value;
        protected TextView weight;
        protected ImageView trend;
        protected LineChart mChart;

        protected TextView titleCotation;
        protected ImageView closed;
        protected ImageView share;
        protected ImageView bookmark;
        protected ImageView bookmarkGreen;
        protected ImageView alert;
        protected TextView tenYears;
        protected TextView fiveYears;
        protected TextView oneYear;
        protected TextView sixMonths;
        protected TextView oneMonth;
        protected TextView oneWeek;
        protected RelativeLayout layout;
        protected OnCotationSelected listener;


        public RelativeLayout getLayout() {
            return layout;
        }

        public void setLayout(RelativeLayout layout) {
            this.layout = layout;
        }

        public QuestionViewHolder(View v, OnCotationSelected listener, int type) {
            super(v);

            this.listener = listener;

            // Type 1 looks up the detail card's close, share, bookmark, alert, range and chart
            // views. Any other type looks up only the row views and the clickable layout.
            if (type == 1) {
                this.closed = (ImageView) v.findViewById(R.id.ic_close);
                this.share = (ImageView) v.findViewById(R.id.ic_share);
                this.bookmark = (ImageView) v.findViewById(R.id.ic_favori);
                this.bookmarkGreen = (ImageView) v.findViewById(R.id.ic_favori_green);
                this.alert = (ImageView) v.findViewById(R.id.ic_alert);


                this.tenYears = (TextView) v.findViewById(R.id.range1);
                this.titleCotation = (TextView) v.findViewById(R.id.title_cotation);

                this.tenYears.setOnClickListener(this);
                this.fiveYears = (TextView) v.findViewById(R.id.range2);
                this.fiveYears.setOnClickListener(this);
                this.oneYear = (TextView) v.findViewById(R.id.range3);
                this.oneYear.setOnClickListener(this);
                this.sixMonths = (TextView) v.findViewById(R.id.range4);
                this.sixMonths.setOnClickListener(this);
                this.oneMonth = (TextView) v.findViewById(R.id.range5);
                this.oneMonth.setOnClickListener(this);
                this.oneWeek = (TextView) v.findViewById(R.id.range6);
                this.oneWeek.setOnClickListener(this);

                closed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the holder's current position so the callback knows which detail
                        // card to close.
                        QuestionViewHolder.this.listener.onDetailClosed(QuestionViewHolder.this.getPosition());
                    }
                });

                // Starts with one week selected, but binding a detail card replaces this with one
                // month.
                unSelectAll();
                oneWeek.setSelected(true);
                mChart = (LineChart) v.findViewById(R.id.linechart);

            } else {
                this.title = (TextView) v.findViewById(R.id.title);
                this.value = (TextView) v.findViewById(R.id.value);
                this.weight = (TextView) v.findViewById(R.id.weight);

                this.trend = (ImageView) v.findViewById(R.id.trend);
                this.layout = (RelativeLayout) v.findViewById(R.id.layout);

                this.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap only reports the position; expanding to a detail card is left
                        // to the callback.
                        QuestionViewHolder.this.listener.onCotationSelected(getPosition());
                    }
                });


            }


        }

        @Override
        public void onClick(View view) {
            // Used until binding sets the adapter's range listeners, which replace this one on
            // each button.
            unSelectAll();
            view.setSelected(true);
        }

        /**
         * Only for detail holders; on a row holder the range fields are null and this throws.
         */
        public void unSelectAll() {
            tenYears.setSelected(false);
            fiveYears.setSelected(false);
            oneYear.setSelected(false);
            sixMonths.setSelected(false);
            oneMonth.setSelected(false);
            oneWeek.setSelected(false);
        }

        public void setData(CotationRequest cotationData) {

            ArrayList<String> xVals = new ArrayList<String>();
            SimpleDateFormat labelFormat = new SimpleDateFormat("dd MMM yy");
            if (cotationData.getQuotations() != null) {
                // Past 50 points the day is dropped from the axis labels, so a long range shows
                // "MMM yy" instead of "dd MMM yy". A response with no quotation list at all is
                // read as an empty one, which leaves the chart empty.
                if (cotationData.getQuotations().size() > 50) {
                    labelFormat = new SimpleDateFormat("MMM yy");
                }
            } else cotationData.setQuotations(new ArrayList<Cotation>());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            // Reverses the response list in place, so the first item received is last on the x
            // axis. Labels and entries below both read this reversed order, which keeps index i
            // the same point in both.
            Collections.reverse(cotationData.getQuotations());
            for (int i = 0; i < cotationData.getQuotations().size(); i++) {
                try {
                    // A date that does not parse as yyyy-MM-dd is shown raw as its label instead
                    // of stopping the chart.
                    Date date = format.parse(cotationData.getQuotations().get(i).getDate());
                    xVals.add(labelFormat.format(date));
                } catch (Exception e) {
                    xVals.add(cotationData.getQuotations().get(i).getDate());
                }

            }


            ArrayList<Entry> yVals1 = new ArrayList<Entry>();

            // Each entry's x is its list index, matching the label at that index in xVals.
            for (int i = 0; i < cotationData.getQuotations().size(); i++)
                yVals1.add(new Entry(Float.parseFloat(cotationData.getQuotations().get(i).getValue()), i));

            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals1, "DataSet 2");
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setColor(Color.parseColor("#EE6D54"));
            set1.setCircleColor(Color.parseColor("#EE6D54"));
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setDrawCircles(false);

            set1.setFillColor(Color.parseColor("#EE6D54"));
            set1.setDrawFilled(true);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawValues(true);
            set1.setValueTextColor(Color.WHITE);
            // The highlight setting here is set again for the whole data object below, and that
            // later call is the one applied last.
            set1.setHighlightEnabled(false);

            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setHighLightColor(Color.rgb(244, 117, 117));

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(xVals, dataSets);

            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);


            data.setDrawValues(false);
            data.setHighlightEnabled(true);


            // The limits start at 0 and 1000000, so a series whose values are all above 1000000
            // keeps 1000000 as its minimum.
            float maxValue = 0;
            float minValue = 1000000;
            for (Cotation cotation : cotationData.getQuotations()) {
                float cVal = Float.parseFloat(cotation.getValue());
                if (cVal > maxValue) maxValue = cVal;
                if (cVal < minValue) minValue = cVal;
            }
            // 1% of the highest value as margin above and below the curve
            float scale = 0.01f * maxValue;

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setTextColor(Color.WHITE);
            rightAxis.setAxisMaxValue(maxValue + scale);
            // Turned off so the axis can start at the series minimum instead of zero, which keeps
            // small changes visible.
            rightAxis.setStartAtZero(false);
            rightAxis.setAxisMinValue(minValue - scale);

            rightAxis.setDrawGridLines(true);
            rightAxis.setGridColor(Color.parseColor("#1AFFFFFF"));
            rightAxis.setAxisLineColor(Color.parseColor("#1AFFFFFF"));
            rightAxis.setDrawAxisLine(true);

            // no description text
            mChart.setDescription("");
            mChart.setNoDataTextDescription("You need to provide data for the chart.");

            // The holder receives its own chart gestures; only the gesture end clears highlights.
            mChart.setOnChartGestureListener(this);

            // enable touch gestures
            mChart.setTouchEnabled(true);

            // scaling and dragging
            mChart.setDragDecelerationFrictionCoef(0.9f);
            // Drag, scale and pinch are off, so the chart keeps the range that was asked for,
            // while touch stays on for tapping values.
            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setDrawGridBackground(false);
            mChart.setHighlightPerDragEnabled(true);
            mChart.setPinchZoom(false);
            mChart.animateY(600);


            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setEnabled(false);
            l.setTextSize(11f);
            l.setTextColor(Color.WHITE);
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);


            XAxis xAxis = mChart.getXAxis();
            xAxis.setTextSize(12f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setDrawGridLines(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setGridColor(Color.parseColor("#1AFFFFFF"));
            xAxis.setAxisLineColor(Color.parseColor("#1AFFFFFF"));
            xAxis.setSpaceBetweenLabels(4);


            // Hidden; the series is bound to the right axis, which carries the scale set above.
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            leftAxis.setAxisMaxValue(200f);
            leftAxis.setEnabled(false);


            leftAxis.setDrawGridLines(true);
            leftAxis.setDrawAxisLine(true);

            // Setting data last means the chart draws once with all settings applied, and
            // invalidate forces a redraw of a recycled chart.
            mChart.setData(data);
            mChart.getData().setHighlightEnabled(true);
            mChart.invalidate();
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                lastPerformedGesture) {
        }

        /**
         * Clears any highlight after a gesture other than a single tap, so only a tap leaves a
         * point marked.
         */
        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture
                lastPerformedGesture) {

            // un-highlight values after the gesture is finished and no single-tap
            if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                mChart.highlightValues(null);
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float
                velocityY) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }


    }

    /**
     * Holds the header's price, advice, title and date-picker views. All listeners and text are
     * set during binding in the adapter.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView textTendance;
        protected TextView price;
        protected TextView conseil;
        protected TextView textOnceDor;
        protected ImageView timerPicker ;

          public HeaderViewHolder(View v, int type) {
            super(v);
            this.textTendance = v.findViewById(R.id.text_tendance);
            this.price = v.findViewById(R.id.price);
            this.conseil = v.findViewById(R.id.text_conseil);
            this.textOnceDor = v.findViewById(R.id.text_once_dor);
            this.timerPicker = v.findViewById(R.id.calendar);



        }


    }
}
