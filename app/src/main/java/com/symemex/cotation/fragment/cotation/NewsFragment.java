/*
 * Shows a pull-to-refresh list of publications, filtered by four tab buttons, and opens
 * PublicationActivity for a tapped row. onCreateView binds and looks up the views, injects the
 * repository, wires the tabs and the swipe listener, then starts an unfiltered load. A tab click
 * moves the underline to that tab and calls requestByCategory, which stores the category so
 * onRefresh repeats the same request. Every successful load keeps the returned list in
 * newsArrayList and installs a new adapter over it, and onPublicationSelected indexes that list by
 * position. A failed load shows the error layout and leaves the previous rows in place.
 */
package com.symemex.cotation.fragment.cotation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.OnPublicationSelected;
import com.symemex.cotation.activity.cotation.PublicationActivity;
import com.symemex.cotation.adapter.PublicationCotationAdapter;
import com.symemex.cotation.fragment.BaseFragment;
import com.symemex.cotation.model.cotation.Publication;
import com.symemex.cotation.network.PublicationsRepository;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import javax.inject.Inject;

/**
 * Listens for clicks on the four tab buttons and for swipe refreshes. Through mCallback it is also
 * the row listener handed to every adapter.
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener, OnPublicationSelected, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These are found with findViewById in onCreateView, not bound. onClick tells the tabs apart
     * by reference equality with these fields, so they must hold the same instances the listener
     * was set on.
     */
    public View buttonTous;
    public View buttonOr;
    public View buttonDevises;
    public View buttonEntreprise;
    /**
     * Underline views: after any select method runs, exactly one is VISIBLE and the other three
     * are INVISIBLE, so the tab row keeps its layout.
     */
    public View lineTous;
    public View lineOr;
    public View lineDevises;
    public View lineEntreprise;

    /**
     * Set by the Dagger component inside onCreateView and null before that, so the first load must
     * come after the inject call.
     */
    @Inject PublicationsRepository mPublicationsRepo;

    /**
     * Only ever assigned this fragment, in onCreateView, and passed to each adapter so row taps
     * come back to onPublicationSelected.
     */
    private OnPublicationSelected mCallback;

    /**
     * These bound fields are filled by ButterKnife.bind in onCreateView from the inflated root and
     * stay null until that call.
     */
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.text_tous)
    protected TextView textTous;
    @BindView(R.id.text_or)
    protected TextView textOr;
    @BindView(R.id.text_devises)
    protected TextView textDevises;
    @BindView(R.id.text_entreprises)
    protected TextView textEntreprises;
    /**
     * Its visibility changes only in requestByCategory; its typeface comes from the application
     * object in onCreateView.
     */
    @BindView(R.id.text_no_actu)
    protected TextView noActu;
    /**
     * Shown by any failed load and hidden again by the next success.
     */
    @BindView(R.id.layout_no_connexion)
    protected RelativeLayout errorLayout;
    /**
     * Recoloured by switchColor together with the tab bar and the four tab labels.
     */
    @BindView(R.id.layout)
    protected RelativeLayout layout;
    @BindView(R.id.button_actu)
    protected LinearLayout buttonActu;

    /**
     * Replaced with a new instance, not updated, on each successful load.
     */
    private PublicationCotationAdapter newsAdapter;
    private RecyclerView recList;
    private LinearLayoutManager llm;
    /**
     * Holds the list behind the current adapter and is null until the first success. It must be
     * replaced together with the adapter, since onPublicationSelected reads ids from it by row
     * position.
     */
    private List<Publication> newsArrayList;
    /**
     * Starts true, and switchColor flips it before styling. So the first switchColor call sets it
     * to false and applies the white background with black labels.
     */
    private boolean black = true;
    /** The category of the selected tab, null for Tous. */
    private String category;
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static NewsFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments bundle, which the framework keeps when it
        // re-creates the fragment.
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, so it must
     * stay callable without setup.
     */
    public NewsFragment() {

    }

    /**
     * Sends a screen view through the inherited getTracker on every resume, not only on first
     * display.
     */
    @Override
    public void onResume() {
        super.onResume();
        Tracker mTracker = getTracker();
        mTracker.setScreenName("Actualités");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Flips the flag first and then styles for the new value. True gives the splash background, a
     * black tab bar and white labels; false gives the white background, a white bar and black
     * labels.
     */
    public void switchColor(){
        setBlack(!black);
        if(black){
            layout.setBackgroundResource(R.drawable.backgroud_splashscreen);
            buttonActu.setBackgroundColor(Color.BLACK);
            textTous.setTextColor(Color.WHITE);
            textDevises.setTextColor(Color.WHITE);
            textEntreprises.setTextColor(Color.WHITE);
            textOr.setTextColor(Color.WHITE);
        }else {
            layout.setBackgroundResource(R.drawable.background_white);
            buttonActu.setBackgroundColor(Color.WHITE);
            textTous.setTextColor(Color.BLACK);
            textDevises.setTextColor(Color.BLACK);
            textEntreprises.setTextColor(Color.BLACK);
            textOr.setTextColor(Color.BLACK);
        }
    }

    public boolean isBlack() {
        return black;
    }

    /**
     * Changes only the flag, and no colours are applied here. After setBlack(false), the next
     * switchColor flips it back to true and applies the dark theme.
     */
    public void setBlack(boolean black) {
        this.black = black;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_cotation, container, false);
        // Must run before any bound field is used below, such as swipeRefreshLayout and noActu.
        ButterKnife.bind(this, rootView);

        // Inject
        MyApplication.getDaggerComponent().inject(this);

        buttonTous = rootView.findViewById(R.id.button_tous);
        buttonOr = rootView.findViewById(R.id.button_or);
        buttonDevises = rootView.findViewById(R.id.button_devises);
        buttonEntreprise = rootView.findViewById(R.id.button_entreprise);

        lineTous = rootView.findViewById(R.id.line_tous);
        lineOr = rootView.findViewById(R.id.line_or);
        lineDevises = rootView.findViewById(R.id.line_devises);
        lineEntreprise = rootView.findViewById(R.id.line_entreprise);

        recList = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size.
        recList.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        buttonTous.setOnClickListener(this);
        buttonOr.setOnClickListener(this);
        buttonDevises.setOnClickListener(this);
        buttonEntreprise.setOnClickListener(this);
        // Set before getPublication, so the adapter built on success never receives a null
        // listener.
        mCallback = this;
        swipeRefreshLayout.setOnRefreshListener(this);

        noActu.setTypeface(((MyApplication) getActivity().getApplication()).getCustomFont());

        // The first load carries no category and category is still null, so a pull before any tab
        // click also goes through getPublication.
        getPublication();

        return rootView;
    }

    /**
     * Loads publications with no category filter. Success replaces both the list and the adapter
     * and hides the error layout that a failure shows. Both paths stop the swipe spinner.
     */
    private void getPublication(){
        // Uses the refreshPublications overload without a category argument.
        mPublicationsRepo.refreshPublications(new PublicationsRepository.Callback<List<Publication>>() {
            @Override
            public void success(List<Publication> publications) {
                newsArrayList = publications;

                // A new adapter is built per load, and the old adapter is dropped along with the
                // old list.
                newsAdapter = new PublicationCotationAdapter(newsArrayList, getActivity(), mCallback);
                recList.setAdapter(newsAdapter);
                errorLayout.setVisibility(View.GONE);

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void fail() {
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * After the Or tab, category is "Or" and a pull reloads that category. After Tous it is null,
     * and a pull goes through getPublication.
     */
    @Override
    public void onRefresh() {
        // A refresh reloads the selected tab's category.
        if (category != null)
            requestByCategory(category);
        else
            getPublication();
    }

    /**
     * position must index the list the current adapter was built from. The chosen publication's id
     * reaches PublicationActivity as the "PUBLICATION_ID" extra.
     */
    @Override
    public void onPublicationSelected(int position) {
        Intent publicationActivityIntent = new Intent(getActivity(), PublicationActivity.class);
        publicationActivityIntent.putExtra("PUBLICATION_ID", newsArrayList.get(position).getId());

        startActivity(publicationActivityIntent);
    }

    /**
     * A null category stands for "all" (the Tous tab). Unlike getPublication, this path sets the
     * "no news" label. A failure shows the error layout over the previous list.
     */
    public void requestByCategory(String category){
        // Stored before the request goes out, so a later refresh repeats this category even if
        // this request fails.
        this.category = category;
        mPublicationsRepo.refreshPublications(category, new PublicationsRepository.Callback<List<Publication>>() {
            @Override
            public void success(List<Publication> publications) {
                errorLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // An empty result shows the label and still installs an empty adapter below, which
                // clears the rows that were shown before.
                if(publications.size()==0){
                    noActu.setVisibility(View.VISIBLE);
                } else {
                    noActu.setVisibility(View.GONE);
                }
                newsArrayList = publications;
                newsAdapter = new PublicationCotationAdapter(newsArrayList, getActivity(), mCallback);
                recList.setAdapter(newsAdapter);
            }

            @Override
            public void fail() {
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each branch moves the underline first and then loads, passing the category strings to the
     * repository unchanged. A view that is none of the four buttons is ignored.
     */
    @Override
    public void onClick(View v) {
        if(v == buttonTous){
            selectTous();
            requestByCategory(null);
        } else if(v == buttonOr){
            selectOr();
            requestByCategory("Or");
        } else if(v == buttonDevises){
            selectDevises();
            requestByCategory("Devises");
        } else if(v == buttonEntreprise){
            selectEntreprise();
            requestByCategory("Entreprise");
        }
    }

    /**
     * Each select method shows one underline and hides the other three. None of them loads data or
     * changes category.
     */
    public void selectTous(){
        lineTous.setVisibility(View.VISIBLE);
        lineOr.setVisibility(View.INVISIBLE);
        lineDevises.setVisibility(View.INVISIBLE);
        lineEntreprise.setVisibility(View.INVISIBLE);

    }

    public void selectOr(){
        lineTous.setVisibility(View.INVISIBLE);
        lineOr.setVisibility(View.VISIBLE);
        lineDevises.setVisibility(View.INVISIBLE);
        lineEntreprise.setVisibility(View.INVISIBLE);
    }

    public void selectDevises(){
        lineTous.setVisibility(View.INVISIBLE);
        lineOr.setVisibility(View.INVISIBLE);
        lineDevises.setVisibility(View.VISIBLE);
        lineEntreprise.setVisibility(View.INVISIBLE);
    }

    public void selectEntreprise(){
        lineTous.setVisibility(View.INVISIBLE);
        lineOr.setVisibility(View.INVISIBLE);
        lineDevises.setVisibility(View.INVISIBLE);
        lineEntreprise.setVisibility(View.VISIBLE);
    }
}
