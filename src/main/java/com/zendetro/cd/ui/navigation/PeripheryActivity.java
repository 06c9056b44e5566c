/*
 * Shows a Baidu map centred on a scenic spot and marks points of interest around it. initViews
 * reads the "scenic" extra, creates the POI search with this activity as its listener and prepares
 * the map. initActivity therefore needs initViews to have run first. It builds the spot's LatLng,
 * runs a first scenic-spot search and wires the category tabs, and each tab sets a marker icon and
 * repeats the same bound search with its own keyword. onGetPoiResult replaces the markers, and
 * tapping a marker opens an info window whose tap requests the POI's details, which arrive in
 * onGetPoiDetailResult as a toast. The lifecycle overrides forward to the MapView and release the
 * search in onDestroy.
 */
package com.zendetro.cd.ui.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.ViewUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Scenic;

import java.util.List;

public class PeripheryActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener, View.OnClickListener {
	private TextView headrirle;
	private ImageView back;
    private MapView mapView;
    /**
     * Every result of this search is delivered to this activity's onGetPoiResult or
     * onGetPoiDetailResult.
     */
    private PoiSearch mPoiSearch = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Rebuilt before every search, but always the same box around firstlatl.
     */
    private LatLngBounds bounds;
    private ArrayAdapter<String> sugAdapter = null;
    /**
     * Position of the scenic spot: the map centre and the middle of every search box.
     */
    private LatLng firstlatl;
    private Scenic scenic;
    /**
     * Icon used for the markers of the next result set. initOverlay reads it when results arrive,
     * so a late result from an earlier tab is drawn with the icon of the tab chosen last.
     */
    private BitmapDescriptor mMarker;
    private RadioGroup radio_group;
    /**
     * Replaced on each marker tap; only one info window is shown at a time.
     */
    private InfoWindow infoWindow;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled here; other views either have their own listeners or
		// none.
		case R.id.head_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.aroundactivity_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView follows the activity lifecycle: it resumes after super and pauses before
		// super.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The search is released before the map view that shows its results.
		mPoiSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
        // The intent must carry a Scenic under "scenic" with numeric latitude and longitude
        // strings, since initActivity parses them.
        scenic=(Scenic) getIntent().getExtras().getSerializable("scenic");
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
		headrirle = (TextView) findViewById(R.id.head_title);
        mapView = (MapView) findViewById(R.id.around_mapview);
		back = (ImageView) findViewById(R.id.head_back);
        radio_group=(RadioGroup)findViewById(R.id.radio_group);
		back.setOnClickListener(this);
		 mBaiduMap = mapView.getMap();
         // The location layer is enabled so the spot set in centerToMyLocation is drawn as the
         // user's position.
         mBaiduMap.setMyLocationEnabled(true);
		headrirle.setText("周边");
		back.setVisibility(View.VISIBLE);
		// Zoom level 12.5 is set once; later calls only move the centre, so the zoom stays.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.5f);
		mBaiduMap.setMapStatus(msu);
		mapView.showZoomControls(false);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// LatLng takes latitude first; a non-numeric string throws NumberFormatException here.
		firstlatl=new LatLng(Double.parseDouble(scenic.getLatitude()),Double.parseDouble(scenic.getLongitude()));
        // The first scenic-spot search runs before the tab listener exists, so results appear
        // without any tab being tapped.
        centerToMyLocation();
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the icon before searching and asks only for page 0 of the
                // results.
                switch (checkedId) {
                    case R.id.around_tab_btn_scenic_spot:
                        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.around_poi_overlay_logo_scenic_spot);
                        // The bound is a box around the scenic point. Every tab searches that
                        // same bound and differs only in keyword and icon.
                        bounds=new LatLngBounds.Builder()
                                .include(near(firstlatl, -1)).include(near(firstlatl, 1))
                                .build();
                        mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("景点").pageNum(0));
                        break;
                    case R.id.around_tab_btn_relaxation:
                        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.around_poi_overlay_logo_relaxation);
                        bounds=new LatLngBounds.Builder()
                                .include(near(firstlatl, -1)).include(near(firstlatl, 1))
                                .build();
                        mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("休闲").pageNum(0));
                        break;
                    case R.id.around_tab_btn_hotel:
                        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.around_poi_overlay_logo_hotel);
                        bounds=new LatLngBounds.Builder()
                                .include(near(firstlatl, -1)).include(near(firstlatl, 1))
                                .build();
                        mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("住宿").pageNum(0));
                        break;
                    case R.id.radio_tab_btn_food:
                        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.around_poi_overlay_logo_food);
                        bounds=new LatLngBounds.Builder()
                                .include(near(firstlatl, -1)).include(near(firstlatl, 1))
                                .build();
                        mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("餐饮").pageNum(0));
                        break;
                    case R.id.around_tab_btn_shop:
                        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.around_poi_overlay_logo_shop);
                        bounds=new LatLngBounds.Builder()
                                .include(near(firstlatl, -1)).include(near(firstlatl, 1))
                                .build();
                        mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("购物").pageNum(0));
                        break;
                    case R.id.around_tab_btn_park:
                        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.around_poi_overlay_logo_park);
                        bounds=new LatLngBounds.Builder()
                                .include(near(firstlatl, -1)).include(near(firstlatl, 1))
                                .build();
                        mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("停车场").pageNum(0));
                        break;
                    // Unknown ids start no search and leave the current markers on the map.
                    default:
                        break;
                }

            }

        });
	}
    @Override
    public void onGetPoiResult(PoiResult result) {
        // On a null or empty result the old markers stay on the map and only a toast is shown.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Previous markers are removed, so the map only ever shows one category at a time.
            mBaiduMap.clear();
            initOverlay(result.getAllPoi());
            return;
        }
        // With suggested cities A and B the message reads "在A,B,找到结果", with a trailing comma after
        // the last city. Error codes not tested here show nothing.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG)
                    .show();
        }
    }
    private void centerToMyLocation() {
        // Places the location dot on the spot itself, using the same strings that produced
        // firstlatl.
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(Double.parseDouble(scenic.getLatitude()))
                .longitude(Double.parseDouble(scenic.getLongitude()))
                .build();
        mBaiduMap.setMyLocationData(locData);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(firstlatl);
        mBaiduMap.animateMapStatus(u);
        // Repeats the scenic-spot tab's icon and keyword so the first results look like that
        // tab's.
        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.around_poi_overlay_logo_scenic_spot);
        bounds = new LatLngBounds.Builder()
                .include(near(firstlatl, -1)).include(near(firstlatl, 1))
                .build();
        mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("景点").pageNum(0));
    }
    /** A corner of the search box around the spot (about 2 km each way). */
    private static LatLng near(LatLng spot, int side) {
        // With side -1 and 1 and a spot at (30.00, 104.00) the corners are (29.98, 103.98) and
        // (30.02, 104.02), a box 0.04 degrees wide in each direction.
        return new LatLng(spot.latitude + side * 0.02, spot.longitude + side * 0.02);
    }
    private void initOverlay(List<PoiInfo> list) {
        // add marker overlay
        for(final PoiInfo item:list){
            // Each marker drops in with the current icon and a z-index of 5, and is titled with
            // the POI's name.
            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(item.location)
                    .animateType(MarkerOptions.MarkerAnimateType.drop)
                    .icon(mMarker)
                    .zIndex(5)
                    .title(item.name);
            Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
            Bundle bundle = new Bundle();
            // The PoiInfo rides on the marker as a Parcelable so the click handler can read it
            // back under "poi".
            bundle.putParcelable("poi", item);
            marker.setExtraInfo(bundle);
        }
        // Both map listeners are registered again after every successful search.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
            public void onMapClick(LatLng latlng) {
                // A tap on empty map hides any open info window.
                mBaiduMap.hideInfoWindow();
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Uses the PoiInfo stored in the marker's extras when it was added.
                final PoiInfo item=(PoiInfo) marker.getExtraInfo().get("poi");
                final LatLng ll = marker.getPosition();
                TextView locationTV = new TextView(mContext);
                locationTV.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                locationTV.setBackgroundResource(android.R.color.black);
                locationTV.setTextColor(Color.WHITE);
                locationTV.setGravity(Gravity.CENTER);
                locationTV.setText(item.name);
                // The 5 dp padding is converted to pixels for the current screen density.
                int padding = (int) ViewUtil.dip2px(mContext, 5);
                locationTV.setPadding(padding, padding, padding, padding);
                // The window is anchored at the marker's position with a y offset of -20.
                infoWindow = new InfoWindow(locationTV, ll, -20);
                locationTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                        // Hides the window and asks for the POI's details by uid; the answer
                        // arrives in onGetPoiDetailResult.
                        mPoiSearch.searchPoiDetail(
                                new PoiDetailSearchOption()
                                        .poiUid(item.uid));
                    }
                });
                mBaiduMap.showInfoWindow(infoWindow);
                // Returning true marks the marker tap as handled.
                return true;
            }
        });
    }
    /**
     * Indoor results are ignored.
     */
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a null suggestion list leaves the adapter unchanged.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        sugAdapter.clear();
        // Suggestions with a null key are skipped, so the adapter only holds non-null strings.
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null) {
                sugAdapter.add(info.key);
            }
        }
        sugAdapter.notifyDataSetChanged();
    }
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code gives a generic toast; on success the toast shows the name and address,
        // separated by ": ".
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
