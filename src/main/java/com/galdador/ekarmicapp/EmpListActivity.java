/*
 * Fetches the birthday list as a JSON array with Volley and shows each entry's name and code in a
 * RecyclerView. The adapter is bound to the list before the request is queued, so the response
 * listener only appends to that same list and calls notifyDataSetChanged to redraw. Nothing is
 * listed until the response arrives, and a failed request is only logged.
 */
package com.galdador.ekarmicapp;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.galdador.ekarmicapp.adapter.ExhibitorRecyAdapter;
import com.galdador.ekarmicapp.model.ExhibitorDetailsEntity;
import com.galdador.ekarmicapp.utils.AppController;
import com.galdador.ekarmicapp.utils.DeviderItemDecoration;

import org.json.JSONObject;

import java.util.ArrayList;

public class EmpListActivity extends AppCompatActivity {

    RecyclerView exhListRecy;
    RecyclerView.LayoutManager exhLayoutManager, alphLAyoutManager;
    /**
     * Owned here and shared with the adapter by reference; rows appear only after items are added
     * to it and the adapter is notified.
     */
    ArrayList<ExhibitorDetailsEntity> exhibitorDetailsEntities;
    ExhibitorRecyAdapter exhibitorRecyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bday_emlist);

        exhListRecy = findViewById(R.id.exhibitor_rec_Layout_productwise);
        exhListRecy.addItemDecoration(new DeviderItemDecoration(EmpListActivity.this, DeviderItemDecoration.VERTICAL));
        exhLayoutManager = new LinearLayoutManager(EmpListActivity.this);
        alphLAyoutManager = new LinearLayoutManager(EmpListActivity.this);
        exhListRecy.setLayoutManager(exhLayoutManager);
        // A cache size of 0 keeps no off-screen rows attached, so rows are rebound each time they
        // scroll back into view.
        exhListRecy.setItemViewCacheSize(0);
        exhibitorDetailsEntities = new ArrayList<>();
        exhibitorRecyAdapter = new ExhibitorRecyAdapter(exhibitorDetailsEntities, exhListRecy, EmpListActivity.this);
        exhListRecy.setAdapter(exhibitorRecyAdapter);
        exhibitorRecyAdapter.notifyDataSetChanged();
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(
                "http://portal.example/api/ekarmic/api/employee/birthdays", response -> {
            for (int i = 0; i < response.length(); i++) {
                // optString gives an empty string for a missing key, so an entry without EmpName
                // or EmpCode shows a blank field.
                JSONObject emp = response.optJSONObject(i);
                exhibitorDetailsEntities.add(new ExhibitorDetailsEntity(emp.optString("EmpName"), emp.optString("EmpCode")));
            }
            exhibitorRecyAdapter.notifyDataSetChanged();
        }, error -> Log.i("rny", error.toString())));
    }
}
