/*
 * Shows the stored countries in a searchable list. When one is tapped, it either returns that
 * country's photo dimensions to the calling screen or sends the picked image to the cropper with
 * that country's aspect ratio. onCreate loads the countries and a parallel list of flag display
 * names, then installs the search watcher, which rebuilds the adapter from the matching entries.
 * The cropper is started with request code 2310, and onActivityResult passes the image path it
 * returns on to PhotoAdjustActivity before closing this screen.
 */
package com.km.passportphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.passportphoto.adapter.CountryListAdapter;
import com.km.passportphoto.database.CountryStore;
import com.km.passportphoto.model.CountryDimension;
import com.km.passportphoto.model.CountryFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CountrySelectionActivity extends AppCompatActivity {

    private ListView listView;
    private EditText searchField;
    private CountryListAdapter adapter;
    private ArrayList<CountryDimension> countries;
    /**
     * Parallel to countries: entry i is shown beside country i, so the filter copies both lists at
     * the same index.
     */
    private List<String> displayNames;
    private String filePath;

    public void setupSearch(){

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CharSequence search;
                search = s.toString().toLowerCase();
                List<CountryDimension> searchedList = new ArrayList<>();
                List<String> displayNamesSearch = new ArrayList<>();

                // The match is a case-insensitive substring test, so typing "IND" becomes "ind"
                // and would keep names such as India and Indonesia. An empty field matches every
                // name, which restores the full list. The loop needs displayNames to be at least
                // as long as countries.
                for(int i = 0; i< countries.size(); i++)
                {
                    if(countries.get(i).getCountryName().toLowerCase().contains(search))
                    {
                        searchedList.add(countries.get(i));
                        displayNamesSearch.add(displayNames.get(i));
                    }
                }

                // A fresh adapter is built on every keystroke from the two filtered lists, so item
                // positions in the click listener refer to the filtered list.
                adapter = new CountryListAdapter(searchedList, CountrySelectionActivity.this, displayNamesSearch);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2310 is the request code used when starting the cropper below.
        if(requestCode == 2310){
            if(resultCode == RESULT_OK){
                String resultPath = data.getStringExtra("imageUrl");

                if(!TextUtils.isEmpty(resultPath)){
                    Intent intentFinalize = new Intent(this, PhotoAdjustActivity.class);
                    intentFinalize.putExtra("imageUrl", resultPath);
                    startActivity(intentFinalize);
                }

                finish();
            }
        }
        // The screen finishes whatever the result, so backing out of the cropper also leaves
        // country selection.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        // getExtras() is read without a check, so the launching intent must carry extras; a
        // missing "fromCropper" key reads as false.
        final Boolean fromCropper = getIntent().getExtras().getBoolean("fromCropper");

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("test", "onItem");
                // The adapter may hold a filtered list, so the pick is read from it.
                CountryDimension country = (CountryDimension) parent.getItemAtPosition(position);
                if(fromCropper){
                    final Intent intent = new Intent();
                    intent.putExtra("dimX",country.getWidth());
                    intent.putExtra("dimY",country.getHeight());
                    intent.putExtra("unit",country.getUnitType());
                    CountrySelectionActivity.this.setResult(RESULT_OK, intent);
                    CountrySelectionActivity.this.finish();

                }else{
                    // Without a "path" extra, a tap in this mode does nothing.
                    if(!TextUtils.isEmpty(filePath)){
                        Uri uri = Uri.fromFile(new File(filePath));
                        Intent intentCropIt = new Intent(CountrySelectionActivity.this, CropperLibMainActivity.class);
                        intentCropIt.putExtra("IS_LANDSCAPE", false);
                        intentCropIt.putExtra("country",country.getCountryName());
                        intentCropIt.putExtra("ASPECT_WIDTH", country.getWidth());
                        intentCropIt.putExtra("ASPECT_HEIGHT", country.getHeight());
                        intentCropIt.putExtra("type",country.getUnitType());
                        intentCropIt.putExtra("icon for back button", R.drawable.ic_arrow_back_black_24dp);
                        intentCropIt.putExtra("icon for shape rotate", R.drawable.ic_crop_rotate);
                        intentCropIt.putExtra("top bar background", getResources().getColor(R.color.colorPrimary));
                        intentCropIt.setData(uri);

                        startActivityForResult(intentCropIt, 2310);
                    }
                }

            }
        });
        searchField = (EditText) findViewById(R.id.search);

        if(getIntent() != null && getIntent().getExtras() != null){
            filePath = getIntent().getStringExtra("path");
        }

        countries = CountryStore.getInstance(this).getAllCountries(this);

        // With a null or empty country list, no adapter and no search watcher are installed, so
        // the list stays blank and typing has no effect.
        if(countries != null && countries.size() > 0){
            displayNames = CountryFlags.getFlagEmojis();
            adapter = new CountryListAdapter(countries, this, displayNames);
            listView.setAdapter(adapter);

            setupSearch();
        }
    }
}
