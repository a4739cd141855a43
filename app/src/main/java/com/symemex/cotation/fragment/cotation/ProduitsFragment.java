/*
 * Shows a pull-to-refresh grid of products in two tabs, backed by the getCoins and getBullions
 * lists of one products response. loadProduct fetches both lists in one request, builds an adapter
 * for each and puts the current tab's adapter into the grid. A tab click swaps the adapter and
 * records the tab in currentState, with no new request. Tapping a cell opens ProduitActivity with
 * that product, plus a "LINGO" extra when the LINGO tab is active.
 */
package com.symemex.cotation.fragment.cotation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.ProduitActivity;
import com.symemex.cotation.adapter.ProduitAdapter;
import com.symemex.cotation.fragment.BaseFragment;
import com.symemex.cotation.model.cotation.ProductsRequest;
import com.symemex.cotation.model.cotation.Produit;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The two tab buttons and the swipe layout report to this fragment. Grid taps go to the listener
 * that loadProduct sets.
 */
public class ProduitsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private GridView gridView;
    private View buttonPieces;
    private View buttonLingotins;
    private View linePiece;
    private View lineLingotins;
    /**
     * Both lists are replaced on every successful load and are null until the first one.
     */
    private List<Produit> pieceList;
    private List<Produit> lingoList;
    /**
     * Null until the first success, so a tab click before then puts a null adapter on the grid.
     */
    private ProduitAdapter pieceAdapter;
    private ProduitAdapter lingoAdapter;

    @BindView(R.id.progressBar2)
    protected ProgressBar progressBar2;
    @BindView(R.id.layout_no_connexion)
    protected RelativeLayout errorLayout;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Values for currentState. It starts at PIECE, so unless a tab is tapped first, the first load
     * shows the getCoins list.
     */
    public static final int PIECE = 0;
    public static final int LINGO = 1;
    private int currentState = PIECE;

    public static ProduitsFragment newInstance(int sectionNumber) {
        ProduitsFragment fragment = new ProduitsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ProduitsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_produits, container, false);
        // Binds progressBar2, errorLayout and swipeRefreshLayout, which the listener setup and
        // loadProduct use below.
        ButterKnife.bind(this, rootView);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        linePiece = rootView.findViewById(R.id.line_piece);
        lineLingotins = rootView.findViewById(R.id.line_lingotins);
        buttonPieces = rootView.findViewById(R.id.button_piece);
        buttonLingotins = rootView.findViewById(R.id.button_lingotins);

        buttonPieces.setOnClickListener(this);
        buttonLingotins.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        loadProduct();

        return rootView;

    }

    public void loadProduct(){
        getServiceCotation().products(new Callback<ProductsRequest>() {
            @Override
            public void success(ProductsRequest productsRequest, Response response) {
                // The response can arrive after the fragment has left its activity. Returning here
                // keeps it from touching views or building adapters with no activity.
                if (!isAdded()) {
                    return;
                }
                progressBar2.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // Both lists come from one response, so the two tabs always show the same fetch.
                pieceList = productsRequest.getProducts().getCoins();
                lingoList = productsRequest.getProducts().getBullions();

                // The third argument is false for the getCoins list and true for the getBullions
                // list.
                pieceAdapter = new ProduitAdapter(getActivity(), pieceList, false);
                lingoAdapter = new ProduitAdapter(getActivity(), lingoList, true);

                // Keeps the user's tab across a refresh: after selectLingotins, currentState is
                // LINGO and the new lingoAdapter goes in.
                if(currentState == PIECE){
                    gridView.setAdapter(pieceAdapter);
                } else {
                    gridView.setAdapter(lingoAdapter);
                }

                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void failure(RetrofitError error) {
                errorLayout.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);

                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Set again on every load, replacing the previous listener. It reads the item from
        // whichever adapter the grid holds, so it follows the active tab.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent myIntent = new Intent(getActivity(), ProduitActivity.class);
                myIntent.putExtra("PRODUCT", (Produit) gridView.getAdapter().getItem(position));
                // The extra is added only on the LINGO tab; its presence is the marker, and its
                // value is the same string.
                if(currentState == LINGO){
                    myIntent.putExtra("LINGO", "LINGO");
                }

                startActivity(myIntent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker mTracker = getTracker();
        mTracker.setScreenName("Produits");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Refetches both lists and leaves the selected tab as it is.
     */
    @Override
    public void onRefresh() {
        loadProduct();
    }

    @Override
    public void onClick(View v) {
        if(v == buttonLingotins){
            selectLingotins();
        } else if(v == buttonPieces){
            selectPieces();
        }
    }

    /**
     * Both select methods only swap in adapters built by the last load. They update currentState
     * so that later loads and taps follow this tab.
     */
    public void selectPieces(){
        lineLingotins.setVisibility(View.INVISIBLE);
        linePiece.setVisibility(View.VISIBLE);
        gridView.setAdapter(pieceAdapter);
        currentState = PIECE;
    }

    public void selectLingotins(){
        lineLingotins.setVisibility(View.VISIBLE);
        linePiece.setVisibility(View.INVISIBLE);
        gridView.setAdapter(lingoAdapter);
        currentState = LINGO;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                               int position, long id) {

        // Starts ProduitActivity with no extras.
        Intent myIntent = new Intent(getActivity(), ProduitActivity.class);
        startActivity(myIntent);
    }

    /**
     * Picks the list by currentState and returns null before the first successful load.
     */
    public List<Produit> getSelectedList(){
        if(currentState == PIECE){
            return pieceList;
        }
        return lingoList;
    }

    /**
     * Shows the given list through a one-off adapter built with false, whatever the tab.
     * currentState and the stored lists stay unchanged, so the next load or tab click replaces
     * this adapter.
     */
    public void setList(List<Produit> list){
        ProduitAdapter adapter = new ProduitAdapter(getActivity(), list, false);
        gridView.setAdapter(adapter);
    }
}
