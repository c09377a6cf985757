/*
 * Click handler that closes the given activity and picks its exit animation: when the activity's
 * isPushTodown flag is set it slides down, otherwise it uses the push-right transition. The entry
 * animation is always none.
 */
package com.telvetec.babywatch.base.lisetener;

import android.view.View;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.BaseUIActivity;

public class AoListener implements View.OnClickListener {
    BaseUIActivity mBaseActivity;

    public AoListener(BaseUIActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        if(mBaseActivity.isPushTodown){
            // 显示从屏幕的上面进入,从屏幕的底部退出效果
            mBaseActivity.finish();
            mBaseActivity.overridePendingTransition(0, R.anim.push_down);
        }else{
            // 默认(从右边进入,从左边出去情况)
            mBaseActivity.finish();
            mBaseActivity.overridePendingTransition(0, R.anim.push_right);
        }
    }
}
