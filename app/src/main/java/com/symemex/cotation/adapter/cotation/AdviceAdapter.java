/*
 * Feeds a RecyclerView with a mixed list of ContentItem, Produit and Cotation objects, each drawn
 * by its own card layout and holder, with white or black text chosen by the black flag. Binding a
 * Produit row fills a product card with a text summary, a pager of issues and turn and alert
 * buttons, and stores that product in a field. Binding a Cotation row reads that field for the
 * product id, so a Produit row must be bound before any Cotation row. A Cotation row asks
 * CotationOrService for the product's quotations over a chosen range, one month at first, and
 * CotationViewHolder.setData draws the reply as a line chart. The last value shown for a product
 * without a diameter is kept in currentValue for callers to read.
 */
package com.symemex.cotation.adapter.cotation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.AlertActivity;
import com.symemex.cotation.activity.cotation.ProduitActivity;
import com.symemex.cotation.fragment.cotation.ProductPagerFragment;
import com.symemex.cotation.model.cotation.ContentItem;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.CotationRequest;
import com.symemex.cotation.model.cotation.Issue;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.network.CotationOrService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String PRODUCT_DETAIL = "ProductDetail";
    public static final String TEXT = "Text";
    public static final String TILE = "Tile";

    /**
     * Used as given, not copied: getItemCount and every bind read this list directly, so changes
     * to it show only after the caller notifies the adapter.
     */
    private List<Object> advices;
    private Context context;
    private Produit produit;
    /**
     * Fixed at construction; when true it hides the striking view and the turn button of the
     * product card.
     */
    private boolean isLingot = false;
    private CotationOrService cotationOrService;
    /**
     * Read at bind time only. setBlack refreshes nothing, so a change shows on rows bound
     * afterwards. Chart rows take the flag into their holder on each bind.
     */
    private boolean black = true;

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    /**
     * Written only when a Produit without a diameter is bound: its quotation value, or "N/A" when
     * it has no quotation. Other products leave the previous value in place.
     */
    private String currentValue = "N/A";

    public String getCurrentValue() {
        return currentValue;
    }


    /**
     * The context's application must be a MyApplication. When the list holds a Produit, the
     * context itself must be a ProduitActivity, because the bind casts it to reach its fragment
     * manager.
     */
    public AdviceAdapter(List<Object> advices, Context context, boolean isLingot, CotationOrService cotationOrService) {

        this.advices = advices;
        this.context = context;
        this.isLingot = isLingot;
        this.cotationOrService = cotationOrService;
    }

    /**
     * Codes 0 to 3 pair with the layouts in onCreateViewHolder. A ContentItem whose type equals
     * "Text" exactly (case-sensitive) is 0, and any other type is a tile, 1. An object of no known
     * class also gets 0, and its holder stays as inflated, because onBindViewHolder has no branch
     * for it.
     */
    @Override
    public int getItemViewType(int position) {

        Object object = advices.get(position);
        if (object instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) object;
            // A null type throws here, since equals is called on it.
            if (contentItem.getType().equals(TEXT))
                return 0; //Text
            else
                return 1; //Tile
        } else if (object instanceof Produit) {
            return 2; // Produit div
        } else if (object instanceof Cotation) {
            return 3; // Cotation
        }


        return 0; //Text
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns 0 to 3, so the default case just repeats the text card of
        // code 0.
        switch (viewType) {
            case 0:
                View textCard = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_advice, viewGroup, false);
                return new AdviceViewHolder(textCard);
            case 1:
                View tileCard = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_advice_tile, viewGroup, false);
                return new AdviceViewHolder(tileCard);
            case 2:
                View detailCard = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_detail_product, viewGroup, false);
                return new DetailViewHolder(detailCard);
            case 3:
                View cotationCard = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_product_cotation, viewGroup, false);
                return new CotationViewHolder(cotationCard);
            default:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_advice, viewGroup, false);
                return new AdviceViewHolder(v);
        }
    }

    private int lastPosition = -1;



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The branch is picked by the object's class, and getItemViewType used the same test for
        // this position, so each holder cast below matches the holder that onCreateViewHolder
        // made.
        final Object object = advices.get(position);
        if (object instanceof ContentItem) {
            final ContentItem contentItem = (ContentItem) object;
            AdviceViewHolder item = (AdviceViewHolder) viewHolder;
            item.title.setText(contentItem.getTitle());

            if (isBlack()) {
                item.title.setTextColor(Color.WHITE);
            } else {
                item.title.setTextColor(Color.BLACK);
            }

            // The content is HTML, rendered into a plain TextView as a Spanned. Only the tags that
            // Html.fromHtml handles keep their style.
            item.webView.setText(Html.fromHtml(contentItem.getContent()));

            if (isBlack()) {
                item.title.setTextColor(Color.WHITE);
                item.webView.setTextColor(Color.WHITE);
            } else {
                item.title.setTextColor(Color.BLACK);
                item.webView.setTextColor(Color.BLACK);
            }

        } else if (object instanceof Produit) {
            final DetailViewHolder detailViewHolder = (DetailViewHolder) viewHolder;
            // Kept in the field because the Cotation branch and the alert click read produit
            // later. Both see whichever Produit was bound most recently.
            produit = (Produit) object;
            // The issue list must not be null. It is sized below, iterated for the pager, and
            // indexed by the page listener.
            final List<Issue> issueList = produit.getIssues();
            if (isLingot) {
                detailViewHolder.striking.setVisibility(View.GONE);

            } else {
                if (issueList.size() > 0) {
                    detailViewHolder.striking.setText(issueList.get(0).getTitle());

                }
                else
                    detailViewHolder.striking.setText(produit.getTitle());


            }
            // The striking view ends up showing the product title. For a product with isLingot
            // set, it stays GONE from above.
            detailViewHolder.striking.setText(produit.getTitle());
            detailViewHolder.striking.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());
            if (isBlack()) {
                detailViewHolder.striking.setTextColor(Color.WHITE);
            } else {
                detailViewHolder.striking.setTextColor(Color.BLACK);
            }

            // Products with a diameter get the info_detail1 to info_detail8 list. Products without
            // one get one of the two info_detail_lingot texts. With a diameter but no quotation,
            // info keeps whatever text the recycled holder already had.
            if (produit.getDiameter() != null) {

                if (produit.getQuotation() != null) {
                    StringBuilder info = new StringBuilder();
                    // Each field is appended only when it is non-null and its text contains no
                    // "null" in any letter case. For example, a gross weight of "12.5" and a fine
                    // weight of "NULL" add only the info_detail1 line.
                    if (produit.getGross_weight() != null && !produit.getGross_weight().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail1, produit.getGross_weight()));

                    if (produit.getFine_weight() != null && !produit.getFine_weight().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail2, produit.getFine_weight()));

                    if (produit.getDiameter() != null && !produit.getDiameter().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail3, produit.getDiameter()));

                    // Thickness and edge are read from the first issue, when there is one.
                    if (!produit.getIssues().isEmpty() && produit.getIssues().get(0).getThickness() != null && !produit.getIssues().get(0).getThickness().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail4, produit.getIssues().get(0).getThickness()));

                    if (!produit.getIssues().isEmpty() && produit.getIssues().get(0).getEdge() != null && !produit.getIssues().get(0).getEdge().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail5, produit.getIssues().get(0).getEdge()));

                    if (produit.getStriking() != null && !produit.getStriking().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail6, produit.getStriking()));

                    if (produit.getFineness() != null && !produit.getFineness().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail7, produit.getFineness()));

                    // getQuotation() is known to be non-null here from the check above, so only
                    // its value needs testing.
                    if (produit.getQuotation().getValue() != null && !produit.getQuotation().getValue().toLowerCase().contains("null"))
                        info.append(context.getString(R.string.info_detail8, produit.getQuotation().getValue()));

                    detailViewHolder.info.setText(info.toString());
                }
            } else {


                // There are three cases. If the first issue has dimensions, weight, dimensions and
                // the value (or "N/A") are shown. Otherwise a quotation gives weight and value,
                // and with no quotation the weight is shown with "N/A". In each case currentValue
                // takes the same value text that is shown.
                if (produit.getIssues() != null && !produit.getIssues().isEmpty() && produit.getIssues().get(0).getDimensions() != null) {
                    detailViewHolder.info.setText(context.getString(R.string.info_detail_lingot, produit.getWeight(), produit.getIssues().get(0).getDimensions(), produit.getQuotation() != null ? produit.getQuotation().getValue() : "N/A"));
                    currentValue = produit.getQuotation() != null ? produit.getQuotation().getValue() : "N/A";
                } else if(produit.getQuotation() != null) {
                    detailViewHolder.info.setText(context.getString(R.string.info_detail_lingot2, produit.getWeight(), produit.getQuotation().getValue()));
                    currentValue = produit.getQuotation().getValue();
                } else
                {
                    detailViewHolder.info.setText(context.getString(R.string.info_detail_lingot2, produit.getWeight(),"N/A"));
                    currentValue = "N/A";
                }
            }
            if (isBlack()) {
                detailViewHolder.info.setTextColor(Color.WHITE);
            } else {
                detailViewHolder.info.setTextColor(Color.BLACK);
            }
            // One page per issue, in list order, so page i shows issue i. The scroll listener
            // relies on this to index issueList by page position. New fragments are made on every
            // bind.
            List<ProductPagerFragment> fragments = new ArrayList<>();
            for (Issue issue : produit.getIssues()) {
                ProductPagerFragment fragment = ProductPagerFragment.newInstance(issue);
                fragments.add(fragment);
            }

            // The cast requires the context to be a ProduitActivity. Its support fragment manager
            // hosts the page fragments.
            ProductDetailAdapter adapter = new ProductDetailAdapter(((ProduitActivity) context).getSupportFragmentManager(), fragments);
            detailViewHolder.viewPager.setAdapter(adapter);
            // The listeners of an earlier bind go first, so a rebound holder keeps one page listener
            // (the indicator adds its own again below).
            detailViewHolder.viewPager.clearOnPageChangeListeners();
            // The title follows onPageScrolled, whose position is the page at the left edge while
            // scrolling, so the title tracks the page being dragged. With no issues there are no
            // pages, and the title is never set by this bind.
            detailViewHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    detailViewHolder.title.setText(issueList.get(position).getTitle());
                    detailViewHolder.title.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());
                    if (isBlack()) {
                        detailViewHolder.title.setTextColor(Color.WHITE);
                    } else {
                        detailViewHolder.title.setTextColor(Color.BLACK);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {

                }
            });
            // With fewer than two pages there is nowhere to move, so both arrows are hidden. With
            // zero pages the turn button is hidden too, further down.
            final int nbFragment = fragments.size();
            if (nbFragment < 2) {
                detailViewHolder.previous.setVisibility(View.GONE);
                detailViewHolder.next.setVisibility(View.GONE);
            } else {
                detailViewHolder.previous.setVisibility(View.VISIBLE);
                detailViewHolder.next.setVisibility(View.VISIBLE);
            }
            detailViewHolder.circlePageIndicator.setViewPager(detailViewHolder.viewPager);

            detailViewHolder.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps the index within 0 to nbFragment-1. For example, with 3 pages and page
                    // 2 showing, 2+1 is not below 3, so the click does nothing.
                    if ((detailViewHolder.viewPager.getCurrentItem() + 1) < nbFragment) {
                        detailViewHolder.viewPager.setCurrentItem(detailViewHolder.viewPager.getCurrentItem() + 1, true);
                    }
                }
            });
            if (isBlack()) {
                detailViewHolder.next.setColorFilter(Color.WHITE);
            } else {
                detailViewHolder.next.setColorFilter(Color.BLACK);
            }
            detailViewHolder.previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On page 0, 0-1 is not above -1, so the pager stays on the first page.
                    if ((detailViewHolder.viewPager.getCurrentItem() - 1) > -1) {
                        detailViewHolder.viewPager.setCurrentItem(detailViewHolder.viewPager.getCurrentItem() - 1, true);
                    }
                }
            });
            if (isBlack()) {
                detailViewHolder.previous.setColorFilter(Color.WHITE);
            } else {
                detailViewHolder.previous.setColorFilter(Color.BLACK);
            }
            detailViewHolder.turn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the fragment from this bind's list at the pager's current index, which
                    // is the page on screen, and calls turnCoin on it.
                    ProductPagerFragment fragment = fragments.get(detailViewHolder.viewPager.getCurrentItem());
                    fragment.turnCoin();
                }
            });
            if (isBlack()) {
                detailViewHolder.turn.setColorFilter(Color.WHITE);
            } else {
                detailViewHolder.turn.setColorFilter(Color.BLACK);
            }

            // Hidden when isLingot is set or there are no pages. With an empty list, fragments.get
            // in the click above would have no page to return.
            if(this.isLingot || nbFragment == 0)
            {
                detailViewHolder.turn.setVisibility(View.GONE);
            }else{
                detailViewHolder.turn.setVisibility(View.VISIBLE);
            }

            // MyApplication decides the alert button: with no cotation stored for this product id,
            // the button is hidden.
            if (((MyApplication) context.getApplicationContext()).getCotationById(produit.getId()) == null) {
                detailViewHolder.alert.setVisibility(View.GONE);
            } else {
                detailViewHolder.alert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, AlertActivity.class);
                        // The cotation is looked up again at click time under "COTATION", using
                        // the produit field as it is at the click, not as it was at bind time.
                        intent.putExtra("COTATION", ((MyApplication) context.getApplicationContext()).getCotationById(produit.getId()));
                        context.startActivity(intent);
                    }
                });
                if (isBlack()) {
                    detailViewHolder.alert.setColorFilter(Color.WHITE);
                } else {
                    detailViewHolder.alert.setColorFilter(Color.BLACK);
                }
            }
        } else if (object instanceof Cotation) {
            final Cotation cotation = (Cotation) object;
            final CotationViewHolder cotationViewHolder = (CotationViewHolder) viewHolder;
            // On every bind the selection resets to one month, matching the first request sent
            // just below, whatever range the recycled holder showed before. The flag is copied
            // into the holder so setData can read it when the reply arrives.
            cotationViewHolder.unSelectAll();
            cotationViewHolder.oneMonth.setSelected(true);
            if (isBlack()) {
                cotationViewHolder.setBlack(true);
            } else {
                cotationViewHolder.setBlack(false);
            }
            Date dateEnd = new Date();
            final Calendar calendar = Calendar.getInstance();
            // Calendar.add clamps the day of month. From the 31st, going back into a 30-day month
            // lands on the 30th.
            calendar.add(Calendar.MONTH, -1);
            Date dateStart = calendar.getTime();
            // Uses the produit field from the latest Produit bind, so the product row must be
            // bound first. A null field throws here.
            updateCotation(cotationViewHolder, produit.getId(), dateStart, dateEnd);

            // These listeners replace the holder's own onClick set in its constructor, so after a
            // bind each range click clears the selection and starts a new request.
            // updateCotation's tag check then drops replies from earlier clicks.
            cotationViewHolder.tenYears.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unSelectRange(cotationViewHolder);
                    view.setSelected(true);
                    Date dateEnd = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -10);
                    Date dateStart = calendar.getTime();
                    updateCotation(cotationViewHolder, produit.getId(), dateStart, dateEnd);


                }
            });
            cotationViewHolder.fiveYears.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unSelectRange(cotationViewHolder);
                    view.setSelected(true);
                    Date dateEnd = new Date();
                    Calendar calendar = Calendar.getInstance();
                    // Each range button differs only in the Calendar field and amount subtracted
                    // from now. The end date is always the moment of the click.
                    calendar.add(Calendar.YEAR, -5);
                    Date dateStart = calendar.getTime();
                    updateCotation(cotationViewHolder, produit.getId(), dateStart, dateEnd);


                }
            });
            cotationViewHolder.oneYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unSelectRange(cotationViewHolder);
                    view.setSelected(true);
                    Date dateEnd = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -1);
                    Date dateStart = calendar.getTime();
                    updateCotation(cotationViewHolder, produit.getId(), dateStart, dateEnd);


                }
            });
            cotationViewHolder.sixMonths.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unSelectRange(cotationViewHolder);
                    view.setSelected(true);
                    Date dateEnd = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -6);
                    Date dateStart = calendar.getTime();
                    updateCotation(cotationViewHolder, produit.getId(), dateStart, dateEnd);


                }
            });
            cotationViewHolder.oneMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unSelectRange(cotationViewHolder);
                    view.setSelected(true);
                    Date dateEnd = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -1);
                    Date dateStart = calendar.getTime();
                    updateCotation(cotationViewHolder, produit.getId(), dateStart, dateEnd);


                }
            });
            cotationViewHolder.oneWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unSelectRange(cotationViewHolder);
                    view.setSelected(true);
                    Date dateEnd = new Date();
                    Calendar calendar = Calendar.getInstance();
                    // Minus one WEEK_OF_YEAR is seven days back from now.
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    Date dateStart = calendar.getTime();
                    updateCotation(cotationViewHolder, produit.getId(), dateStart, dateEnd);


                }
            });

            // Shows the tapped point's x label and value through the cotation_details string.
            // setData leaves highlighting enabled, which is what lets taps reach this listener.
            // Any exception while building the text is only printed.
            cotationViewHolder.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    try {
                        cotationViewHolder.titleCotation.setText(context.getString(R.string.cotation_details, cotationViewHolder.mChart.getXValue(e.getXIndex()), e.getVal()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });

        }

    }

    /**
     * Clears the same six views as CotationViewHolder.unSelectAll. The range click then selects
     * only the tapped view.
     */
    private void unSelectRange(CotationViewHolder cotationViewHolder) {
        cotationViewHolder.tenYears.setSelected(false);
        cotationViewHolder.fiveYears.setSelected(false);
        cotationViewHolder.oneYear.setSelected(false);
        cotationViewHolder.sixMonths.setSelected(false);
        cotationViewHolder.oneMonth.setSelected(false);
        cotationViewHolder.oneWeek.setSelected(false);
    }

    /**
     * The dates are sent as yyyy-MM-dd strings. The reply updates the holder given here, unless a
     * later request of that holder (another range, or a rebind) was made since: each request tags
     * the chart with its own start date. A failed request leaves the previous chart as it was.
     */
    public void updateCotation(final CotationViewHolder cotationViewHolder, int productId, final Date date_start, Date date_end) {
        // SimpleDateFormat uses the default time zone, so each bound sent is the local calendar
        // day of its Date.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();

        cotationViewHolder.mChart.setTag(date_start);
        cotationOrService.quotationProduct(productId, dt.format(date_start), dt.format(date_end), new Callback<CotationRequest>() {
            @Override
            public void success(CotationRequest cotationRequest, Response response) {
                // Reference comparison, not equals. Each range click or bind makes a new Date, so
                // even two requests for the same day carry distinct tags, and only the newest one
                // matches.
                if (cotationViewHolder.mChart.getTag() == date_start)
                    cotationViewHolder.setData(cotationRequest);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return advices.size();
    }


    /**
     * Serves both the text card and the tile card, so both layouts must have the title and webview
     * ids.
     */
    public static class AdviceViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView webView;

        public AdviceViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            webView = (TextView) itemView.findViewById(R.id.webview);
        }
    }

    /**
     * Views of card_detail_product. title is written only by the pager's scroll listener set in
     * the bind.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView striking;
        protected TextView info;
        protected ImageView turn;
        protected ImageView alert;
        protected ImageView next;
        protected ImageView previous;
        protected ViewPager viewPager;
        protected CirclePageIndicator circlePageIndicator;

        public DetailViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            striking = (TextView) itemView.findViewById(R.id.striking);
            info = (TextView) itemView.findViewById(R.id.info);
            turn = (ImageView) itemView.findViewById(R.id.turn);
            alert = (ImageView) itemView.findViewById(R.id.alert);
            next = (ImageView) itemView.findViewById(R.id.next);
            previous = (ImageView) itemView.findViewById(R.id.previous);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            circlePageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.pager_indicator);
        }
    }

    /**
     * Holds six range buttons (range1 to range6) and the chart. Its own onClick keeps exactly one
     * range selected until the adapter's bind replaces these listeners with its own.
     */
    public static class CotationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tenYears;
        protected TextView titleCotation;
        protected TextView fiveYears;
        protected TextView oneYear;
        protected TextView sixMonths;
        protected TextView oneMonth;
        protected TextView oneWeek;

        /**
         * Read by setData when a reply arrives, so the chart's text colours follow the flag as it
         * is at that moment.
         */
        protected boolean black;

        public boolean isBlack() {
            return black;
        }

        /**
         * Recolours only the range buttons right away. The chart's axis and value colours change
         * on the next setData.
         */
        public void setBlack(boolean black) {
            this.black = black;
            if (black) {
                tenYears.setTextColor(Color.WHITE);
                fiveYears.setTextColor(Color.WHITE);
                oneYear.setTextColor(Color.WHITE);
                sixMonths.setTextColor(Color.WHITE);
                oneMonth.setTextColor(Color.WHITE);
                oneWeek.setTextColor(Color.WHITE);
            } else {
                tenYears.setTextColor(Color.BLACK);
                fiveYears.setTextColor(Color.BLACK);
                oneYear.setTextColor(Color.BLACK);
                sixMonths.setTextColor(Color.BLACK);
                oneMonth.setTextColor(Color.BLACK);
                oneWeek.setTextColor(Color.BLACK);
            }
        }

        protected LineChart mChart;

        public CotationViewHolder(View itemView) {
            super(itemView);
            tenYears = (TextView) itemView.findViewById(R.id.range1);
            titleCotation = (TextView) itemView.findViewById(R.id.title_cotation);
            tenYears.setOnClickListener(this);
            fiveYears = (TextView) itemView.findViewById(R.id.range2);
            fiveYears.setOnClickListener(this);
            oneYear = (TextView) itemView.findViewById(R.id.range3);
            oneYear.setOnClickListener(this);
            sixMonths = (TextView) itemView.findViewById(R.id.range4);
            sixMonths.setOnClickListener(this);
            oneMonth = (TextView) itemView.findViewById(R.id.range5);
            oneMonth.setOnClickListener(this);
            oneWeek = (TextView) itemView.findViewById(R.id.range6);
            oneWeek.setOnClickListener(this);
            // A new holder starts with oneWeek selected. The Cotation bind switches the selection
            // to oneMonth.
            unSelectAll();
            oneWeek.setSelected(true);
            mChart = (LineChart) itemView.findViewById(R.id.linechart);

        }

        @Override
        public void onClick(View view) {
            unSelectAll();
            view.setSelected(true);
        }

        public void unSelectAll() {
            tenYears.setSelected(false);
            fiveYears.setSelected(false);
            oneYear.setSelected(false);
            sixMonths.setSelected(false);
            oneMonth.setSelected(false);
            oneWeek.setSelected(false);
        }

        /**
         * Turns a reply into chart data: x labels from the dates, y values parsed as floats, and
         * right-axis limits from their min and max. It changes the reply's own list, reversing it
         * in place and filling in an empty list if it was null.
         */
        public void setData(CotationRequest cotationRequest) {
            SimpleDateFormat sdf;
            SimpleDateFormat labelFormat;
            // More than 50 points get month-and-year labels, otherwise day-month-year. For
            // example, 30 points get "dd MMM yy" and 51 get "MMM yy". Month names follow the
            // default locale.
            if (cotationRequest.getQuotations() != null && cotationRequest.getQuotations().size() > 50)
                labelFormat = new SimpleDateFormat("MMM yy");
            else
                labelFormat = new SimpleDateFormat("dd MMM yy");
            // A response with no quotation list is read as an empty one: the chart shows no data.
            if (cotationRequest.getQuotations() == null)
                cotationRequest.setQuotations(new ArrayList<Cotation>());
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Both loops below read the reversed list, so x index i, its label and its value all
            // come from element i of the reversed list.
            Collections.reverse(cotationRequest.getQuotations());
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 0; i < cotationRequest.getQuotations().size(); i++) {
                try {
                    // A date that does not parse as yyyy-MM-dd is shown as its raw string, so the
                    // label count always equals the point count.
                    Date date = sdf.parse(cotationRequest.getQuotations().get(i).getDate());
                    xVals.add(labelFormat.format(date));
                } catch (Exception e) {
                    xVals.add(cotationRequest.getQuotations().get(i).getDate());
                }

            }

            ArrayList<Entry> yVals = new ArrayList<Entry>();
            for (int i = 0; i < cotationRequest.getQuotations().size(); i++) {
                // Float.parseFloat throws on a null or non-numeric value. Nothing here catches it,
                // so the whole call ends before the chart is set.
                yVals.add(new Entry(Float.parseFloat(cotationRequest.getQuotations().get(i).getValue()), i));
            }
            ArrayList<Entry> yVals2 = new ArrayList<Entry>();
            for (int i = 0; i < cotationRequest.getQuotations().size(); i++) {
                yVals2.add(new Entry(Float.parseFloat(cotationRequest.getQuotations().get(i).getValue()), i));
            }

            // The single set drawn is built from yVals2 and is tied to the right axis, which is
            // the only enabled y axis.
            LineDataSet set1 = new LineDataSet(yVals2, "DataSet 2");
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
            // These set-level value and highlight settings are overridden by the LineData calls
            // below, which apply to every set in the data.
            set1.setDrawValues(true);
            set1.setValueTextColor(Color.WHITE);

            set1.setHighlightEnabled(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setHighLightColor(Color.rgb(244, 117, 117));

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // Labels pair with entries by x index, so xVals and the entry lists must have the same
            // length, which both loops above ensure.
            LineData data = new LineData(xVals, dataSets);

                if (isBlack()) {
                    data.setValueTextColor(Color.WHITE);
                } else {
                    data.setValueTextColor(Color.BLACK);
                }
            data.setValueTextSize(9f);
            // Overrides set1's draw-values setting, so no numbers are written along the line.
            data.setDrawValues(false);
            data.setHighlightEnabled(true);

            float max = 0;
            float min = 1000000;

            for (Cotation cotation : cotationRequest.getQuotations()) {
                float cot = Float.parseFloat(cotation.getValue());
                if (cot > max)
                    max = cot;
                if (cot < min)
                    min = cot;

            }

            // Pads both limits by 1% of the maximum. For example, values 50 and 80 give a pad of
            // 0.8 and an axis from 49.2 to 80.8. An empty list leaves max 0 and min 1000000 with
            // no pad. Values all above 1000000 leave min at 1000000, and values all negative leave
            // max at 0.
            float add = max * 0.01f;
            max = max + add;
            min = min - add;

            YAxis rightAxis = mChart.getAxisRight();

            if (isBlack()) {
                rightAxis.setTextColor(Color.WHITE);
            } else {
                rightAxis.setTextColor(Color.BLACK);
            }
            rightAxis.setAxisMaxValue(max);
            // Without this, the axis would start at zero instead of the computed minimum.
            rightAxis.setStartAtZero(false);
            rightAxis.setAxisMinValue(min);
            rightAxis.setDrawGridLines(true);
            rightAxis.setGridColor(Color.parseColor("#1AFFFFFF"));
            rightAxis.setAxisLineColor(Color.parseColor("#1AFFFFFF"));
            rightAxis.setDrawAxisLine(true);


            // An empty string hides the chart description.
            mChart.setDescription(""); // Hide the description
            mChart.setNoDataTextDescription("You need to provide data for the chart.");

            // enable touch gestures
            mChart.setTouchEnabled(true);

            // scaling and dragging
            mChart.setDragDecelerationFrictionCoef(0.9f);
            // Dragging and scaling are off while touch stays on, so taps still select values for
            // the listener, but the chart cannot be panned or zoomed.
            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setDrawGridBackground(false);
            mChart.setHighlightPerDragEnabled(true);
            // if disabled, scaling can be done on x- and y-axis separately
            mChart.setPinchZoom(false);

            // Runs a 600 ms vertical animation on every call, so each new reply animates in.
            mChart.animateY(600);

            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);

            l.setEnabled(false);
            l.setTextSize(11f);
            if (isBlack()) {
                l.setTextColor(Color.WHITE);
            } else {
                l.setTextColor(Color.BLACK);
            }
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setTextSize(12f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            if (isBlack()) {
                xAxis.setTextColor(Color.WHITE);
            } else {
                xAxis.setTextColor(Color.BLACK);
            }
            xAxis.setDrawGridLines(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setGridColor(Color.parseColor("#1AFFFFFF"));
            xAxis.setAxisLineColor(Color.parseColor("#1AFFFFFF"));
            xAxis.setSpaceBetweenLabels(4);

            // The left axis is disabled, so its settings below have no visible effect. The right
            // axis, set above, carries the only y scale.
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            leftAxis.setAxisMaxValue(200);
            leftAxis.setEnabled(false);
            leftAxis.setDrawGridLines(true);
            leftAxis.setDrawAxisLine(true);

            // add data
            mChart.setData(data);
            // Re-enables highlighting on every set after setData, overriding
            // set1.setHighlightEnabled(false). The value-selected listener set in the bind depends
            // on this.
            mChart.getData().setHighlightEnabled(true);


            // Redraws the chart with the new data and axis limits.
            mChart.invalidate();
        }
    }

}
