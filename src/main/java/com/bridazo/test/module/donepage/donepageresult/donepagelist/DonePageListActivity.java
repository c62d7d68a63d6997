package com.bridazo.test.module.donepage.donepageresult.donepagelist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.bridazo.test.module.donepage.recommendrule.donepage.DonePageContentBaseActivity;
import com.solvivan.rocket.applock.free.CardViewHolder;
import com.solvivan.rocket.applock.free.DoneCardManager;
import com.solvivan.rocket.applock.free.DoneListAdapter;
import com.solvivan.rocket.applock.free.DoneListItem;
import com.solvivan.rocket.applock.free.R;

import java.util.List;

/**
 * Done page without an ad: the result labels above the cards that DoneCardManager lists for the
 * finished module.
 */
public class DonePageListActivity extends DonePageContentBaseActivity {

    private List<DoneListItem<CardViewHolder>> items;

    @Override
    public String getContent() {
        return "CardList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.done_page_list_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.done_page_list_toolbar);
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.done_page_list_title)).setText(labelTitle);
        ((TextView) findViewById(R.id.done_page_list_subtitle)).setText(labelSubtitle);

        items = DoneCardManager.getInstance().getDoneListItems(entrance);
        RecyclerView cardList = (RecyclerView) findViewById(R.id.done_page_list_cards);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(new DoneListAdapter(this, items));
    }

    /**
     * The cards are done with: onShow releases what a card holds (the ad card its ad).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (DoneListItem<CardViewHolder> item : items) {
            item.onShow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
