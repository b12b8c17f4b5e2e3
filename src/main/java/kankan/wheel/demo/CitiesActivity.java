/*
 * Lets the user pick an address with two NumberPickers. The first lists PROVINCES; each change
 * refills the second with that province's entry from DISTRICTS, led by "---". OK joins the chosen
 * province and district with one space, returns the result and closes. PROVINCES and DISTRICTS are
 * read in parallel by index, so both arrays must keep the same order and length.
 */
package kankan.wheel.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import bgbg.distancemoney.R;

/**
 * Address picker: a province (시/도) and one of its districts (시/군/구). Returns RESULT_OK with
 * "address" = "province district"; the first district entry "---" means none, which the callers
 * strip.
 */
public class CitiesActivity extends Activity {
	/**
	 * Index i here pairs with DISTRICTS[i]. There are 17 entries, so the picker runs from 0 to 16.
	 */
	static final String[] PROVINCES = { "서울", "부산", "대구", "인천", "광주", "대전", "울산", "세종", "경기", "강원",
			"충북", "충남", "전북", "전남", "경북", "경남", "제주" };
	// The districts of each province, in the order of PROVINCES.
	static final String[] DISTRICTS = {
			"종로구 중구 용산구 성동구 광진구 동대문구 중랑구 성북구 강북구 도봉구 노원구 은평구 서대문구 마포구 양천구 강서구 구로구 금천구 영등포구 동작구 관악구 서초구 강남구 송파구 강동구",
			"중구 서구 동구 영도구 부산진구 동래구 남구 북구 해운대구 사하구 금정구 강서구 연제구 수영구 사상구 기장군",
			"중구 동구 서구 남구 북구 수성구 달서구 달성군 군위군",
			"중구 동구 미추홀구 연수구 남동구 부평구 계양구 서구 강화군 옹진군",
			"동구 서구 남구 북구 광산구",
			"동구 중구 서구 유성구 대덕구",
			"중구 남구 동구 북구 울주군",
			"세종시",
			"수원시 성남시 의정부시 안양시 부천시 광명시 평택시 동두천시 안산시 고양시 과천시 구리시 남양주시 오산시 시흥시 군포시 의왕시 하남시 용인시 파주시 이천시 안성시 김포시 화성시 광주시 양주시 포천시 여주시 연천군 가평군 양평군",
			"춘천시 원주시 강릉시 동해시 태백시 속초시 삼척시 홍천군 횡성군 영월군 평창군 정선군 철원군 화천군 양구군 인제군 고성군 양양군",
			"청주시 충주시 제천시 보은군 옥천군 영동군 증평군 진천군 괴산군 음성군 단양군",
			"천안시 공주시 보령시 아산시 서산시 논산시 계룡시 당진시 금산군 부여군 서천군 청양군 홍성군 예산군 태안군",
			"전주시 군산시 익산시 정읍시 남원시 김제시 완주군 진안군 무주군 장수군 임실군 순창군 고창군 부안군",
			"목포시 여수시 순천시 나주시 광양시 담양군 곡성군 구례군 고흥군 보성군 화순군 장흥군 강진군 해남군 영암군 무안군 함평군 영광군 장성군 완도군 진도군 신안군",
			"포항시 경주시 김천시 안동시 구미시 영주시 영천시 상주시 문경시 경산시 의성군 청송군 영양군 영덕군 청도군 고령군 성주군 칠곡군 예천군 봉화군 울진군 울릉군",
			"창원시 진주시 통영시 사천시 김해시 밀양시 거제시 양산시 의령군 함안군 창녕군 고성군 남해군 하동군 산청군 함양군 거창군 합천군",
			"제주시 서귀포시" };

	NumberPicker country;
	NumberPicker city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cities_layout);

		country = (NumberPicker) findViewById(R.id.country);
		city = (NumberPicker) findViewById(R.id.city);
		country.setMinValue(0);
		country.setMaxValue(PROVINCES.length - 1);
		country.setDisplayedValues(PROVINCES);
		country.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showDistricts(newVal);
			}
		});
		// The change listener fires only on a change, so the district list for the first province
		// is filled once by hand.
		showDistricts(0);

		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// Province 16 with district 2 gives "제주 서귀포시". District 0 gives the province name
				// followed by " ---".
				data.putExtra("address", PROVINCES[country.getValue()] + " " + city.getDisplayedValues()[city.getValue()]);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void showDistricts(int province) {
		// The leading "---" takes index 0, so real districts start at 1. Splitting on single
		// spaces means no district name may contain a space. For province 16 the result is ["---",
		// "제주시", "서귀포시"], with a max of 2.
		String[] districts = ("--- " + DISTRICTS[province]).split(" ");
		// The old names must go first: a shorter list under a larger max value is refused.
		city.setDisplayedValues(null);
		city.setMinValue(0);
		city.setMaxValue(districts.length - 1);
		city.setDisplayedValues(districts);
		// Resetting to index 0 keeps the old position from naming a different district, or
		// pointing past the end of a shorter list.
		city.setValue(0);
	}
}
