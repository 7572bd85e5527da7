package com.galdador.ekarmicapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdador.ekarmicapp.adapter.ExhibitorRecyAdapter;
import com.galdador.ekarmicapp.model.ExhibitorDetailsEntity;
import com.galdador.ekarmicapp.utils.DeviderItemDecoration;

import java.util.ArrayList;

public class EmpListActivity extends AppCompatActivity {

    RecyclerView exhListRecy;
    RecyclerView.LayoutManager exhLayoutManager, alphLAyoutManager;
    ArrayList<ExhibitorDetailsEntity> exhibitorDetailsEntities;
    ExhibitorRecyAdapter exhibitorRecyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bday_emlist);

        exhListRecy = findViewById(R.id.exhibitor_rec_Layout_productwise);
        exhListRecy.addItemDecoration(new DeviderItemDecoration(EmpListActivity.this, 1));
        exhLayoutManager = new LinearLayoutManager(EmpListActivity.this);
        alphLAyoutManager = new LinearLayoutManager(EmpListActivity.this);
        exhListRecy.setLayoutManager(exhLayoutManager);
        exhListRecy.setItemViewCacheSize(0);
        exhibitorRecyAdapter = new ExhibitorRecyAdapter(exhibitorDetailsEntities, exhListRecy, EmpListActivity.this);
        exhListRecy.setAdapter(exhibitorRecyAdapter);
        exhibitorRecyAdapter.notifyDataSetChanged();
    }
}
