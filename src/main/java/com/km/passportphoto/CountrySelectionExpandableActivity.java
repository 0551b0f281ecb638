/*
 * Lets the user pick a photo size from a two-group list. Group 0 suggests countries from the
 * stored device country code and the remembered primary and secondary picks, and group 1 lists
 * every stored country. loadGroups builds groupedCountries keyed by the two headers, and
 * filteredGroups follows whatever the adapter shows so a child click resolves by group and child
 * position. Searching swaps in filtered groups. A picked or custom-typed size goes through
 * returnOrCrop, which returns it to the caller or starts the cropper, and interstitial ads show on
 * opening and leaving when one is ready.
 */
package com.km.passportphoto;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.passportphoto.adapter.CountryExpandableAdapter;
import com.km.passportphoto.database.CountryStore;
import com.km.passportphoto.model.CountryDimension;
import com.km.passportphoto.model.CountryFlags;
import com.km.passportphoto.utils.CountryPrefs;

import ads.sdk.core.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CountrySelectionExpandableActivity extends AppCompatActivity {

    private EditText searchField;
    private Toolbar toolbar;
    private List<String> headers;
    private HashMap<String, List<CountryDimension>> groupedCountries;
    /**
     * Kept in step with the adapter's data so that positions from a child click index the lists
     * currently on screen.
     */
    private HashMap<String, List<CountryDimension>> filteredGroups;
    private List<Integer> groupImages;
    private ArrayList<CountryDimension> allCountries;
    private CountryExpandableAdapter expandableAdapter;
    private String filePath;
    private Boolean fromCropper;

    private ExpandableListView expandableList;

    /**
     * Builds the suggestion group from the stored country code. A longer code such as "usa" is cut
     * to "us", and Locale turns it into the region's display name in the device language, such as
     * "United States". That name is compared case-insensitively with each stored name.
     */
    private List<CountryDimension> getNearbyCountries(){
        String locale = CountryPrefs.getCountryCode(this);

        if(locale.length() > 2){
            locale = locale.substring(0, 2).toLowerCase();
        }

        Locale l = new Locale("",locale);

        String countryName = l.getDisplayCountry();
        List<CountryDimension> nearbyCountries = new ArrayList<>();
        CountryDimension primary = null;
        CountryDimension secondary = null;

        for(int i=0; i < allCountries.size(); ++i){
            CountryDimension c = allCountries.get(i);

            // The entry named "United States of America (USA)" is added whatever the device
            // country. contains() keeps each entry once, and entries keep their order in
            // allCountries.
            if(countryName != null){
                if(c.getCountryName()
                        .equalsIgnoreCase(countryName)){
                    if(!nearbyCountries.contains(c)){
                        nearbyCountries.add(c);
                    }
                }else if(c.getCountryName()
                        .equalsIgnoreCase("United States of America (USA)")){
                    if(!nearbyCountries.contains(c)){
                        nearbyCountries.add(c);
                    }
                }
            }

            // Because of the else-if, when both prefs hold the same name that country is only
            // taken as primary, and secondary stays null.
            if(c.getCountryName().equalsIgnoreCase(CountryPrefs.getPrimaryCountry(this))){
                primary = c;
            }else if(c.getCountryName().equalsIgnoreCase(CountryPrefs.getSecondaryCountry(this))){
                secondary = c;
            }
        }

        // The remembered picks are appended only when both match stored names; if only one of them
        // matches, neither is added.
        if(primary != null && secondary != null){
            if(!nearbyCountries.contains(primary)){
                nearbyCountries.add(primary);
            }
            if(!nearbyCountries.contains(secondary)){
                nearbyCountries.add(secondary);
            }
        }

        return nearbyCountries;
    }

    /**
     * When opened from the cropper, returns the size as result extras dimX, dimY, unit, dimText
     * and country. Otherwise, given a "path" extra, it sends the image file to the cropper with
     * request code 2310 and the country's aspect ratio; without a path nothing happens.
     */
    private void returnOrCrop(CountryDimension country){
        if(fromCropper){
            final Intent intent = new Intent();
            intent.putExtra("dimX",country.getWidth());
            intent.putExtra("dimY",country.getHeight());
            intent.putExtra("unit",country.getUnitType());
            intent.putExtra("dimText",country.getFormatSizeDimensions());
            intent.putExtra("country", country.getCountryName());
            CountrySelectionExpandableActivity.this.setResult(RESULT_OK, intent);
            CountrySelectionExpandableActivity.this.finish();
        }else{
            if(!TextUtils.isEmpty(filePath)){
                Uri uri = Uri.fromFile(new File(filePath));
                Intent intentCropIt = new Intent(CountrySelectionExpandableActivity.this, CropperLibMainActivity.class);
                intentCropIt.putExtra("IS_LANDSCAPE", false);
                intentCropIt.putExtra("country",country.getCountryName());
                intentCropIt.putExtra("ASPECT_WIDTH", country.getWidth());
                intentCropIt.putExtra("ASPECT_HEIGHT", country.getHeight());
                intentCropIt.putExtra("dim",country.getFormatSizeDimensions());
                intentCropIt.putExtra("type",country.getUnitType());
                intentCropIt.putExtra("icon for back button", R.drawable.ic_arrow_back_black_24dp);
                intentCropIt.putExtra("icon for shape rotate", R.drawable.ic_crop_rotate);
                intentCropIt.putExtra("top bar background", getResources().getColor(R.color.colorPrimary));
                intentCropIt.setData(uri);

                startActivityForResult(intentCropIt, 2310);
            }
        }
    }

    /**
     * Requires the header array to hold at least two entries, and the two must differ because they
     * key the map. filteredGroups starts as a copy holding the same two list references.
     */
    private void loadGroups(){
        headers = new ArrayList<String>();
        headers = loadHeaders();

        groupImages = CountryFlags.getFlagResourceIds();

        allCountries = CountryStore.getInstance(this).getAllCountries(this);
        List<CountryDimension> nearbyCountries = getNearbyCountries();

        groupedCountries = new HashMap<>();
        groupedCountries.put(headers.get(0), nearbyCountries);
        groupedCountries.put(headers.get(1), allCountries);

        filteredGroups = new HashMap<>(groupedCountries);
    }

    public void setupSearch(){

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CharSequence search;
                search = s.toString().toLowerCase();
                // A non-empty query empties the suggestion group and puts the case-insensitive
                // substring matches of all countries in group 1. For example, "can" keeps any name
                // containing "can" in any case, such as "Canada".
                if(search.length() > 0){
                    List<CountryDimension> searchedList = new ArrayList<>();
                    List<String> displayNamesSearch = new ArrayList<>();

                    for(int i = 0; i< allCountries.size(); i++)
                    {
                        if(allCountries.get(i).getCountryName().toLowerCase().contains(search))
                        {
                            searchedList.add(allCountries.get(i));
                        }
                    }

                    HashMap<String, List<CountryDimension>> groupedFilteredCountries = new HashMap<>();
                    List<CountryDimension> emptyList = new ArrayList<>();

                    groupedFilteredCountries.put(headers.get(0), emptyList);
                    groupedFilteredCountries.put(headers.get(1), searchedList);

                    // Clearing touches only filteredGroups, which was built as a copy, so
                    // groupedCountries keeps both full lists for when the query is erased.
                    filteredGroups.clear();
                    filteredGroups = new HashMap<>(groupedFilteredCountries);
                    expandableAdapter = new CountryExpandableAdapter(CountrySelectionExpandableActivity.this, headers, groupedFilteredCountries);
                    expandableList.setAdapter(expandableAdapter);
                    expandableAdapter.notifyDataSetChanged();
                    // Group 0 is collapsed because it is empty during a search.
                    expandableList.collapseGroup(0);
                    expandableList.expandGroup(1);
                }else{
                    filteredGroups.clear();
                    filteredGroups = new HashMap<>(groupedCountries);
                    expandableAdapter = new CountryExpandableAdapter(CountrySelectionExpandableActivity.this, headers, groupedCountries);
                    expandableList.setAdapter(expandableAdapter);
                    expandableAdapter.notifyDataSetChanged();
                    expandableList.expandGroup(0);
                    expandableList.expandGroup(1);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies the array_header string resource into a list in resource order; index 0 titles the
     * suggestions and index 1 titles all countries.
     */
    public List<String> loadHeaders(){
        List<String> headers = new ArrayList<>();
        String[] array_header = getResources().getStringArray(R.array.array_header);

        for(int i=0; i < array_header.length; ++i){
            headers.add(array_header[i]);
        }

        return headers;
    }

    public void showCustomDimensionDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_custom_dimension_enter);

        final EditText etWidth = dialog.findViewById(R.id.etWidth);
        final EditText etHeight = dialog.findViewById(R.id.etHeight);
        View txtViewClose = dialog.findViewById(R.id.txtview_close);
        View txtViewDone = dialog.findViewById(R.id.txtview_done);

        txtViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String widthValue = etWidth.getText().toString();
                String heightValue = etHeight.getText().toString();

                // Each field must be non-blank and at most two characters after trimming, so sizes
                // run up to 99. For example, width 35 and height 45 become a 35 x 45 mm dimension.
                if(widthValue.trim().length() > 0 && heightValue.trim().length() > 0){
                    if(!((widthValue.trim().length() > 2) || (heightValue.trim().length() > 2))){
                        CountryDimension cd = new CountryDimension();
                        cd.setWidth(Integer.parseInt(widthValue));
                        cd.setHeight(Integer.parseInt(heightValue));
                        cd.setUnitType("mm");

                        // The dialog is dismissed before returnOrCrop, which may finish this
                        // activity.
                        dialog.dismiss();
                        returnOrCrop(cd);

                    }else{
                        Toast.makeText(CountrySelectionExpandableActivity.this, "You can enter max two digit number!", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(CountrySelectionExpandableActivity.this, "Please enter valid input!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection_expandable);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.country_selection) + "</font>"));

        searchField = (EditText) findViewById(R.id.search);

        expandableList = (ExpandableListView) findViewById(R.id.lvExp);

        // getExtras() is read without a check, so the launching intent must carry extras; a
        // missing "fromCropper" key reads as false.
        fromCropper = getIntent().getExtras().getBoolean("fromCropper");
        filePath = getIntent().getStringExtra("path");

        // loadGroups must run before the adapter is built, since it fills headers and
        // groupedCountries.
        loadGroups();

        expandableAdapter = new CountryExpandableAdapter(this, headers, groupedCountries);
        expandableList.setAdapter(expandableAdapter);
        expandableList.expandGroup(0);
        expandableList.expandGroup(1);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The pick is looked up in filteredGroups, not groupedCountries, so during a
                // search the position indexes the filtered list being shown.
                CountryDimension country = filteredGroups.get(headers.get(groupPosition)).get(childPosition);

                String primary = CountryPrefs.getPrimaryCountry(CountrySelectionExpandableActivity.this);
                CountryPrefs.getPrimaryCountry(CountrySelectionExpandableActivity.this);

                // Picks from the suggestion group leave the remembered countries unchanged.
                if(groupPosition == 0){
                    returnOrCrop(country);
                }else if(groupPosition == 1){
                    // Choosing a new country from the full list shifts the old primary to
                    // secondary. For example, with primary India, picking Canada leaves primary
                    // Canada and secondary India, and getNearbyCountries then suggests both.
                    if(!primary.equalsIgnoreCase(country.getCountryName())){
                        CountryPrefs.setSecondaryCountry(CountrySelectionExpandableActivity.this, primary);
                        CountryPrefs.setPrimaryCountry(CountrySelectionExpandableActivity.this, country.getCountryName());
                    }

                    returnOrCrop(country);
                }

                return false;
            }
        });

        setupSearch();

        // Shows an interstitial ad on opening, but only when one is already loaded.
        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_country_selection_activity, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (AdManager.isInterstitialReady(getApplication())) {
            AdManager.showInterstitial();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_add:
                showCustomDimensionDialog();
                break;
            // Up navigation shows a ready interstitial ad before closing, as onBackPressed does.
            case android.R.id.home:
                if (AdManager.isInterstitialReady(getApplication())) {
                    AdManager.showInterstitial();
                }
                finish();
                break;
        }

        // Returns false for every item, including the handled ones.
        return false;
    }
}
