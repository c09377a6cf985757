/*
 * Offers three skin choices. skinDefalut hides all three selection markers. skinChild and
 * skinOldMan look for a named skin file under the app's external "skin" directory. loadSkin opens
 * a wait dialog and, if the file is absent, shows the full path it checked and closes the dialog.
 */
package com.telvetec.babywatch.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.utils.BamToast;

import java.io.File;

/**
 * 皮肤选择界面
 */
public class SelectSkinActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.skin_mode_defalut)
    View skinModeDefalut;
    @BindView(R.id.skin_mode_child)
    View skinModeChild;
    @BindView(R.id.skin_mode_oldman)
    View skinModeOldman;

    /**
     * Set in onCreate from getExternalFilesDir, so loadSkin depends on onCreate having run; being
     * static, it is shared by every instance.
     */
    private static String SKIN_DIR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.select_skin));
        backListener();
        View rootView = mInflater.inflate(R.layout.activity_select_skin, null);
        addMainView(rootView);
        ButterKnife.bind(this, rootView);
        SKIN_DIR = new File(getExternalFilesDir(null), "skin").getPath();
        changeSelectState();
    }

    /**
     * 更改选择状态
     */
    private void changeSelectState() {
        // Hides all three markers, so afterwards no skin appears selected.
        skinModeDefalut.setVisibility(View.GONE);
        skinModeChild.setVisibility(View.GONE);
        skinModeOldman.setVisibility(View.GONE);
    }

    /**
     * 默认主题
     */
    @OnClick(R.id.skin_defalut)
    void skinDefalut() {
        changeSelectState();
    }

    /**
     * 少儿主题
     */
    @OnClick(R.id.skin_child)
    void skinChild() {
        loadSkin("skin_child.skin");
    }

    /**
     * 老年主题
     */
    @OnClick(R.id.skin_oldman)
    void skinOldMan() {
        loadSkin("skin_oldman.skin");
    }

    /**
     * 皮肤加载
     */
    private void loadSkin(String fileName){
        creatWaitDialog("皮肤切换中...").show();
        // The path is the directory, the platform separator and the file name, for example
        // …/skin/skin_child.skin.
        String skinPath = SKIN_DIR+ File.separator+fileName;
        File file = new File(skinPath);
        if(!file.exists()){
            BamToast.show("请检查"+skinPath+"是否存在");
            hideWaitDialog();
        }
    }
}
