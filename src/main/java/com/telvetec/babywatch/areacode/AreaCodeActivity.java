package com.telvetec.babywatch.areacode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家/地区区号，选中的AreaCode以extra "area_code"返回
 */
public class AreaCodeActivity extends ScrollerBaseUIActivity {

    /**
     * Kept in the same order as the adapter's items, so a list position picks the matching entry.
     */
    private List<AreaCode> mAreaCodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.select_area_code));
        backListener();

        // Inflated with a null parent, so the layout's root must itself be the ListView for this
        // cast to work.
        ListView listView = (ListView) mInflater.inflate(R.layout.activity_area_code, null);
        addMainView(listView);

        // 区号表随应用放在assets/areacode.json
        mAreaCodes = new Gson().fromJson(ResourceUtils.readAssets2String("areacode.json"),
                new TypeToken<List<AreaCode>>() {
                }.getType());
        List<String> items = new ArrayList<>();
        for (AreaCode areaCode : mAreaCodes) {
            // Display text is the name, two spaces, then the code, for example "China  +86".
            items.add(areaCode.getArea() + "  " + areaCode.getCode());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // AreaCode is Serializable, so it goes into the Intent as a Serializable extra.
                intent.putExtra("area_code", mAreaCodes.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
