/*
 * Guards admin-only actions for the current watch: the check method and the touch listener both
 * ask LitepalHelper and show a toast to non-admins.
 */
package com.telvetec.babywatch.utils;

import android.view.MotionEvent;
import android.view.View;

import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.litepal.LitepalHelper;

public class WatchPermissionManage {

	public static boolean isCurWatchAdmin() {
		boolean isAdmin = LitepalHelper.isCurWatchAdmin();
		if (!isAdmin) {
			BamToast.show(MyApp.getInstance().getString(R.string.non_admin_without_permission_operation));
		}
		return isAdmin;
	}

	public static class MyOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!LitepalHelper.isCurWatchAdmin()) {
					BamToast.show(MyApp.getInstance().getString(R.string.non_admin_without_permission_operation));
					// Consuming ACTION_DOWN keeps the press from the view's own touch handling, so
					// no click starts; admins and all other events fall through with false.
					return true;
				}
			}
			return false;
		}
	}

}
